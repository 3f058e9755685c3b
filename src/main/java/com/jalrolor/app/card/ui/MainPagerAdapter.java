/*
 * Feeds MainActivityV2's ViewPager pages straight from the activity's fragments array, so page
 * count and order follow that array. Page titles come from string resources for positions 0 to 3.
 */
package com.jalrolor.app.card.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrolor.app.card.R;

 public class MainPagerAdapter extends FragmentPagerAdapter {
	final MainActivityV2 activity;
	
	public MainPagerAdapter(MainActivityV2 activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return activity.fragments.length;
	}
	
	@Override
	public Fragment getItem(int position) {
		return activity.fragments[position];
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Positions outside 0 to 3 match no case, so the title stays null, and
		// MainPageChangeListener passes that null to setTitle.
		String title = null;
		switch (position) {
		case 0:
			title = activity.context.getString(R.string.title_section_home);
			break;
		case 1:
			title = activity.context.getString(R.string.title_section_message);
			break;
		case 2:
			title = activity.context.getString(R.string.title_section_info);
			break;
		case 3:
			title = activity.context.getString(R.string.title_section_zixun);
			break;
		}
		return title;
	}
}
