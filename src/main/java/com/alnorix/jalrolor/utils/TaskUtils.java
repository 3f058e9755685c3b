package com.alnorix.jalrolor.utils;

import android.os.AsyncTask;

public class TaskUtils {

    /** Cancels a task that is not finished yet; null is allowed. */
    public static void cancelTask(AsyncTask task) {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }

    public static <P> void runTask(AsyncTask<P, ?, ?> task) {
        task.execute();
    }
}
