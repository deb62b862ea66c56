package com.selvifen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The withdrawal tabs: one page per fragment, titled by the fragment's "title" argument.
 */
public class WithdrawalPagerAdapt extends AppointmentPagerAdapt {

	public WithdrawalPagerAdapt(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return fragments.get(position).getArguments().getString("title");
	}
}
