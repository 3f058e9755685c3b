/*
 * Keeps one process-wide favor value, stored in the system settings key "xy_favor_value", and the
 * install channel read from the app's manifest meta-data. init must run first, because
 * loadFavorValue and setFavorValue go through the stored Context, and init loads the value at
 * once. When no value is stored yet, a default is chosen from the channel and written through
 * setFavorValue, which notifies the listeners after a successful write.
 */
package com.jalrolor.app.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.alnorix.jalrolor.utils.Logger;
import com.jalrolor.app.card.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ProductFavorManager {

    private static final ProductFavorManager INSTANCE = new ProductFavorManager();

    private SharedPreferences prefs;
    private Context context;

    public static ProductFavorManager getInstance(){
        return INSTANCE;
    }
    private ProductFavorManager(){}
    private int[] FAVOR_IDS = new int[]{R.style.product_favor};

    /**
     * -1 means nothing stored or loaded yet; loadFavorValue relies on it to pick a default.
     */
    private int favorValue = -1;

    private String channel;

    private List listeners = new LinkedList();

    public void init(Context pContext){
        context = pContext;
        prefs = context.getSharedPreferences("com.jalrolor.app.card_product_favor", 0);
        loadFavorValue();
    }

    /**
     * Writes only when the value differs from the cached one, and returns true only for a
     * successful settings write, which is also the only case that notifies listeners; setting the
     * same value again returns false.
     */
    public boolean setFavorValue(final int newFavorValue) {
        boolean result = false;
        Logger.debug("ProductFavorsUtils", "setProductFavorValue LastFavorValue=" +  favorValue + ", newFavorValue="+ newFavorValue);
        if (favorValue != newFavorValue){
            favorValue = newFavorValue;
            result = Settings.System.putInt(context.getContentResolver(), "xy_favor_value", newFavorValue);
            Logger.debug("ProductFavorsUtils", "setProductFavorValue " + newFavorValue + ", commit? " + result);
            if (result){
                notifyListeners(newFavorValue);
            }
        }
        return result;
    }

    public String getChannel(){
        return channel;
    }

    public void notifyListeners(int newFavorValue) {
        // iterate over a copy so listeners may change the list while being notified
        List tempListeners = new ArrayList(listeners);
        final Iterator iterator = tempListeners.iterator();
        while (iterator.hasNext()){
            ((FavorValueListener)iterator.next()).onFavorValueChanged(newFavorValue);
        }
    }

    public int loadFavorValue() {
        try {
            favorValue = Settings.System.getInt(context.getContentResolver(), "xy_favor_value");
        } catch (Settings.SettingNotFoundException e){
            favorValue = -1;
            e.printStackTrace();
        }

        try {
            channel = context.getPackageManager().getApplicationInfo("com.jalrolor.app.card",PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            // Without the package info the channel falls back to "ycard", which makes the default
            // 0 below.
            channel = "ycard";
            e.printStackTrace();
        }

        // no stored value yet: derive the default from the channel
        if (favorValue == -1){
            if ("ycard".equals(channel)){
                favorValue = 0;
            }else if ("baidu".equals(channel)){
                favorValue = 1;
            }
            int defaultValue = favorValue;
            // Reset to -1 so setFavorValue sees a change: for "baidu" the default 1 differs from
            // -1 and is written and broadcast, while any other channel keeps -1, which
            // setFavorValue treats as unchanged and skips.
            favorValue = -1;
            setFavorValue(defaultValue);
        }
        Logger.debug("ProductFavorsUtils", "getProductFavorValue " + favorValue);
        return favorValue;
    }
}
