/*
 * Deletes the activity's selected messages from the message provider in the background, one delete
 * per msg_id key. It then dismisses dialog 10008, leaves selection mode, clears the selection, and
 * refreshes the list and menu.
 */
package com.jalrolor.app.card.ui;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.jalrolor.app.card.database.CardResolver;
import com.jalrolor.app.card.database.YmessageTable;

class DeleteMessagesTask extends AsyncTask<Void, Void, Void> {
    final YMessageListActivity activity;

    DeleteMessagesTask(YMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ContentResolver resolver = activity.context.getContentResolver();
        // Every key is deleted whatever its Boolean value; an empty map deletes nothing.
        for(String msgId : activity.selectedIds.keySet()) {
            CardResolver.deleteRecord(resolver, YmessageTable.ymessageUri, "msg_id=?", new String[]{msgId});
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        activity.dismissDialog(10008);
        activity.selectionMode = false;
        activity.selectedIds.clear();
        activity.adapter.notifyDataSetChanged();
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Cancelling only closes the dialog, leaving selection mode and the selected ids
        // unchanged.
        activity.dismissDialog(10008);
    }
}
