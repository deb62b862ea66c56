package com.selvifen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** Tabs of the nearby-passengers screen; each tab's title is its fragment's "title" argument. */
public class NearbyPagerAdapter extends FragmentPagerAdapter {
	private final List<Fragment> fragments;

	public NearbyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return fragments.get(position).getArguments().getString("title");
	}
}
