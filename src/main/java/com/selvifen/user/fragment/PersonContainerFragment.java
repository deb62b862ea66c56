/*
 * Shows three swipeable pages (person info, car info, owner) under a row of three tabs, and keeps
 * the tabs in step with the pager. Tapping a tab moves the ViewPager to that page. Every page
 * change, whether from a tap or a swipe, reaches onPageSelected, which resets all the tab colours
 * and underlines and then highlights the selected tab. The page fragments are created once in
 * onCreate and kept in fragmentList, which the inner adapter reads. onActivityCreated starts an
 * early token request through CropImageUtil. onDestroy removes the pages from the activity's
 * fragment manager.
 */
package com.selvifen.user.fragment;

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

public class PersonContainerFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	protected static final String TAG = "PersonContainerFragment";
	private Context context;
	private View view;
	private ViewPager vp_fragment;
	
	private MinePersonInfoFragment personInfoFragment;
	private MineCarInfoFragment carInfoFragment;
	private MineOwnerFragment ownerFragment;
	
	private ViewPagerFragment viewPagerFragment;
	/**
	 * The order of this list sets the page positions: 0 person, 1 car, 2 owner. onClick and
	 * onPageSelected rely on the same indices.
	 */
	private List<Fragment> fragmentList;
	
    private TextView tv_person,tv_car,tv_owner;
    private View v_person,v_car,v_owner;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context=getActivity();
		// init must run here, before onCreateView, because the adapter set up there reads
		// fragmentList.
		init();
	}
	private void init() {
		personInfoFragment=new MinePersonInfoFragment();
		carInfoFragment=new MineCarInfoFragment();
		ownerFragment=new MineOwnerFragment();
		
		fragmentList=new ArrayList<Fragment>();
		fragmentList.add(personInfoFragment);
		fragmentList.add(carInfoFragment);
		fragmentList.add(ownerFragment);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Because the parent is null, the layout parameters on the XML root are ignored.
		view=LayoutInflater.from(context).inflate(R.layout.fragment_person_container, null);
		vp_fragment=(ViewPager) view.findViewById(R.id.vp_fragment);
		// The adapter is built on getFragmentManager(), not a child manager. The pages are
		// therefore added to the same manager that holds this fragment, which is why onDestroy
		// removes them one by one.
		viewPagerFragment=new ViewPagerFragment(getFragmentManager());
		vp_fragment.setAdapter(viewPagerFragment);
		// Swipes and tab taps both arrive in onPageSelected through this listener.
		vp_fragment.setOnPageChangeListener(this);
		
		tv_person=(TextView) view.findViewById(R.id.tv_person);
		tv_car=(TextView) view.findViewById(R.id.tv_car);
		tv_owner=(TextView) view.findViewById(R.id.tv_owner);
		
		v_person=(View) view.findViewById(R.id.v_person);
		v_car=(View) view.findViewById(R.id.v_car);
		v_owner=(View) view.findViewById(R.id.v_owner);
		
		view.findViewById(R.id.rl_person).setOnClickListener(this);
		view.findViewById(R.id.rl_car).setOnClickListener(this);
		view.findViewById(R.id.rl_owner).setOnClickListener(this);
		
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
		// Each child is removed from the activity's support FragmentManager in its own transaction
		// before the references are cleared. When that manager is already destroyed (the activity
		// itself is going), it takes the children with it and accepts no transaction.
		if (!getActivity().getSupportFragmentManager().isDestroyed()) {
			getActivity().getSupportFragmentManager().beginTransaction()
			.remove(personInfoFragment).commitAllowingStateLoss();
			getActivity().getSupportFragmentManager().beginTransaction()
			.remove(carInfoFragment).commitAllowingStateLoss();
			getActivity().getSupportFragmentManager().beginTransaction()
			.remove(ownerFragment).commitAllowingStateLoss();
		}
		
		personInfoFragment=null;
		carInfoFragment=null;
		ownerFragment=null;
	}
	@Override
	public void initViews() {
		
	}
	/**
	 * Runs from onActivityCreated, so the token request is made again each time the view is
	 * recreated.
	 */
	@Override
	public void initData() {
		
		//提前获取七牛token
		CropImageUtil.getInstance().getNetQiNiuToken();
		
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int position) {
		// Each case resets all three tabs first and then highlights one, and positions outside 0–2
		// change nothing. ViewPager fires this only when the item actually changes, so the first
		// page's highlight is whatever the layout inflated.
		switch (position) {
		case 0:
			hideView_UnityColor();
			tv_person.setTextColor(getResources().getColor(R.color.white));
			v_person.setVisibility(View.VISIBLE);
			break;
		case 1:
			hideView_UnityColor();
			tv_car.setTextColor(getResources().getColor(R.color.white));
			v_car.setVisibility(View.VISIBLE);
			break;
		case 2:
			hideView_UnityColor();
			tv_owner.setTextColor(getResources().getColor(R.color.white));
			v_owner.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	/**
	 * 恢复所有tab的颜色
	 */
	public void hideView_UnityColor(){
		tv_person.setTextColor(getResources().getColor(R.color.indicatorTextColor));
		tv_car.setTextColor(getResources().getColor(R.color.indicatorTextColor));
		tv_owner.setTextColor(getResources().getColor(R.color.indicatorTextColor));
		// INVISIBLE rather than GONE keeps each underline's space, so the tab row does not shift.
		v_person.setVisibility(View.INVISIBLE);
		v_car.setVisibility(View.INVISIBLE);
		v_owner.setVisibility(View.INVISIBLE);
	}
	@Override
	public void onClick(View v) {
		// Tapping rl_car calls setCurrentItem(1), which triggers onPageSelected(1): the car text
		// turns white and its underline shows. Tapping the tab that is already current triggers
		// nothing.
		switch (v.getId()) {
		case R.id.rl_person:
			vp_fragment.setCurrentItem(0);
			break;
		case R.id.rl_car:
			vp_fragment.setCurrentItem(1);
			break;
		case R.id.rl_owner:
			vp_fragment.setCurrentItem(2);
			break;

		default:
			break;
		}
	}
	
	class ViewPagerFragment extends FragmentPagerAdapter{

		public ViewPagerFragment(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter asks for an item only when its manager has no fragment for that
			// position. This always returns the instances created in init.
			return fragmentList.get(position);
		}
		@Override
		public int getCount() {
			return fragmentList.size();
		}
		
	}
}
