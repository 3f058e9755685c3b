package com.jalrolor.app.card.ui;

import android.support.v4.app.Fragment;

/**
 * Base of the plain pages of the main screen: shows and hides the activity's progress dialog.
 */
public class BasePageFragment extends Fragment {

    public void showLoading(int id) {
        getActivity().showDialog(id);
    }

    public void hideLoading(int id) {
        getActivity().removeDialog(id);
    }

    /** Brings the page up to date when it is selected. */
    public void refresh() {
    }
}
