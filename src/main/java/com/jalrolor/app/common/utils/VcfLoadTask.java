package com.jalrolor.app.common.utils;

import android.os.Handler;

import com.alnorix.jalrolor.utils.BaseQueryTask;
import com.alnorix.jalrolor.utils.CardUrls;
import com.alnorix.jalrolor.utils.FilesUtils;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.jalrolor.app.card.MyApplication;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the card file (vCard) of a member number from CardUrls.buildDetailUrl into
 * MyApplication.getVcfFile and reports to the handler with ResultHandler's messages: 1009 first
 * (download started), then 1001 with the file's path (or 1007 when localFileIsHere and the file is
 * already there), or 1000 with the error text; 1006 when cancelled, unless cancelled by the system.
 */
public class VcfLoadTask extends BaseQueryTask<Void, Void, Void> {

    private final String cardId;
    private final boolean localFileIsHere;
    private final Handler handler;
    private boolean canceledBySystem;

    /** cardId is the member number; PREVIEW is the only type passed, and it does not change the download. */
    public VcfLoadTask(String cardId, boolean localFileIsHere, Handler handler, VcfPreviewType type) {
        this.cardId = cardId;
        this.localFileIsHere = localFileIsHere;
        this.handler = handler;
    }

    public void setCanceledBySystem(boolean canceledBySystem) {
        this.canceledBySystem = canceledBySystem;
    }

    @Override
    protected Void doInBackground(Void... params) {
        handler.sendEmptyMessage(1009);
        File vcfFile = MyApplication.getInstance().getVcfFile(cardId);
        if (localFileIsHere && vcfFile.exists()) {
            handler.obtainMessage(1007, vcfFile.getPath()).sendToTarget();
            return null;
        }
        try {
            FilesUtils.copyStreamToFile(HttpUtils.openStream(CardUrls.buildDetailUrl(cardId),
                    MyApplication.getInstance().getUserAgent()), vcfFile);
            handler.obtainMessage(1001, vcfFile.getPath()).sendToTarget();
        } catch (IOException e) {
            e.printStackTrace();
            handler.obtainMessage(1000, MyApplication.getInstance().getErrorMessage(e)).sendToTarget();
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (!canceledBySystem) {
            handler.sendEmptyMessage(1006);
        }
    }
}
