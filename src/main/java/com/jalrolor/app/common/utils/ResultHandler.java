/*
 * Base handler for card download and decode results, which arrive as Messages told apart by their
 * what code. postResult stores a scanned result in QrCodeStore and posts code 1010 to this same
 * handler, so canHandleResult runs on the handler's thread and can reject the entry. Codes 1009
 * and 1000 start and stop EmptyService around a download, and 1005 forwards status numbers to
 * onStatus. Subclasses override the empty hooks to react.
 */
package com.jalrolor.app.common.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.common.qrcode.data.QrCodeData;
import com.jalrolor.app.common.qrcode.QrCodeStore;

public abstract class ResultHandler extends Handler{

    public static Uri toUri(QrCodeData data) {
        return QrCodeStore.getInstance().insert(data);
    }

    final void postResult(QrCodeData qrResult) {
        Uri uri = toUri(qrResult);
        // Message.obtain(this) makes this handler the target, so sendMessage delivers back into
        // handleMessage.
        Message message = Message.obtain(this);
        message.what = 1010;
        Bundle bundle = new Bundle();
        bundle.putString("extra_bid", qrResult.getBid());
        bundle.putParcelable("extra_uri", uri);
        message.setData(bundle);
        this.sendMessage(message);
    }

    public void showDownloading() {
        showToast(R.string.msg_downloading_text);
    }

    protected void showToast(int res) {
        MyApplication.getInstance().showMessage(res, Toast.LENGTH_SHORT);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case 1000:
                // 1000 ends a download: it shows msg.obj as text and stops the service started
                // under 1009.
                showMessage(null, (String) msg.obj);
                Intent service2 = new Intent(MyApplication.getInstance(), EmptyService.class);
                MyApplication.getInstance().stopService(service2);
                break;
            // Both codes carry the card file's path in msg.obj and decode it on a new thread.
            case 1001:
            case 1007:
                String path = (String) msg.obj;
                VcfDecodeThread t = new VcfDecodeThread(this, path);
                t.start();
                break;
            case 1005:
                // arg1 is passed as the status and arg2 as the id.
                onStatus(msg.arg1, msg.arg2);
                break;
            case 1006:
                showMessage(null, TaskManager.appContext.getString(R.string.msg_download_card_canceled));
                break;
            case 1009:
                Intent service = new Intent(MyApplication.getInstance(), EmptyService.class);
                MyApplication.getInstance().startService(service);
                showDownloading();
                break;
            case 1010:
                Bundle data = msg.getData();
                String bid = data.getString("extra_bid");
                Uri uri = data.getParcelable("extra_uri");
                // results not handled by a subclass are removed from the store again
                if (!canHandleResult(uri, bid)) {
                    if (uri != null){
                        QrCodeStore.getInstance().delete(uri);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The default keeps every stored result; a subclass returning false makes the 1010 case delete
     * its store entry.
     */
    public boolean canHandleResult(Uri uri, String bid){
        return true;
    }

    public void onStatus(int status, int id){

    }
    public boolean isWaiting() {
        return false;
    }


    public void showMessage(QrCodeData qrResult, String dialogMessage){
        // Null or empty text shows nothing, and qrResult is not read here.
        if (!TextUtils.isEmpty(dialogMessage)){
            MyApplication.getInstance().showMessage(dialogMessage, Toast.LENGTH_SHORT);
        }

    }
}
