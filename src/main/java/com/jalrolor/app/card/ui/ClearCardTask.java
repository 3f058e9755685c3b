/*
 * Clears the stored account and sets the token to an empty string in doInBackground. Afterwards it
 * invalidates the options menu so that onPrepareOptionsMenu hides the clear item, closes loading
 * dialog 10008 and shows a finish toast.
 */
package com.jalrolor.app.card.ui;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.data.AccountManager;
import com.alnorix.jalrolor.utils.BaseQueryTask;

class ClearCardTask extends BaseQueryTask<Void, Void, Void> {

	final InfoFragment fragment;
	ClearCardTask(InfoFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	protected Void doInBackground(Void... params) {
        AccountManager.getInstance().clearAccount();
        AccountManager.getInstance().setToken("");
        return null;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.getActivity().supportInvalidateOptionsMenu();
        fragment.showLoading(10008);
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		fragment.hideLoading(10008);
		fragment.getActivity().supportInvalidateOptionsMenu();
		MyApplication.getInstance().showToast(R.string.msg_clear_id_card_finish);
		
	}


}
