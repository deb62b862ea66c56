/*
 * Hosts three profile pages (person, car, owner) in a ViewPager under a strip of three tab labels
 * with underline views. The page fragments are created once in onCreate and served by an adapter
 * built on the activity's fragment manager, which is why onDestroy removes them from that manager.
 * Tab clicks move the pager, and onPageSelected recolors the tabs. Once the activity is created,
 * initData asks CropImageUtil to refresh the Qiniu upload token.
 */
package com.selvifen.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.util.CropImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：我的->个人/车辆/车主信息页容器
 */

public class PersonContainerFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	protected static final String TAG = "PersonContainerFragment";
	private Context context;
	private View view;
	private ViewPager vp_fragment;
	private ViewPagerFragment viewPagerFragment;
	private TextView tv_person, tv_car, tv_owner;
	private View v_person, v_car, v_owner;
	private MinePersonInfoFragment personInfoFragment;
	private MineCarInfoFragment carInfoFragment;
	private MineOwnerFragment ownerFragment;
	/**
	 * The order fixes the page index: 0 person, 1 car, 2 owner, matching onClick and
	 * onPageSelected.
	 */
	private List<Fragment> fragmentList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		init();
	}

	private void init() {
		personInfoFragment = new MinePersonInfoFragment();
		carInfoFragment = new MineCarInfoFragment();
		ownerFragment = new MineOwnerFragment();

		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(personInfoFragment);
		fragmentList.add(carInfoFragment);
		fragmentList.add(ownerFragment);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(context).inflate(
				R.layout.fragment_person_container, null);
		vp_fragment = (ViewPager) view.findViewById(R.id.vp_fragment);
		// Built on the manager returned by getFragmentManager rather than a child manager, so the
		// pages are added to that manager.
		viewPagerFragment = new ViewPagerFragment(getFragmentManager());
		vp_fragment.setAdapter(viewPagerFragment);
		vp_fragment.setOnPageChangeListener(this);

		tv_person = (TextView) view.findViewById(R.id.tv_person);
		tv_car = (TextView) view.findViewById(R.id.tv_car);
		tv_owner = (TextView) view.findViewById(R.id.tv_owner);

		v_person = view.findViewById(R.id.v_person);
		v_car = view.findViewById(R.id.v_car);
		v_owner = view.findViewById(R.id.v_owner);

		view.findViewById(R.id.rl_person).setOnClickListener(this);
		view.findViewById(R.id.rl_car).setOnClickListener(this);
		view.findViewById(R.id.rl_owner).setOnClickListener(this);

		// Hides a view in the host activity; the activity layout must contain iv_changeStatus or
		// this call fails.
		getActivity().findViewById(R.id.iv_changeStatus).setVisibility(
				View.GONE);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Without these removals, the pages would stay in the activity's manager after this
		// container is gone. A destroyed manager (the activity itself is going) takes them with it
		// and accepts no transaction.
		if (!getActivity().getSupportFragmentManager().isDestroyed()) {
			getActivity().getSupportFragmentManager().beginTransaction()
					.remove(personInfoFragment).commitAllowingStateLoss();
			getActivity().getSupportFragmentManager().beginTransaction()
					.remove(carInfoFragment).commitAllowingStateLoss();
			getActivity().getSupportFragmentManager().beginTransaction()
					.remove(ownerFragment).commitAllowingStateLoss();
		}

		// Cleared after the removals so this container no longer holds the page instances.
		personInfoFragment = null;
		carInfoFragment = null;
		ownerFragment = null;
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initData() {// 刷新七牛Token
		CropImageUtil.getInstance().getNetQiNiuToken();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Example: position 1 resets all three tabs, then whitens the car label and shows its
		// underline; other positions change nothing.
		switch (position) {
		case 0: {
			hideView_UnityColor();
			tv_person.setTextColor(getResources().getColor(R.color.white));
			v_person.setVisibility(View.VISIBLE);
			break;
		}
		case 1: {
			hideView_UnityColor();
			tv_car.setTextColor(getResources().getColor(R.color.white));
			v_car.setVisibility(View.VISIBLE);
			break;
		}
		case 2: {
			hideView_UnityColor();
			tv_owner.setTextColor(getResources().getColor(R.color.white));
			v_owner.setVisibility(View.VISIBLE);
			break;
		}

		}
	}

	/**
	 * Puts all three tabs in the idle color with hidden underlines before one is highlighted.
	 */
	public void hideView_UnityColor() {
		tv_person.setTextColor(getResources().getColor(
				R.color.indicatorTextColor));
		tv_car.setTextColor(getResources().getColor(R.color.indicatorTextColor));
		tv_owner.setTextColor(getResources().getColor(
				R.color.indicatorTextColor));
		v_person.setVisibility(View.INVISIBLE);
		v_car.setVisibility(View.INVISIBLE);
		v_owner.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_person: {
			// setCurrentItem fires onPageSelected when the page actually changes, so the tab
			// colors update through that path.
			vp_fragment.setCurrentItem(0);
			break;
		}
		case R.id.rl_car: {
			vp_fragment.setCurrentItem(1);
			break;
		}
		case R.id.rl_owner: {
			vp_fragment.setCurrentItem(2);
			break;
		}
		}
	}

	/**
	 * Reads fragmentList live; getItem is only called for positions the fragment manager does not
	 * already hold.
	 */
	class ViewPagerFragment extends FragmentPagerAdapter {

		public ViewPagerFragment(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragmentList.get(arg0);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

	}

}
