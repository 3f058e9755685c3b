/*
 * Shows dialog 10008 for an exchange; ExchangeResultRunnable dismisses the same id.
 */
package com.jalrolor.app.card.ui;

class ShowDialogRunnable implements Runnable{

    final ExchangeRunnable exchange;
    ShowDialogRunnable(ExchangeRunnable exchange){
        this.exchange = exchange;
    }

    @Override
    public void run() {
        this.exchange.adapter.activity.showDialog(10008);
    }
}
