/*
 * Task that InfoFragment.sendCard starts for a 17-character number. It dismisses loading dialog
 * 10008, which sendCard shows, both before and after its background step.
 */
package com.jalrolor.app.card.ui;

import com.alnorix.jalrolor.utils.BaseQueryTask;

class SendCardTask extends BaseQueryTask<String, Void, Void> {

	final InfoFragment fragment;
	SendCardTask(InfoFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	protected Void doInBackground(String... params) {
        return null;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
        fragment.hideLoading(10008);
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		fragment.hideLoading(10008);
	}


}
