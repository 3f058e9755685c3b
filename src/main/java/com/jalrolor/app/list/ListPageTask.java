/*
 * Loads one page of a list from the server into local storage for a swipe-to-refresh fragment,
 * then reloads the fragment from that local data. It reads and writes the fragment's shared fields
 * directly: loading, adapterReady, needRequestAgain and the request's page counters.
 * doInBackground calls loadPage, which fetches, parses and saves a page, and advances pageIndex
 * only while more pages remain. onPostExecute passes the ApiResult to applyResult, which updates
 * the UI unless the fragment is destroyed.
 */
package com.jalrolor.app.list;

import android.database.Cursor;

import com.jalrolor.app.card.R;
import com.alnorix.jalrolor.BaseApplication;
import com.alnorix.jalrolor.utils.ApiResult;
import com.alnorix.jalrolor.utils.BaseQueryTask;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.alnorix.jalrolor.utils.Logger;

import java.io.InputStream;
import java.util.List;

class ListPageTask extends BaseQueryTask {
	/**
	 * Kept as a field so the finally block can close it whether loadPage finishes, returns early
	 * or throws.
	 */
	private InputStream stream;
	final SwipeRefreshBaseFragment fragment;
	ListPageTask(SwipeRefreshBaseFragment fragment){
		this.fragment = fragment;
	}
	protected ApiResult loadPage(Void... params) {
		fragment.loading  = true;
		ApiResult result = new ApiResult();
		try {
			// On the first page of a fresh adapter, the local row count seeds total, and
			// adapterReady is cleared so this runs once.
			if (fragment.request.loadResult.pageIndex == 1) {
                if (fragment.adapterReady) {
                    fragment.adapterReady = false;
                    Cursor c = fragment.queryLocalData(fragment.contentResolver);
                    if (c != null) {
                        fragment.request.loadResult.setTotal(c.getCount());
                        c.close();
                    }
                }
            }
			Logger.debug("SwipeRefreshLayoutBaseFragment", "start pageIndex " + fragment.request.loadResult.pageIndex + " pageSize = " + fragment.request.loadResult.pageSize);
			stream = fragment.openUrl(fragment.getRequestUrl(fragment.request));
			if (stream != null) {
				Logger.debug("SwipeRefreshLayoutBaseFragment", "begin parseList....");
				List contentValues = fragment.parseResponse(stream, fragment.request.loadResult);
				final int size = contentValues.size();
				Logger.debug("SwipeRefreshLayoutBaseFragment", "find new date #count = " + size + " totalSize = " + fragment.request.loadResult.total);
				// initData runs only after a page-1 response has been parsed, never for later
				// pages.
				if (fragment.request.loadResult.pageIndex == 1) {
					fragment.initData();
				}
				// An empty page stops paging with code -1001; the early return still runs the
				// finally block that closes the stream.
				if (size == 0) {
					Logger.debug("SwipeRefreshLayoutBaseFragment", "no more date");
					fragment.needRequestAgain = false;
					result.code = -1001;
					result.message = fragment.getActivity().getString(R.string.msg_nonew_for_receive);
					return result;
				} else if (fragment.request.loadResult.total <= (fragment.request.loadResult.pageIndex * fragment.request.loadResult.pageSize)) {
					Logger.debug("SwipeRefreshLayoutBaseFragment", "returned data count is less than that we requested, so not need to pull data again");
					fragment.needRequestAgain = false;
				}
				Logger.debug("SwipeRefreshLayoutBaseFragment", "begin insert or update local database");
				int insertOrUpdateCount = fragment.saveToLocal(fragment.contentResolver, contentValues);
				// Paging also stops when one save reports exactly total rows inserted or updated.
				if (fragment.request.loadResult.total == insertOrUpdateCount) {
					Logger.debug("SwipeRefreshLayoutBaseFragment", "returned data count is equal to insertOrUpdateCount, so not need to pull data again");
					fragment.needRequestAgain = false;
				}
				
				// pageIndex moves on only when another request is expected, so the next run
				// fetches the following page.
				if (fragment.needRequestAgain) {
					fragment.request.loadResult.pageIndex ++;
				}
				
				result.message = String.valueOf(insertOrUpdateCount);
			} else {
				Logger.debug("SwipeRefreshLayoutBaseFragment", "finish task due to openContectionLocked return null InputStream");
				fragment.needRequestAgain = false;
				result.code = -1000;
				result.message = "openContectionLocked return null InputStream";
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.code = -1000;
			result.message = BaseApplication.getInstance().getErrorMessage(e);
		}finally{
			HttpUtils.close(stream);
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		// View setup runs here, on the main thread, before the first page loads.
		if (fragment.request.loadResult.pageIndex == 1) {
			fragment.initViews();
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	protected void applyResult(ApiResult result) {
		super.onPostExecute(result);
		// A destroyed fragment gets no UI updates at all.
		if (fragment.destroyed) {
			return;
		}
		// Errors are reported first; then the spinner and load-more footer are cleared, loading is
		// reset and the list is reloaded from local data.
		fragment.handleErrorCode(result.code, result.message);
		fragment.setLastUpdateTime();
		fragment.lastRefreshTime = System.currentTimeMillis();
		fragment.refreshLayout.setRefreshing(false);
		fragment.removeLoadMoreFooter();
		fragment.loading = false;
		fragment.onBeforeRemoteLoad();
		fragment.loadLocalData();
	}

	@Override
	protected void onPostExecute(Object result) {
		applyResult((ApiResult)result);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadPage((Void[])params);
	}

}
