/*
 * Runs the fragment's local cursor query through the BaseQueryTask callbacks and shows the result:
 * doInBackground calls queryLocal, and onPostExecute passes the cursor to deliverLocalData, which
 * swaps it into the adapter and toggles the empty view.
 */
package com.jalrolor.app.list;

import android.database.Cursor;
import android.view.View;

import com.alnorix.jalrolor.utils.BaseQueryTask;
import com.alnorix.jalrolor.utils.Logger;

class LoadLocalTask extends BaseQueryTask {
	final SwipeRefreshBaseFragment fragment;

	LoadLocalTask(SwipeRefreshBaseFragment fragment) {
		this.fragment = fragment;
	}

	protected Cursor queryLocal(Void... params) {
		fragment.onBeforeLocalLoad();
		Logger.debug("SwipeRefreshLayoutBaseFragment", "LoadLocalTask load local data....");
		return fragment.queryLocalData(fragment.contentResolver);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected void deliverLocalData(Cursor cursor) {
		super.onPostExecute(cursor);
		fragment.adapter.changeCursor(cursor);
		// A null cursor counts as zero rows, so the empty view is shown rather than failing.
		int localCount = cursor != null ? cursor.getCount() : 0;
		if (fragment.emptyView != null) {
			fragment.emptyView.setVisibility(localCount > 0 ? View.GONE : View.VISIBLE);
		}
		fragment.onDataLoaded();
		Logger.debug("SwipeRefreshLayoutBaseFragment", "LoadLocalTask load local data finish....localCount is " + localCount);
	}

	@Override
	protected void onPostExecute(Object t) {
		deliverLocalData((Cursor) t);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The cast holds because loadLocalData starts the task with execute(new Void[0]).
		return queryLocal((Void[]) params);
	}
}
