/*
 * Supplies the given fragments to a pager by position. FragmentPagerAdapter keeps the fragments it
 * has created, so getItem is only asked for a page that has no fragment yet.
 */
package com.selvifen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** Pages of the carpool screen: the given fragments in order. */
public class AppointmentPagerAdapt extends FragmentPagerAdapter {
	protected final List<Fragment> fragments;

	public AppointmentPagerAdapt(FragmentManager fm, List<Fragment> fragments) {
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
}
