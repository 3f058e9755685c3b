/*
 * Shows the members of one roster group as a paged list stored in a local table and refreshed from
 * the server. onCreate rebuilds the group into rosterGroup from the arguments, and every override below
 * reads rosterGroup.did, so none of them can run before onCreate. createRequest builds the
 * request, parseResponse turns the reply into RosterPerson items, saveToLocal saves the items it is
 * given, and queryLocalData hands the stored rows to RosterPersonAdapter. A row tap opens a dialog
 * that RosterItemDialogListener handles.
 */
package com.jalrolor.app.card.ui;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.ServerUrls;
import com.jalrolor.app.card.data.AccountManager;
import com.jalrolor.app.card.data.RosterGroup;
import com.jalrolor.app.card.data.RosterPerson;
import com.jalrolor.app.common.utils.PhotoManager;
import com.alnorix.jalrolor.utils.ApiResult;
import com.alnorix.jalrolor.utils.AdapterWrapper;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.alnorix.jalrolor.utils.LoadResult;
import com.alnorix.jalrolor.utils.PreferenceHelper;
import com.alnorix.jalrolor.utils.RequestParams;
import com.alnorix.jalrolor.utils.SyncItem;

import java.io.InputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RosterPersonFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	/**
	 * Application resolver set in onCreate; saveToLocal, queryLocalData and initData use it rather
	 * than the resolver passed in to them.
	 */
	private ContentResolver contentResolver;
    /**
     * Group whose members are shown; its hmcId scopes the query, the delete, the request and the
     * refresh flag.
     */
    private RosterGroup rosterGroup;
    private RosterPersonAdapter adapter;
    private Bundle arguments;
    private boolean initialized = false;
	public RosterPersonFragment() {
	}
	
	public static RosterPersonFragment newInstance(Bundle bundle) {
		RosterPersonFragment fragment = new RosterPersonFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Stamps each RosterPerson with the current account uid and saves it, counting only successful
	 * saves. Items of other types are skipped and not counted, and an empty list returns 0.
	 */
	@Override
	protected int saveToLocal(ContentResolver cr, List rows) {
		int count = 0;
		Iterator<SyncItem> iter = rows.iterator();
		SyncItem info = null;
		while (iter.hasNext()) {
			info = iter.next();
			if (info instanceof RosterPerson) {
				RosterPerson rosterPerson = (RosterPerson)info;
				rosterPerson.uid = AccountManager.getInstance().getUuid();
				if (rosterPerson.saveInDatabase(contentResolver, null)) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * The same hmcId fills both group filters, e.g. hmcId 7 passes "7" and "7", together with the
	 * current uid.
	 */
	@Override
	protected Cursor queryLocalData(ContentResolver cr) {
		return RosterPerson.queryAll(contentResolver, AccountManager.getInstance().getUuid(), String.valueOf(rosterGroup.did), String.valueOf(rosterGroup.did));
	}

	/**
	 * Reads the whole stream into an ApiResult. On success it clears this group's refresh flag so
	 * isCacheExpired returns false next time; on failure it throws with the server message instead
	 * of returning an empty list.
	 */
	@Override
	protected List parseResponse(InputStream in, LoadResult result) {
		ApiResult apiResult = ApiResult.parse(HttpUtils.readString(in));
		if (apiResult.isSuccess()) {
			PreferenceHelper.getInstance().putBoolean("FragmentRosterPerson_"+rosterGroup.did, false);
			return RosterPerson.fromJsonArray(apiResult.dataArray);
		} else {
			throw new IllegalStateException(apiResult.message);
		}
	}

	/**
	 * One flag per group, e.g. hmcId 7 uses key FragmentRosterPerson_7. It defaults to true, so a
	 * group never loaded refreshes, and parseResponse sets it false after a good reply.
	 */
	@Override
	protected boolean isCacheExpired() {
		return
PreferenceHelper.getInstance().getBoolean("FragmentRosterPerson_"+rosterGroup.did, true);
	}

	protected boolean isPagingEnabled() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.roster_detail;
	}

	@Override
	protected AdapterWrapper createAdapter() {
		adapter = new RosterPersonAdapter(this, getActivity(), null, false);
		return new AdapterWrapper(adapter);
	}

	/**
	 * Packs the uuid, a timestamp in seconds, the group id and the account key into JSON, which
	 * ServerUrls receives under the name para.
	 */
	@Override
	protected RequestParams createRequest() {
		RequestParams params = new RequestParams();

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uuid", AccountManager.getInstance().getUuid());
			// Milliseconds cut down to whole seconds, e.g. 5,250 ms becomes 5.
			long timeStamp = new Date().getTime() / 1000;
			jsonObject.put("timeSpan", timeStamp);
			jsonObject.put("hmcid", rosterGroup.did);
			jsonObject.put("key", AccountManager.getInstance().getKey());
			params.url = ServerUrls.getHmcDetailUrl("para", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	
	}

	@Override
	protected void initViews() {
		
	}

	/**
	 * Removes this group's stored members for the current uid, using the same filters as
	 * queryLocalData.
	 */
	@Override
	protected void initData() {
		RosterPerson.deleteAll(contentResolver, AccountManager.getInstance().getUuid(), String.valueOf(rosterGroup.did), String.valueOf(rosterGroup.did));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// rosterGroup is already set, because onCreate runs before onActivityCreated.
		getActivity().setTitle(rosterGroup.name);	
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		contentResolver = MyApplication.getInstance().getContentResolver();
		arguments = getArguments();
		rosterGroup = RosterGroup.fromBundle(arguments);
		// Registers the photo token that RosterPersonAdapter passes for avatar loads; onDestroy
		// cancels and removes it.
		PhotoManager.getInstance().prepareToken("FragmentRosterPerson");
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		PhotoManager.getInstance().cancelAndRemoveToken("FragmentRosterPerson");
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int pos, long id) {
		// The tag is the holder that newView attached, and its person is the row that bindView
		// bound last.
		RosterItemViewHolder itemViewHolder = (RosterItemViewHolder)view.getTag();
		// The option at index 0 or 1 is acted on by RosterItemDialogListener.
		new AlertDialog.Builder(getActivity()).setItems(R.array.roster_call_options, new RosterItemDialogListener(this, itemViewHolder)).show();
	
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		return super.onOptionsItemSelected(item);
	}
	
}
