/*
 * Final startup step: starts the OCR auth service, opens MainActivityV2 and finishes the
 * WelcomeActivity held by the owning StartupThread.
 */
package com.jalrolor.app.card.ui;

import com.jalrolor.app.common.ocr.OcrAuthManager;

class StartupRunnable implements Runnable {
    final StartupThread startupThread;
    StartupRunnable(StartupThread startupThread) {
        this.startupThread = startupThread;
    }

    @Override
    public void run() {
        OcrAuthManager.getInstance().startAuthService();
        MainActivityV2.start(startupThread.activity.context);
        startupThread.activity.finish();
    }
}
