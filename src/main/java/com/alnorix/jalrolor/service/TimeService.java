package com.alnorix.jalrolor.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the "resend code" countdowns, one per tag, so that a countdown outlives the screen that
 * started it; each second it tells the task's listener the seconds left.
 */
public class TimeService extends Service {
    private final Map<String, ServiceTask> tasks = new HashMap<String, ServiceTask>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ServiceBinder binder = new ServiceBinder(this);
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            for (ServiceTask task : tasks.values().toArray(new ServiceTask[0])) {
                task.countdown--;
                task.listener.updateCountdown(task.countdown);
                if (task.countdown <= 0) {
                    tasks.remove(task.tag);
                }
            }
            if (!tasks.isEmpty()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    public ServiceTask getTask(String tag) {
        return tasks.get(tag);
    }

    /**
     * Starts the task's countdown. With restart false, a running task of the same tag is taken
     * over by this one and keeps its seconds left.
     */
    public void startTask(ServiceTask task, boolean restart) {
        ServiceTask old = tasks.get(task.tag);
        if (!restart && old != null) {
            task.countdown = old.countdown;
        }
        tasks.put(task.tag, task);
        task.listener.startCountdown(task.countdown);
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }
}
