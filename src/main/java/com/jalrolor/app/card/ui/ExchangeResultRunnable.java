/*
 * Applies the outcome of an exchange request from ExchangeRunnable: it closes dialog 10008, then
 * either records the request and redraws, or shows result.message.
 */
package com.jalrolor.app.card.ui;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.alnorix.jalrolor.utils.ApiResult;
import com.alnorix.jalrolor.utils.DialogUtil;

class ExchangeResultRunnable implements Runnable {
    final ExchangeRunnable exchange;
    final ApiResult result;
    ExchangeResultRunnable(ExchangeRunnable exchange, ApiResult result){
        this.exchange = exchange;
        this.result = result;
    }

    @Override
    public void run() {
        this.exchange.adapter.activity.dismissDialog(10008);
        if (result.isSuccess()) {
            // State -1 makes PersonListAdapter.bindItem disable this person's button and show the
            // JhsqClickYyRecv label after the redraw.
            exchange.adapter.activity.exchangeStates.put(exchange.holder.person.info.uuid, Integer.valueOf(-1));
            exchange.adapter.activity.topAdapter.notifyDataSetChanged();
            MyApplication.getInstance().showToast(R.string.JhsqClickYyRecv);
        } else {
            DialogUtil.showMessage(exchange.adapter.activity.context, result.message);
        }
    }

}
