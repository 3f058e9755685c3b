/*
 * Cursor adapter that shows one region name per row as a centered text cell in the picker's grid.
 * It reads columns by index, so every cursor must follow the column order of RegionPicker's
 * projections. Which column is shown depends on the owner's current pickerMode.
 */
package com.jalrolor.app.common.view;

import android.content.Context;
import android.database.Cursor;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.jalrolor.app.card.R;

class RegionAdapter extends CursorAdapter {

	final RegionPicker owner;
	
	public RegionAdapter(RegionPicker picker, Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		owner = picker;
	}

	/**
	 * Column 6 is admin_code, read as a long and turned back into text.
	 */
	public String getAdminCodeAt(int position) {
		Cursor c = (Cursor)getItem(position);
		return String.valueOf(c.getLong(6));
	}

	/**
	 * Mode 1 reads province (column 3), mode 2 city (4) and mode 3 region_name (5); any other mode
	 * yields the fallback text.
	 */
	public String getNameAt(int position) {
		String nameText = "Not defined";
		Cursor c = (Cursor)getItem(position);
		switch (owner.pickerMode) {
		// province
		case 1:
			nameText = c.getString(3);
			break;
		// city
		case 2:
			nameText = c.getString(4);
			break;
		// district
		case 3:
			nameText = c.getString(5);
			break;
		}
		return nameText;
	}
	
	
    /* implements ListAdapter */

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView tv = (TextView)view;
        // Passes the cursor's own position so that getItem reads the same row being bound.
        tv.setText(getNameAt(cursor.getPosition()));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final TextView view = (TextView)LayoutInflater.from(context)
        	.inflate(R.layout.dropdown_item, parent, false);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        return view;
    }
    
}
