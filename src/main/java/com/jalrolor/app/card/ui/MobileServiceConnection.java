/*
 * Binds ModifyMobileActivity to its countdown service. When the service connects it stores the
 * service on the activity and restarts the "ModifyMobileActivity" countdown if one was still
 * running. On disconnect it clears the reference.
 */
package com.jalrolor.app.card.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alnorix.jalrolor.service.ServiceBinder;
import com.alnorix.jalrolor.service.ServiceTask;

class MobileServiceConnection implements ServiceConnection {
    final ModifyMobileActivity activity;

    MobileServiceConnection(ModifyMobileActivity modifyMobileActivity) {
        activity = modifyMobileActivity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        activity.timeService = ((ServiceBinder) service).getService();
        // 检查是否有已存在的任务。如果有，使用此任务替换
        ServiceTask existTask = activity.timeService.getTask("ModifyMobileActivity");

        // 倒计时
        if (existTask != null && existTask.getCountdown() > 1) {
            // A new 60 task replaces the running one instead of carrying over the remaining count;
            // when no task exists or its countdown is 1 or less, nothing is started.
            ServiceTask task = new ServiceTask("ModifyMobileActivity", 60, activity);
            activity.timeService.startTask(task, false);
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        // After this, activity.timeService is null until the next connection.
        activity.timeService = null;
    }
}
