/*
 * Shows one roster group: checkIntent builds a RosterGroup from the intent extras, and onCreate
 * adds a RosterPersonFragment built from the same extras to the list container. The options menu
 * has two actions keyed by string resource IDs. onPrepareOptionsMenu shows only the one that fits
 * whether the current account owns the group, and each action opens a confirmation dialog.
 * deleteRoster runs DeleteRosterTask, which onDestroy cancels.
 */
package com.jalrolor.app.card.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.jalrolor.app.card.R;
import com.jalrolor.app.card.data.AccountManager;
import com.jalrolor.app.card.data.RosterGroup;
import com.alnorix.jalrolor.utils.DialogUtil;
import com.alnorix.jalrolor.utils.TaskUtils;

public class RosterActivity extends BaseActivity {

	private Bundle extras;

	private DeleteRosterTask deleteTask;
	/**
	 * Parsed in checkIntent; onPrepareOptionsMenu reads its ownerUid.
	 */
	RosterGroup rosterInfo;
	public static void start(Context context, Bundle extras) {
		Intent intent = new Intent(context, RosterActivity.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.startActivity(intent);
	}
	
	/**
	 * Cancels any running delete before starting another, so at most one is active.
	 */
	final void deleteRoster() {
	    TaskUtils.cancelTask(deleteTask);
	    deleteTask = new DeleteRosterTask(this);
	    deleteTask.execute();
    }

	@Override
	protected boolean checkIntent(Intent intent) {
		extras = intent.getExtras();
		// The group is parsed before extras is tested for null, so parsing runs even when no
		// extras were passed.
		rosterInfo = RosterGroup.fromBundle(extras);
		return extras != null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_roster);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		
		// The fragment is added on the first onCreate only, with the extras read by checkIntent.
		if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.base_list_container, RosterPersonFragment.newInstance(extras), "").commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The string resource IDs double as item IDs, which onOptionsItemSelected and
		// onPrepareOptionsMenu look up; orders 1 and 2 place the details item before the delete
		// item.
		MenuItemCompat.setShowAsAction(menu.add(0, R.string.local_details, 1, R.string.local_details), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		MenuItemCompat.setShowAsAction(menu.add(0, R.string.delete_remove, 2, R.string.delete_remove), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		TaskUtils.cancelTask(deleteTask);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Both items only open a confirmation dialog here, and each listener receives this
	    // activity to act on the user's choice.
	    switch(item.getItemId()) {
	    case R.string.local_details:
	    	DialogUtil.showResourceDialog(activity, R.string.delete_cancel_roster_confirm_string, android.R.string.ok, android.R.string.cancel, new LeaveRosterConfirmListener(this));
	    	break;
	    case R.string.delete_remove:
	    	DialogUtil.showResourceDialog(activity, R.string.delete_roster_confirm_string, android.R.string.ok, android.R.string.cancel, new DeleteRosterConfirmListener(this));
	    	break;
	    default:
	    	return super.onOptionsItemSelected(item);
	    }
	    return true;
    }
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem deleteCancelMenu = menu.findItem(R.string.local_details);
		// When the group owner's uid equals the logged-in account's uuid, only the delete item is
		// visible; otherwise only the local_details item is, so exactly one of the two shows.
		boolean collect = rosterInfo.ownerUid.equals(AccountManager.getInstance().getUuid());
		if (deleteCancelMenu != null) {
			deleteCancelMenu.setVisible(!collect);
		}
		MenuItem deleteMenu = menu.findItem(R.string.delete_remove);
		if (deleteMenu != null) {
			deleteMenu.setVisible(collect);
		}
	    // Returning true keeps the menu displayed.
	    return true;
	}
}
