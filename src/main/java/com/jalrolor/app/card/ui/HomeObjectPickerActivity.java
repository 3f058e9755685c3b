/*
 * Lets the user edit an address in a RegionPicker and returns it to the calling screen.
 * checkIntent rebuilds a HomeLocation from the intent extras and rejects the intent when that
 * gives null. onCreate places that location in the picker. The submit button and the OK menu item
 * both call submit. submit returns the validated address with RESULT_OK and finishes; an invalid
 * address shows a message and the screen stays open.
 */
package com.jalrolor.app.card.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.data.HomeLocation;
import com.jalrolor.app.common.view.RegionPicker;
import com.alnorix.jalrolor.utils.Logger;

public class HomeObjectPickerActivity extends BaseActivity implements View.OnClickListener {
    
	private Bundle extras;
	private HomeLocation homeObject;
	private RegionPicker homeObjectView;
	
	/**
	 * Builds the launch intent for this screen, copying the given bundle into its extras. With a
	 * null bundle the intent has no extras, and checkIntent then passes null to
	 * HomeLocation.fromBundle.
	 */
	public static Intent createIntent(Context context, Bundle b) {
		Intent starter = new Intent(context, HomeObjectPickerActivity.class);
        if (b != null) {
        	starter.putExtras(b);
        }
        return starter;
	}
	
    /**
     * Reads the picker's current address into homeObject, then checks the fields in order and
     * reports only the first empty one. For example, a province with an empty city shows
     * please_input_city, and district is not checked. adminCode is copied from the picker only
     * when every field is filled.
     */
    private boolean validateHomeObject() {
        boolean validate = false;
        homeObject = homeObjectView.getAddress();
        if (TextUtils.isEmpty(homeObject.province)) {
            MyApplication.getInstance().showMessage(R.string.please_input_province);
        } else if (TextUtils.isEmpty(homeObject.city) ) {
        	MyApplication.getInstance().showMessage(R.string.please_input_city);
        } else if (TextUtils.isEmpty(homeObject.district)) {
        	MyApplication.getInstance().showMessage(R.string.please_input_district);
        } else if (TextUtils.isEmpty(homeObject.placeDetail)) {
            MyApplication.getInstance().showMessage(R.string.please_input_houseName);
        } else {
            homeObject.adminCode = homeObjectView.getAdminCode();
            validate = true;
        }
        return validate;
    }
    
    private void submit() {
         if (validateHomeObject()) {
        	 Intent intent = new Intent();
        	 Bundle b = new Bundle();
        	 // The address is written into its own Bundle and stored under "HomeObject", so the
        	 // caller reads it with getBundleExtra rather than from the top-level extras.
        	 homeObject.toBundle(b);
             intent.putExtra("HomeObject", b);
             setResult(Activity.RESULT_OK, intent);
             finish();
         }
    }
    
	@Override
	protected boolean checkIntent(Intent intent) {
		extras = intent.getExtras();
		if (extras == null) {
			Logger.debug("NewHomeActivity", "checkIntent failed, due to mBundles is null");
        } else {
        	Logger.debug("NewHomeActivity", "checkIntent true, find mBundles=" + extras);
        }
        homeObject = HomeLocation.fromBundle(extras);
        Logger.debug("NewHomeActivity", "checkIntent mHomeObject=" + homeObject);
        return homeObject != null;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			submit();
			break;
		default:
			break;
		}
	}

    /** {@inheritDoc} */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shwy_addr_picker_activity);
        // The layout is set before this check, so a screen that is already finishing still has
        // content but gets no picker or click listener.
        if (isFinishing()) return;
        homeObjectView = new RegionPicker(this);
        // Prefills the picker with the location taken from the intent.
        homeObjectView.setAddress(homeObject);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // The menu id R.string.menu_save must match the case in onOptionsItemSelected.
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, R.string.menu_save, Menu.NONE, android.R.string.ok),
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the save item so the framework does no further handling of it.
        switch (item.getItemId()) {
        case R.string.menu_save:
            submit();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
	}
	
    @Override
    public void onResume() {
        super.onResume();
    }
}
