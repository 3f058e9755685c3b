/*
 * Drives three read-only EditText fields for province, city and district through a drop-down grid
 * of regions read from a content provider. Touching a field sets pickerMode and loads a matching
 * cursor into the shared RegionAdapter on ACTION_DOWN, then shows the popup on ACTION_UP.
 * RegionItemClickListener writes the choice back into address, the fields and adminCode. A city
 * popup opens only after a province is stored in address, and a district popup only after a city.
 * setAddress and getAddress move a HomeLocation in and out of the fields, and getAdminCode
 * resolves the code from field text when no district was picked.
 */
package com.jalrolor.app.common.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.data.HomeLocation;
import com.jalrolor.app.card.database.RegionTable;

public class RegionPicker implements OnTouchListener {
	
	/**
	 * Column order is the same in all three projections: RegionAdapter and this class read
	 * province, city, region_name and admin_code by index 3, 4, 5 and 6. The first entry aliases
	 * region_code as _id, which CursorAdapter needs.
	 */
	private static final String[] DISTINCT_PROVINCE_PROJECTION = { "DISTINCT region_code as _id",
													"region_code",
													"country",
													"province",
													"city", 
													"region_name",
													"admin_code",
													"pro_code",
													"city_code",
													"area_code"};
	private static final String[] DISTINCT_CITY_PROJECTION = { "DISTINCT region_code as _id",
													"region_code",
													"country",
													"province",
													"city", 
													"region_name",
													"admin_code",
													"pro_code",
													"city_code",
													"area_code"};
			
	/**
	 * Unlike the two above it has no DISTINCT, as every district row is wanted.
	 */
	private static final String[] REGION_PROJECTION = { "region_code as _id",
														"region_code",
														"country",
														"province",
														"city", 
														"region_name",
														"admin_code",
														"pro_code",
														"city_code",
														"area_code"};
	
	/**
	 * Index 6 is admin_code, so this selects rows by that code.
	 */
	public static final String ADMIN_CODE_SELECTION = REGION_PROJECTION[6]+"=?";
	
	private GridView gridView;
	
	EditText provinceEdit;
	EditText cityEdit;
	EditText districtEdit;
	private EditText detailEdit;
	private TextView detailText;
	private Context context;
	private View popupView;
	
	private int screenWidth;
	private int screenHeight;
	PopupWindow popupWindow;
	String adminCode;

	// 1: province, 2: city, 3: district
	int pickerMode;

	RegionAdapter adapter;

	HomeLocation address;
	
	/**
	 * The context must be an Activity whose current layout holds the address fields, since
	 * bindViews and setupGrid cast it.
	 */
	public RegionPicker(Context context) {
		this.context = context;
		address = new HomeLocation();
		bindViews(context);
		setupGrid();
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * setupGrid attaches it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new RegionItemClickListener(this);
	
	/**
	 * Returns an empty HomeLocation when the cursor is null or no row matches; only the first
	 * matching row is read.
	 */
	public static HomeLocation loadAddress(ContentResolver contentResolver, String adminCode) {
		HomeLocation homeAddress = new HomeLocation();
		Cursor cursor = contentResolver.query(RegionTable.regionUri, REGION_PROJECTION, ADMIN_CODE_SELECTION, new String[]{adminCode}, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				homeAddress.adminCode = cursor.getString(6);
				homeAddress.province = cursor.getString(3);
				homeAddress.city = cursor.getString(4);
				homeAddress.district = cursor.getString(5);
			}
			cursor.close();
		}
		return homeAddress;
	}
	
	private void bindViews(Context context) {
        // The detail field is looked up twice under the same id, once as an EditText and once as a
        // TextView.
        provinceEdit = (EditText)((Activity)context).findViewById(R.id.register_mobile_order_edit_address_edit_province);
        cityEdit = (EditText)((Activity)context).findViewById(R.id.register_mobile_order_edit_address_edit_city);
        districtEdit = (EditText)((Activity)context).findViewById(R.id.register_mobile_order_edit_address_edit_district);
        detailEdit = (EditText)((Activity)context).findViewById(R.id.register_mobile_order_edit_address_edit_detail);
        detailText = (TextView)((Activity)context).findViewById(R.id.register_mobile_order_edit_address_edit_detail);

        provinceEdit.setOnTouchListener(this);
        cityEdit.setOnTouchListener(this);
        districtEdit.setOnTouchListener(this);

        // TYPE_NULL keeps the soft keyboard from opening, so touching these fields leads to the
        // picker instead of typing.
        provinceEdit.setInputType(InputType.TYPE_NULL);
        cityEdit.setInputType(InputType.TYPE_NULL);
        districtEdit.setInputType(InputType.TYPE_NULL);
    }

    private void showPopup(View v) {
        // The popup is built once on first use and reused for every field; passing true makes it
        // focusable so it takes touches first.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setAnimationStyle(R.style.popup_window_anim);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            // An empty BitmapDrawable gives the window a background, which PopupWindow needs for
            // outside touches to dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap)null));
        }

