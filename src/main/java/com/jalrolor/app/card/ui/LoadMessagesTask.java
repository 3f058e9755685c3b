/*
 * Queries every message row from the message provider in the background, newest first by _id, and
 * hands the cursor to the activity's adapter. The base task's untyped callbacks forward to
 * loadMessages and onMessagesLoaded. The progress bar is hidden whether the task finishes or is
 * cancelled.
 */
package com.jalrolor.app.card.ui;

import android.database.Cursor;
import android.view.View;

import com.jalrolor.app.card.R;
import com.jalrolor.app.card.database.YmessageTable;
import com.alnorix.jalrolor.utils.BaseQueryTask;

class LoadMessagesTask extends BaseQueryTask {
    final YMessageListActivity activity;

    LoadMessagesTask(YMessageListActivity activity) {
        this.activity = activity;
    }

    protected Cursor loadMessages(Void... params) {
        return activity.context.getContentResolver().query(YmessageTable.ymessageUri, YmessageTable.ymessageColumns,
                null, null, "_id desc");
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        activity.findViewById(R.id.progress_bar).setVisibility(View.GONE);
    }

    protected void onMessagesLoaded(Cursor cursor) {
        // Passes the cursor to the base onPostExecute directly, bypassing the untyped override
        // below, before it goes to the adapter.
        super.onPostExecute(cursor);
        // changeCursor swaps in the new cursor and closes the one the adapter held before.
        activity.adapter.changeCursor(cursor);
        activity.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        activity.supportInvalidateOptionsMenu();
    }

    // Typed hand-off from the untyped base task callbacks.
    @Override
    protected void onPostExecute(Object result) {
        onMessagesLoaded((Cursor) result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadMessages((Void[]) params);
    }
}
