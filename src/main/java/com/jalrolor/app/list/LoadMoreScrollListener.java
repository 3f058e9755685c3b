/*
 * Starts the next page load when the user stops scrolling at the bottom of the list. onScroll
 * keeps the fragment's atListEnd flag current, and onScrollStateChanged acts only on the idle
 * state, and then only when atListEnd is set, loading is clear and needRequestAgain is true.
 */
package com.jalrolor.app.list;

import android.widget.AbsListView;

import com.alnorix.jalrolor.utils.LoadResult;
import com.alnorix.jalrolor.utils.Logger;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {

	final SwipeRefreshBaseFragment fragment;

	LoadMoreScrollListener(SwipeRefreshBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Examples: first 0, visible 5, total 5 sets the flag; first 3, visible 5, total 10 clears
		// it; first 5, visible 5, total 10 sets it. An empty list always clears it.
		if (totalItemCount > 0) {
			if (firstVisibleItem == 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
				fragment.atListEnd = true;
			} else if (firstVisibleItem + visibleItemCount < totalItemCount) {
				fragment.atListEnd = false;
			} else {
				fragment.atListEnd = true;
			}
		} else {
			fragment.atListEnd = false;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (fragment.atListEnd && !fragment.loading) {
				Logger.fine("SwipeRefreshLayoutBaseFragment", "we go to load more.");
				if (fragment.needRequestAgain) {
					fragment.setLoadingFooter(true, null);
					if (fragment.request == null) {
						fragment.request = fragment.createRequest();
						if (fragment.request.loadResult == null) {
							fragment.request.loadResult = new LoadResult();
						}
						// A new request starts at the adapter's row count, e.g. 20 rows shown
						// gives offset 20; an existing request is reused as it is.
						int offset = fragment.adapter.getCount();
						fragment.request.loadResult.setOffset(offset);
					}
					fragment.remoteLoadTask = new ListPageTask(fragment);
					fragment.remoteLoadTask.execute(new Void[0]);
				} else {
					Logger.fine("SwipeRefreshLayoutBaseFragment", "isNeedRequestAgain is false, we not need to load more");
				}
				
			}
		}
	}
}
