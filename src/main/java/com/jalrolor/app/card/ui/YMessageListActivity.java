/*
 * Lists messages through MessageCursorAdapter and lets the user pick some to delete.
 * LoadMessagesTask fills the list on create; three menu items turn selection mode on, delete the
 * picked messages, and leave selection mode. selectedIds holds the msg_id of each checked row and
 * selectionMode gates taps and menu visibility; the adapter is redrawn and the menu rebuilt each
 * time the mode changes. Menu item ids reuse string resource ids.
 */
package com.jalrolor.app.card.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.alnorix.jalrolor.utils.TaskUtils;

import java.util.HashMap;

public class YMessageListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	MessageCursorAdapter adapter;
	/**
	 * Keys exist only for checked rows and every value is true, so size() is the number checked.
	 */
	HashMap<String, Boolean> selectedIds = new HashMap<String, Boolean>();
	boolean selectionMode = false;
	private LoadMessagesTask loadTask;
	private DeleteMessagesTask deleteTask;
	public static void start(Context context) {
		Intent intent = new Intent(context, YMessageListActivity.class);
		// NEW_TASK allows starting from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void loadMessages() {
		// The previous load is cancelled before a new one starts, so only the latest load delivers
		// its result.
		TaskUtils.cancelTask(loadTask);
		loadTask = new LoadMessagesTask(this);
		loadTask.execute(new Void[0]);
	}

	private void deleteMessages() {
		TaskUtils.cancelTask(deleteTask);
		// Any earlier delete is cancelled first; dialog 10008 is shown once the new task has
		// started.
		deleteTask = new DeleteMessagesTask(this);
		deleteTask.execute();
		showDialog(10008);
	} 

	@Override
	protected boolean checkIntent(Intent intent) {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ymessage_list);
		ListView listView = (ListView) findViewById(R.id.listview);
		View emptyView = findViewById(R.id.empty_view);
		emptyView.setVisibility(View.VISIBLE);
		// Starts with no cursor; the load task supplies one.
		adapter = new MessageCursorAdapter(this, this, null, true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		loadMessages();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Each item's id is its title's string resource id; onOptionsItemSelected and
		// onPrepareOptionsMenu match on the same ids.
		MenuItemCompat.setShowAsAction(menu.add(0, R.string.activity_yconversation_01, 1, R.string.activity_yconversation_01), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		MenuItemCompat.setShowAsAction(menu.add(0, R.string.activity_yconversation_02, 2, R.string.activity_yconversation_02), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		MenuItemCompat.setShowAsAction(menu.add(0, R.string.activity_yconversation_03, 3, R.string.activity_yconversation_03), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// changeCursor(null) closes the adapter's current cursor as the activity goes away.
		TaskUtils.cancelTask(loadTask);
		adapter.changeCursor(null);
		
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		MessageViewHolder holder = (MessageViewHolder) view.getTag();
		// Outside selection mode a tap does nothing, nor does one on a row that has no message.
		if (selectionMode && holder.message != null) {
			// in selection mode, just toggle the checkbox
			boolean selected = !holder.checkBox.isChecked();

			if (!selected) {
				// Removing instead of storing false keeps the map size equal to the checked count
				// that the delete option tests.
				selectedIds.remove(holder.message.msg_id);
			} else {
				selectedIds.put(holder.message.msg_id, selected);
			}

			holder.checkBox.setChecked(selected);
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		if (itemId == R.string.activity_yconversation_01) {
			// Rows are rebound under the new mode, and the menu is rebuilt so onPrepareOptionsMenu
			// swaps the visible items.
			selectionMode = true;
			adapter.notifyDataSetChanged();
			supportInvalidateOptionsMenu();
		} else if (itemId == R.string.activity_yconversation_02) {
			// With nothing picked, a toast is shown instead of starting a delete.
			if(selectedIds.size() == 0) {
				MyApplication.getInstance().showToast(R.string.activity_yconversation_04);
			} else {
				deleteMessages();
			}
		} else if (itemId == R.string.activity_yconversation_03) {
			selectionMode = false;
			// Leaving selection mode drops every pick, so a later session starts empty.
			selectedIds.clear();
			adapter.notifyDataSetChanged();
			supportInvalidateOptionsMenu();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The select item appears only outside selection mode and when the list has rows; the
		// other two appear only inside selection mode.
		menu.findItem(R.string.activity_yconversation_01).setVisible(
				!selectionMode && adapter != null && adapter.getCount() > 0);
		menu.findItem(R.string.activity_yconversation_02).setVisible(selectionMode);
		menu.findItem(R.string.activity_yconversation_03).setVisible(selectionMode);
		return super.onPrepareOptionsMenu(menu);
	}
}
