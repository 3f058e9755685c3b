/*
 * Handles a tap on a region cell: it stores the picked name in the owner's address and field for
 * the current mode, clears the levels below it, and closes the popup. Only a district pick sets
 * the owner's adminCode; a province or city pick resets it to null.
 */
package com.jalrolor.app.common.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class RegionItemClickListener implements OnItemClickListener {

	final RegionPicker owner;
	
	RegionItemClickListener(RegionPicker backlink) {
		owner = backlink;
	}

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    	// Taps beyond the adapter's rows only close the popup.
    	if (position < owner.adapter.getCount()) {
	        switch (owner.pickerMode) {
	        // province picked
	        case 1:
	        	owner.address.province = owner.adapter.getNameAt(position);
	            owner.provinceEdit.setText(owner.address.province);
	            // A new province invalidates city and district, so both fields are cleared and the
	            // stored city is dropped.
	            owner.cityEdit.getText().clear();
	            owner.districtEdit.getText().clear();
	            owner.adminCode = null;
	            owner.address.city = null;
	            break;
	        // city picked
	        case 2:
	        	owner.address.city = owner.adapter.getNameAt(position);
	            owner.cityEdit.setText(owner.address.city);
	            owner.districtEdit.getText().clear();
	            owner.adminCode = null;
	            owner.address.district = null;
	            break;
	        // district picked
	        case 3:
	        	owner.address.district = owner.adapter.getNameAt(position);
	        	owner.districtEdit.setText(owner.address.district);
	        	// The code is taken from the same row as the district name.
	        	owner.adminCode = owner.adapter.getAdminCodeAt(position);
	        	break;
	        }
    	}
    	owner.popupWindow.dismiss();
    }
}
