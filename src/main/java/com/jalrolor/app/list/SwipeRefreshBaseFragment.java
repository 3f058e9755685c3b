/*
 * Base for fragments that show rows from a local cursor in a ListView or GridView inside a
 * SwipeRefreshLayout and refresh them from a remote source, leaving the adapter, request, URL,
 * parsing, saving and local query to subclasses. onResume starts LoadLocalTask and, once the cache
 * is over ten minutes old, posts a RefreshRunnable whose refresh builds a fresh request and starts
 * a ListPageTask; LoadMoreScrollListener starts further pages when a list is scrolled to its end.
 * The helper classes read and write the package-private fields here directly, so those fields are
 * state shared between them. onCreate must run before onResume, since it creates the handler and
 * takes the ContentResolver used later.
 */
package com.jalrolor.app.list;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnorix.jalrolor.BaseApplication;
import com.alnorix.jalrolor.utils.AdapterWrapper;
import com.alnorix.jalrolor.utils.LoadResult;
import com.alnorix.jalrolor.utils.RequestParams;
import com.alnorix.jalrolor.utils.TaskUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public abstract class SwipeRefreshBaseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
	protected View contentView;
	protected View emptyView;
	protected SwipeRefreshLayout refreshLayout;
	AdapterWrapper adapter;

	ContentResolver contentResolver;
	private View loadMoreFooter;
	private ProgressBar loadMoreProgress;
	private TextView loadMoreText;

	private Handler handler;

	ListPageTask remoteLoadTask;
	private LoadLocalTask localLoadTask;
	RequestParams request;
	
	protected boolean adapterReady = false;
	protected boolean destroyed = false;
	
	/**
	 * Starts at -1, so isCacheExpired is true on the first resume: now minus -1 is far above
	 * 600000 ms.
	 */
	long lastRefreshTime = -1;
	private long lastLoadTime = -1;

	/**
	 * Set while a remote page load runs; scrolling to the end starts no other meanwhile.
	 */
	public boolean loading = false;
	/**
	 * Set true by onRefresh; LoadMoreScrollListener starts a page load only while it is true.
	 */
	boolean needRequestAgain = false;
	protected boolean atListEnd = false;
	
	public void refresh() {
		onRefresh();
	}
	
	public void loadLocalData() {
		TaskUtils.cancelTask(localLoadTask);
		localLoadTask = new LoadLocalTask(this);
		localLoadTask.execute(new Void[0]);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentResolver = getActivity().getContentResolver();
		handler = new Handler();
	}

	protected abstract AdapterWrapper createAdapter();
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(ViewIds.swipe_refresh_layout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(ColorIds.holo_blue_bright, ColorIds.holo_green_light,ColorIds.holo_orange_light,ColorIds.holo_red_light);
		contentView = view.findViewById(ViewIds.scrollview);
		emptyView = view.findViewById(android.R.id.empty);
		adapter = createAdapter();
		// The footer is added before setAdapter and then removed: ListView wraps an adapter set
		// while a footer exists so that footers can be added again later, which setLoadingFooter
		// relies on when a page load starts.
		if (contentView instanceof ListView) {
			ListView listview = (ListView) contentView;
			listview.setOnItemClickListener(this);
			addLoadMoreFooter();
			setLoadingFooter(false, null);
			listview.setAdapter((ListAdapter) adapter.getAdapter());
			removeLoadMoreFooter();
			adapterReady = true;
			listview.setOnScrollListener(new LoadMoreScrollListener(this));
		} else if (contentView instanceof GridView) {
			GridView gridview = (GridView) contentView;
			gridview.setOnItemClickListener(this);
			gridview.setAdapter((ListAdapter) adapter.getAdapter());
			removeLoadMoreFooter();
			adapterReady = true;
		}
		return view;
	}
	
	private void addLoadMoreFooter() {
		if (contentView instanceof ListView) {
			ListView listview = (ListView) contentView;
			if (loadMoreFooter == null) {
				if (loadMoreFooter == null) {
					loadMoreFooter = LayoutInflater.from(getActivity().getApplicationContext()).inflate(LayoutIds.load_more_footer, listview, false);
					loadMoreProgress = (ProgressBar) loadMoreFooter.findViewById(ViewIds.load_more_progressBar);
					loadMoreText = (TextView) loadMoreFooter.findViewById(ViewIds.load_more_text); 
				}
				// Added as a non-selectable footer with no data object.
				listview.addFooterView(loadMoreFooter, true, false);
			}
		}
	}

	void removeLoadMoreFooter() {
		if (contentView instanceof ListView) {
			ListView listview = (ListView) contentView;
			if (loadMoreFooter != null) {
				listview.removeFooterView(loadMoreFooter);
				// Nulling the field makes the next setLoadingFooter inflate and add a new footer.
				loadMoreFooter = null;
			}
		}
	}

	void setLoadingFooter(boolean loading, String text) {
		if (loadMoreFooter == null) {
			addLoadMoreFooter();
		}
		if (loading) {
			loadMoreProgress.setVisibility(View.VISIBLE);
		} else {
			loadMoreProgress.setVisibility(View.GONE);
		}
		// A null or empty text keeps whatever the footer already shows.
		if (!TextUtils.isEmpty(text)) {
			loadMoreText.setText(text);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// destroyed is set first, then both load tasks are cancelled before the adapter is
		// released below.
		TaskUtils.cancelTask(remoteLoadTask);
		TaskUtils.cancelTask(localLoadTask);
		if (adapter != null) {
			adapter.release();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRefresh() {
		refreshLayout.setRefreshing(true);
		// Each refresh replaces the request, unlike the scroll listener, which keeps an existing
		// one. The offset is then set to the adapter's current row count, e.g. 20 rows shown gives
		// offset 20.
		request = createRequest();
		if (request.loadResult == null) {
			request.loadResult = new LoadResult();
		}
		request.loadResult.reset();
		needRequestAgain = true;
		int offset = adapter.getCount();
		request.loadResult.setOffset(offset);
		loadRemoteData();
	}

	protected abstract RequestParams createRequest();

	protected abstract void initViews();
	protected abstract void initData();
	
	protected int getLayoutId() {
		return LayoutIds.swipe_refresh_layout_base;
	}

	protected void onBeforeRemoteLoad() {}
	protected void onBeforeLocalLoad() {}

	private void loadRemoteData() {
		// Cancels any running remote task before starting a new one.
		TaskUtils.cancelTask(remoteLoadTask);
		remoteLoadTask = new ListPageTask(SwipeRefreshBaseFragment.this);
		remoteLoadTask.execute(new Void[0]);
	}

	protected abstract InputStream openUrl(String url) throws IOException;

	protected abstract String getRequestUrl(RequestParams request);

	protected abstract List parseResponse(InputStream is, LoadResult l);

	protected void handleErrorCode(int errorCode, String message) {
		// Codes -1001 and -1000 show the message; any other code is ignored.
		switch (errorCode) {
		case -1001:
			BaseApplication.getInstance().showMessage(message);
			break;
		case -1000:
			BaseApplication.getInstance().showMessage(message);
			break;
		}
	}

	protected abstract int saveToLocal(ContentResolver resolver, List list);

	protected abstract Cursor queryLocalData(ContentResolver resolver);

	protected boolean isCacheExpired() {
		// Ten minutes, 600000 ms, since lastRefreshTime.
		return System.currentTimeMillis() - lastRefreshTime > 10 * 60 * 1000;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (shouldLoadLocalOnResume()) {
			loadLocalData();
		}
		if (isCacheExpired()) {
			// The refresh runs 250 ms later on the handler created in onCreate.
			handler.postDelayed(new RefreshRunnable(this), 250);
		}
	}

	protected boolean shouldLoadLocalOnResume() {
		return true;
	}
	
	protected void onDataLoaded() {}

	void setLastUpdateTime() {
		// Writes lastLoadTime, not lastRefreshTime, so it does not affect isCacheExpired.
		lastLoadTime = System.currentTimeMillis();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
