/*
 * Callback told the new favor value once the manager stores a change.
 */
package com.jalrolor.app.common.utils;

public interface FavorValueListener {

    public void onFavorValueChanged(int favorValue);
}
