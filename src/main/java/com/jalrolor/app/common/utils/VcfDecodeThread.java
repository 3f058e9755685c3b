package com.jalrolor.app.common.utils;

import com.alnorix.jalrolor.utils.HttpUtils;
import com.google.zxing.Result;
import com.jalrolor.app.common.qrcode.data.QrCodeData;
import com.jalrolor.app.common.qrcode.result.VCardResultParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Reads the card file that VcfLoadTask left at the path it was given and parses it as a vCard.
 * A card goes to the handler through postResult (kept in the history) and ShowMessageRunnable; a
 * file that cannot be read shows ShowWarningRunnable's message, one that is no card ShowErrorRunnable's.
 */
class VcfDecodeThread extends Thread {

    final ResultHandler handler;
    private final String path;

    VcfDecodeThread(ResultHandler handler, String path) {
        this.handler = handler;
        this.path = path;
    }

    @Override
    public void run() {
        String text;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            text = HttpUtils.readString(inputStream);
        } catch (IOException | UncheckedIOException e) {
            e.printStackTrace();
            handler.post(new ShowWarningRunnable(this));
            return;
        } finally {
            HttpUtils.close(inputStream);
        }
        QrCodeData data = new VCardResultParser().parse(new Result(text, null, null, null));
        if (data == null) {
            handler.post(new ShowErrorRunnable(this));
            return;
        }
        handler.postResult(data);
        handler.post(new ShowMessageRunnable(this, data));
    }
}
