/*
 * Any button on the update dialog cancels the running download.
 */
package com.jalrolor.app.common.update;

import android.content.DialogInterface;

import com.alnorix.jalrolor.utils.TaskUtils;

//更新对话框的按钮点击事件监听
class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    final UpdateActivity updateActivity;

    UpdateDialogClickListener(UpdateActivity updateActivity) {
        this.updateActivity = updateActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TaskUtils.cancelTask(updateActivity.downloadTask);
        // paused is cleared and pauseLock notified after the cancel, so a download thread waiting
        // in its pause loop wakes, leaves the loop and sees the cancel.
        updateActivity.paused = false;
        synchronized (updateActivity.pauseLock) {
            updateActivity.pauseLock.notify();
        }
    }

}
