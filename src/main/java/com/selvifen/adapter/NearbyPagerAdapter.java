package com.selvifen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/** Tabs of the nearby-passengers screen; each tab's title is its fragment's "title" argument. */
public class NearbyPagerAdapter extends WithdrawalPagerAdapt {

	public NearbyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
