/*
 * Shows the logged-in account's roster groups in a list backed by RosterCursorAdapter. Its
 * BaseFragment hooks build the request URL (createRequest), turn the reply into RosterGroup items
 * (parseResponse), store them under the current uuid (saveToLocal) and read them back as a cursor
 * (queryLocalData). A "FragmentRoster" boolean preference marks that a network reload is still
 * owed; a successful parse clears it. Account changes via onChanged and visibility changes via
 * setMenuVisibility both post reloads 500 ms later. The empty view shows a login prompt while
 * logged out.
 */
package com.jalrolor.app.card.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.ServerUrls;
import com.jalrolor.app.card.data.AccountManager;
import com.jalrolor.app.card.data.CardListener;
import com.jalrolor.app.card.data.RosterGroup;
import com.jalrolor.app.card.data.UserAccount;
import com.jalrolor.app.common.utils.PhotoManager;
import com.alnorix.jalrolor.utils.AdapterWrapper;
import com.alnorix.jalrolor.utils.ApiResult;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.alnorix.jalrolor.utils.LoadResult;
import com.alnorix.jalrolor.utils.PreferenceHelper;
import com.alnorix.jalrolor.utils.RequestParams;
import com.alnorix.jalrolor.utils.SyncItem;

import java.io.InputStream;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RosterFragment extends BaseFragment implements View.OnClickListener, CardListener {
	private View emptyContainer, emptyHintView;
	/**
	 * Mirrors the last setMenuVisibility value; onChanged posts a reload only while it is true.
	 */
	private boolean menuVisible = false;
	private View rootView;
	public static RosterFragment newInstance(Bundle args) {
		RosterFragment fragment = new RosterFragment();
		if (args != null) {
			fragment.setArguments(args);
		}
		return fragment;
	}
	@Override
	protected int saveToLocal(ContentResolver contentResolver,
			List syncItemList) {
		int count = 0;
		// Items that are not RosterGroup are skipped and not counted, so the result is the number
		// of successful saves; five groups with one failed save return 4.
		for(SyncItem syncItem:(List<SyncItem>)syncItemList) {
			if (syncItem instanceof RosterGroup) {
				RosterGroup item = (RosterGroup) syncItem;
				// Stamping the current uuid lets queryLocalData and deleteAllByUid find these
				// rows.
				item.uid = AccountManager.getInstance().getUuid();
				if (item.saveInDatabase(contentResolver, null)) {
					count++;
				}
			}
		}
		return count;
	}
	@Override
	protected Cursor queryLocalData(ContentResolver contentResolver) {
		return RosterGroup.queryByUid(contentResolver,AccountManager.getInstance().getUuid());
	}
	@Override
	protected List parseResponse(InputStream is, LoadResult loadResult) {
		ApiResult apiResult = ApiResult.parse(HttpUtils.readString(is));
		// Clearing the flag stops setMenuVisibility from posting further reloads; a failed result
		// throws with the server message instead of returning an empty list.
		if (apiResult.isSuccess()) {
			PreferenceHelper.getInstance().putBoolean("FragmentRoster", false);
			return RosterGroup.listFromJson(apiResult.dataArray);
		}
		throw new IllegalStateException(apiResult.message);
	}
	
	public void updateEmptyView() {
		if (!AccountManager.getInstance().isLoggedIn()) {
			// Changing the hint's id routes its clicks to the empty_hint_logout_view case of
			// onClick.
			emptyHintView.setId(R.id.empty_hint_logout_view);
			((TextView)emptyHintView).setText(R.string.account_mine_logout);
			emptyContainer.setVisibility(View.VISIBLE);
		} else {
			emptyContainer.setVisibility(View.GONE);
		}
	}
	@Override
	protected boolean isCacheExpired() {
		// The cache is never reported as expired by this check.
		return false;
	}
	@Override
	protected boolean shouldLoadLocalOnResume() {
		return false;
	}
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_roster;
	}
	@Override
	protected AdapterWrapper createAdapter() {
		// Starts with no cursor; autoRequery makes content changes reach the adapter's
		// onContentChanged, which checks the loading flag.
		return new AdapterWrapper(new RosterCursorAdapter(this, getActivity(), null, true));
	}
	@Override
	protected RequestParams createRequest() {
		RequestParams params = new RequestParams();
		try {
			JSONObject paraJson = new JSONObject();
			paraJson.put("uuid", AccountManager.getInstance().getUuid());
			paraJson.put("key", AccountManager.getInstance().getKey());
			// Seconds since the epoch: the millisecond time divided by 1000, so 12,345 ms becomes
			// 12.
			paraJson.put("timeSpan", new Date().getTime()/1000);
			// If building the JSON throws, the trace is printed and the params come back without a
			// URL set here.
			params.url = ServerUrls.getHmcUrl("para", paraJson.toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
	@Override
	protected void initViews() {
		
	}
	@Override
	protected void initData() {
		//清空数据库里该用户关联的联系人
		RosterGroup.deleteAllByUid(getActivity().getContentResolver(), AccountManager.getInstance().getUuid());
	}
	
	
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The login state is checked again because the user may have logged in since the view was
		// drawn.
		case R.id.empty_hint_logout_view:
			if (!AccountManager.getInstance().isLoggedIn()) {
				MyApplication.getInstance().showLoginDialog(getActivity());
			} 
			break;
		case R.id.empty_hint_no_data_view:
			if (AccountManager.getInstance().isLoggedIn()) {
				refresh();
			} else {
				MyApplication.getInstance().showLoginDialog(getActivity());
			}
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The token is paired with cancelAndRemoveToken in onDestroyView and is the tag the
		// adapter's photo requests use.
		PhotoManager.getInstance().prepareToken("FragmentRoster");
		// Registered here and removed in onDestroy, so account notices arrive for the fragment's
		// whole life.
		AccountManager.getInstance().addListener(this);
		// Snapshot of the account at creation; onChanged compares against it by reference.
		source = AccountManager.getInstance().getCurrentAccount();
	}

	

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		rootView = v;
		// Clicks on the hint reach onClick, which branches on the id updateEmptyView assigns.
		emptyHintView = v.findViewById(R.id.empty);
		emptyHintView.setOnClickListener(this);
		emptyContainer = v.findViewById(R.id.empty_hint_group_view);
		// Needs both empty views looked up first, or it would dereference null fields.
		updateEmptyView();
		return v;
	}

	

	@Override
	public void onDestroy() {
		super.onDestroy();
		AccountManager.getInstance().removeListener(this);
	}

	@Override
	public void onDestroyView() {
		rootView = null;
		super.onDestroyView();
		PhotoManager.getInstance().cancelAndRemoveToken("FragmentRoster");
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Taps do nothing while loading is set.
		if (!loading) {
			// The holder's item was set by the adapter's last bindView for this row.
			RosterViewHolder vholder = (RosterViewHolder)view.getTag();
			Bundle data = new Bundle();
			vholder.item.writeToBundle(data);
			RosterActivity.start(getActivity(), data);
		}
	}

	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public UserAccount source;
	@Override
	public void onChanged(UserAccount userAccount) {
		// A null account or any other account object passes; source is not reassigned here, so
		// each later notice with another object passes as well.
		if (userAccount == null || userAccount != source) {
			updateEmptyView();
			if (isAdded() && menuVisible) {
				// Only when attached and visible; after 500 ms RosterDelayedReload calls refresh.
				MyApplication.getInstance().postDelayed(new RosterDelayedReload(this), 500);
			}
		}
		
	}
	
	@Override
	public void setMenuVisibility(boolean isVisibleToUser) {
		super.setMenuVisibility(isVisibleToUser);
		menuVisible = isVisibleToUser;
		if (AccountManager.getInstance().isLoggedIn()) {
			if (isVisibleToUser) {
				// The flag defaults to true, so on first display a network reload is posted; once
				// a parse has cleared it, only the local data loads.
				if (PreferenceHelper.getInstance().getBoolean("FragmentRoster", true)) {
					MyApplication.getInstance().postDelayed(new RosterReloadRunnable(this), 500);
				}
				loadLocalData();
			}
		}
		
	}

}
