/*
 * Clears the app's cache locations off the main thread for SettingsPreferenceActivity.
 * doInBackground deletes each location through FilesUtils. onPostExecute then dismisses dialog
 * 10008 and shows the finish message. A cancelled run dismisses the same dialog without showing
 * any message.
 */
package com.jalrolor.app.card.ui;

import android.os.AsyncTask;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.alnorix.jalrolor.utils.FilesUtils;

class DeleteCacheTask extends AsyncTask<Void, Void, Void> {
    final SettingsPreferenceActivity activity;
    DeleteCacheTask(SettingsPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The four roots come from different MyApplication getters and are deleted one after
        // another in this order, all logged under the same tag.
        FilesUtils.deleteFile("DeleteCacheTask ", MyApplication.getInstance().getCachedFile(null, null));
        FilesUtils.deleteFile("DeleteCacheTask ", MyApplication.getInstance().getInternalFile("cache", null));
        FilesUtils.deleteFile("DeleteCacheTask ", MyApplication.getInstance().getCacheDir());
        FilesUtils.deleteFile("DeleteCacheTask ", MyApplication.getInstance().getExternalCachedFile(null, null));
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        activity.dismissDialog(10008);
        MyApplication.getInstance().showMessage(R.string.delete_cache_finish);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        activity.dismissDialog(10008);
    }
}
