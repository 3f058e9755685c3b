/*
 * Wipes the stored account on a worker thread, then restores the main screen. doInBackground
 * clears the AccountManager singleton and blanks its uid. Whether the task finishes or is
 * cancelled, the activity rebuilds its options menu and dismisses dialog 10008.
 */
package com.jalrolor.app.card.ui;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.data.AccountManager;
import com.alnorix.jalrolor.utils.BaseQueryTask;

class ClearDataTask extends BaseQueryTask<Void, Void, Void>{
	final MainActivityV2 activity;
	ClearDataTask(MainActivityV2 activity){
		this.activity = activity;
	}
	@Override
	protected Void doInBackground(Void... params) {
		AccountManager.getInstance().clear();
		AccountManager.getInstance().setUid("");
		return null;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		activity.supportInvalidateOptionsMenu();
		activity.dismissDialog(10008);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		activity.dismissDialog(10008);
		activity.supportInvalidateOptionsMenu();
		MyApplication.getInstance().showToast(R.string.clear_data_finish);
	}
}
