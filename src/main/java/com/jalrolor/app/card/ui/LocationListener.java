/*
 * Receives location fixes for ChangeIDCardActivity and stores each fix's latitude and longitude on
 * the activity; FindPersonTask sends these with every poll. When either coordinate is zero or
 * below, it falls back to the fix's province, city and district, fills homeObject and looks up an
 * admin code, and the return value tells whether the fix was usable. An invalid fix unregisters
 * this listener, stops the location client and refreshes the activity.
 */
package com.jalrolor.app.card.ui;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.jalrolor.app.card.data.HomeLocation;
import com.jalrolor.app.common.utils.LocationCallback;
import com.jalrolor.app.common.utils.LocationHelper;
import com.alnorix.jalrolor.utils.Logger;

class LocationListener implements LocationCallback {

   final ChangeIDCardActivity activity;
    LocationListener(ChangeIDCardActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean onLocationChanged(BDLocation location) {
        boolean located = true;
        Logger.debug("ChangeIDCardActivity", "isLocationChanged location "+ location);
        activity.latitude = location.getLatitude();
        activity.longitude = location.getLongitude();
        // The coordinates are stored before this check; for example, a latitude of 0 leaves
        // located true only if province, city, district and the address text are all present.
        if(activity.latitude <= 0 || activity.longitude <= 0){

            if(location.getProvince() ==null || location.getCity() == null || location.getDistrict() ==null){
                located = false;
                Logger.debug("ChangeIDCardActivity", "isLocationChanged getProvince() "+location.getProvince()+", getCity() "+location.getCity()+", getDistrict() "+location.getDistrict());
            }else {
                // Every character of the class [省市] is removed from province and city before the
                // admin-code lookup; district is used as given.
                activity.homeObject.province =location.getProvince().replaceAll("[省市]","");
                activity.homeObject.city =location.getCity().replaceAll("[省市]","");
                activity.homeObject.district =location.getDistrict();
                activity.homeObject.placeDetail =location.getAddrStr();
                activity.homeObject.adminCode = HomeLocation.findAdminCodeByRegion(activity.getContentResolver(), activity.homeObject.province, activity.homeObject.city, activity.homeObject.district);
                Logger.debug("ChangeIDCardActivity", "isLocationChanged getAdminCode "+activity.homeObject.adminCode+",  getAddrStr() "+location.getAddrStr());
                if(TextUtils.isEmpty(activity.homeObject.placeDetail)){
                    located = false;
                }
            }

        }
        return located;
    }

    @Override
    public boolean onLocationInvalid(BDLocation location) {
        LocationHelper.getInstance().removeListener(activity.locationListener);
        LocationHelper.getInstance().locationClient.stop();
        activity.refresh();
        return true;
    }
}
