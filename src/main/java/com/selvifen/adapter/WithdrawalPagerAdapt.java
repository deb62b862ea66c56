package com.selvifen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The withdrawal tabs: one page per fragment, titled by the fragment's "title" argument.
 */
public class WithdrawalPagerAdapt extends FragmentPagerAdapter {

	private List<Fragment> mFragments;

	public WithdrawalPagerAdapt(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mFragments.get(position).getArguments().getString("title");
	}
}
