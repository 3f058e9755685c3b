/*
 * Keeps MainActivityV2 in step with its ViewPager. When a page is selected, it selects the
 * matching action-bar tab, hides the up arrow and records the page's fragment as currentFragment.
 * It refreshes that fragment if it is an InfoFragment or HomePageFragment, and takes the window
 * title from the adapter.
 */
package com.jalrolor.app.card.ui;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

class MainPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final MainActivityV2 activity;
	MainPageChangeListener(MainActivityV2 activity){
		this.activity = activity;
	}
	@Override
	public void onPageSelected(int position) {
		final ActionBar actionBar = activity.getSupportActionBar();
		// When swiping between pages, select the
		// corresponding tab.
		actionBar.setSelectedNavigationItem(position);
		actionBar.setDisplayHomeAsUpEnabled(false);
		activity.currentFragment = activity.fragments[position];
		if (activity.currentFragment instanceof InfoFragment) {
			((InfoFragment)activity.currentFragment).refresh();
		}else if (activity.currentFragment instanceof HomePageFragment) {
			((HomePageFragment)activity.currentFragment).refresh();
		}
		activity.setTitle(activity.adapter.getPageTitle(position));
	}
}
