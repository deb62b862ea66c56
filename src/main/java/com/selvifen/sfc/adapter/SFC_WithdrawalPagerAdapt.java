package com.selvifen.sfc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.selvifen.adapter.WithdrawalPagerAdapt;

import java.util.List;

/** The deposit withdrawal tabs, titled like the wallet's. */
public class SFC_WithdrawalPagerAdapt extends WithdrawalPagerAdapt {

	public SFC_WithdrawalPagerAdapt(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