        popupWindow.showAsDropDown(v, 0, 0);
    }

    private void setupGrid() {
    	popupView = ((Activity)context).getLayoutInflater().inflate(R.layout.pin_grid_view, null);
    	gridView = (GridView) popupView.findViewById(R.id.register_mobile_order_edit_address_content_grid);

    	Display display = ((Activity)context).getWindow().getWindowManager().getDefaultDisplay();
    	// Without a display both sizes stay 0, which makes spacing and column width 0.
    	if (display != null) {
	    	screenWidth = display.getWidth();
	    	screenHeight = display.getHeight();
    	}
    	// spacing and column width are sized from the longer screen side
    	int sreenSide;
    	if (screenWidth > screenHeight) {
    		sreenSide = screenWidth;
    	} else {
    		sreenSide = screenHeight;
    	}
    	// Example: a 1080 by 1920 screen gives side 1920, spacing (int)19.2 = 19 px and column
    	// width 288 px; AUTO_FIT then fits as many columns as the width allows.
    	gridView.setHorizontalSpacing((int)(sreenSide * 0.01));
    	gridView.setVerticalSpacing((int)(sreenSide * 0.01));
    	gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
    	gridView.setNumColumns(GridView.AUTO_FIT);
    	gridView.setColumnWidth((int)(sreenSide * 0.15));
    	gridView.setOnItemClickListener(itemClickListener);
    	// The adapter starts without a cursor; onTouch supplies one before the popup opens.
    	adapter = new RegionAdapter(this, context, null, false);
    	gridView.setAdapter(adapter);
    }


	public String getAdminCode() {

		// A stored code is returned without a query; otherwise the trimmed field texts are matched
		// and the first row's admin_code is stored. It stays null when nothing matches.
		if (adminCode != null) {
			return adminCode;
		}
		
		String selection = "province=?" + 
		" and " +
		"city=?" + 
		" and " +
		"region_name=?";
		String[] selectionArgs = new String[] {
				provinceEdit.getText().toString().trim(),
				cityEdit.getText().toString().trim(),
				districtEdit.getText().toString().trim()};
		Cursor cursor = context.getContentResolver().query(RegionTable.regionUri, REGION_PROJECTION, selection, selectionArgs, null);
		if(cursor != null && cursor.moveToNext()){
			adminCode = cursor.getString(cursor.getColumnIndex("admin_code"));
		}
		
		if(cursor != null){
			cursor.close();
		}
		return adminCode;
	}

	public void setAddress(HomeLocation address) {
		if (address == null) {
			address = new HomeLocation();
		}
				
		// With a code, the names are reloaded from the database and only placeDetail is kept from
		// the argument; without one the argument itself is stored and later filled in by
		// getAddress.
		if (!TextUtils.isEmpty(address.adminCode)) {
			this.adminCode = address.adminCode;
			this.address = loadAddress(MyApplication.getInstance().getContentResolver(), adminCode);
			this.address.placeDetail = address.placeDetail;
		} else {
			this.address = address;
		}
		updateFields();
	}

	public void updateFields() {
		provinceEdit.setText(address.province);
		cityEdit.setText(address.city);
		districtEdit.setText(address.district);
		detailEdit.setText(address.placeDetail);
	}

	/**
	 * Overwrites the stored address with the current trimmed field text; its adminCode is not
	 * touched here.
	 */
	public HomeLocation getAddress() {
		if (address == null) {
			address = new HomeLocation();
		}
		address.province = provinceEdit.getText().toString().trim();
		address.city = cityEdit.getText().toString().trim();
		address.district = districtEdit.getText().toString().trim();
		address.placeDetail = detailEdit.getText().toString().trim();
		return address;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == provinceEdit.getId()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pickerMode = 1;
				// GROUP BY inside the selection yields one row per province; changeCursor closes
				// the cursor it replaces.
				Cursor cursor = context.getContentResolver().query(RegionTable.regionUri, 
																	DISTINCT_PROVINCE_PROJECTION, 
																	"(province IS NOT NULL) GROUP BY (province)",
																	null, 
																	null);
				adapter.changeCursor(cursor);
				break;
			case MotionEvent.ACTION_UP:
				showPopup(v);
				break;
			}
		} else if (v.getId() == cityEdit.getId()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The mode is set even when no province is stored; the adapter then keeps its old
				// cursor, but ACTION_UP shows a toast instead of the popup.
				pickerMode = 2;
				if (!TextUtils.isEmpty(address.province)) {
					String selection = "province=? and (city IS NOT NULL) GROUP BY (city)";
					Cursor cursor = context.getContentResolver().query(RegionTable.regionUri, DISTINCT_CITY_PROJECTION, selection, new String[]{address.province}, null);
					adapter.changeCursor(cursor);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (!TextUtils.isEmpty(address.province)) {
					showPopup(v);
				} else {
					Toast.makeText(context, R.string.address_city_toast, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		} else if (v.getId() == districtEdit.getId()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pickerMode = 3;
				if (!TextUtils.isEmpty(address.city)) {
					String selection = "province=? and city=?";
					// Rows come sorted by region_code, one per district of the stored province and
					// city.
					String[] selectionArgs = new String[]{String.valueOf(address.province), address.city};
					Cursor cursor = context.getContentResolver().query(RegionTable.regionUri, REGION_PROJECTION, selection, selectionArgs, "region_code");
					adapter.changeCursor(cursor);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (!TextUtils.isEmpty(address.city)) {
					showPopup(v);
				} else {
					Toast.makeText(context, R.string.address_district_toast, Toast.LENGTH_SHORT).show();
				}
				break;
			}

		}
		// Returning false lets the EditText also handle the touch.
		return false;
	}
}
