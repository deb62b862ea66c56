/*
 * Hosts a two-page ViewPager with the personal-info fragment and the car-info fragment under a tab
 * strip, and changes the shared title bar's buttons whenever the page changes. The "current_page"
 * extra picks the starting page, and the "willToDo" extra value "toReleaseRoute" makes back and
 * left-title actions also open MainActivity and adds a next-step button on the car page. Activity
 * results go to the CropImageUtil singleton, whose callbacks turn profession picks, car-model
 * picks and uploaded image paths into EventBus posts for the fragments. Fragments drive the yellow
 * notice banner through the public setVerify* methods.
 */
package com.selvifen.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.SelviFenApplication;
import com.selvifen.activity.BaseActivity;
import com.selvifen.activity.MainActivity;
import com.selvifen.model.User;
import com.selvifen.route.activity.DriverReleaseRouteActivity;
import com.selvifen.user.fragment.MineCarInfoFragment;
import com.selvifen.user.fragment.MineCarInfoOtherFragment;
import com.selvifen.user.fragment.MineOwnerFragment;
import com.selvifen.user.fragment.MinePersonInfoFragment;
import com.selvifen.user.model.LoveCar;
import com.selvifen.user.model.PersonAvatar;
import com.selvifen.user.model.Profession;
import com.selvifen.user.model.VerifyOwner;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.CropImageUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.PreferencesService;
import com.selvifen.util.VVDialogUtil;
import com.selvifen.view.PagerSlidingTabStrip;
import com.selvifen.view.SelviFenTipsDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PersonInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener,PagerSlidingTabStrip.OnPageChangeOutSideListener {
	/**
	 * Used only as the log tag in onSaveInstanceState.
	 */
	protected static final String TAG = "PersonContainerFragment";
	private ViewPager vp_fragment;
	private PagerSlidingTabStrip tabs;
	/**
	 * 0 is the personal-info page and 1 the car-info page; initViews also uses it to choose the
	 * first title bar.
	 */
	private int currentPage = 0;
	/**
	 * Backs the pager adapter, so list order defines page indices and tab titles.
	 */
	private List<Fragment> fragmentList;
	private ViewPagerFragment viewPagerFragment;
	private MinePersonInfoFragment personInfoFragment;
	private MineCarInfoOtherFragment mineCarInfoOtherFragment;
	private MineCarInfoFragment carInfoFragment;
	private MineOwnerFragment ownerFragment;
	private RelativeLayout rl_yellow_notice;
	private ImageView iv_icon;
	private TextView tv_oneLine,tv_twoLine;
	private Bundle savedInstanceStatez;
	private PreferencesService preService;

	private String[] carInfoSplit;
	/**
	 * True only between onResumeFragments and onPause or onStop; callers read it through
	 * getCheckFragment.
	 */
	private boolean isCheckFragment;
	/**
	 * May be null when the extra is absent, so every comparison checks TextUtils.isEmpty before
	 * equals.
	 */
	private String toDo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);
		preService = PreferencesService.getInstance(this);
		savedInstanceStatez = savedInstanceState;
		currentPage = getIntent().getIntExtra("current_page", 0);
		// Registers this activity with CommonUtil; onSaveInstanceState clears it again.
		CommonUtil.setActivity(this);
		toDo = getActivity().getIntent().getStringExtra("willToDo");
		// initViews runs first so the fragments and pager exist before initData touches the input
		// method state.
		initViews();
		initData();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// In the route-release flow, leaving also starts MainActivity instead of only returning to
		// whatever is below on the back stack.
		if(!TextUtils.isEmpty(toDo) && toDo.equals("toReleaseRoute")){
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void initViews() {
		// The fragments must exist before the title listeners and the pager adapter refer to them.
		initFragments();
		// Only the starting page is handled here; onPageSelected rebuilds the title buttons on
		// later page changes.
		if (currentPage == 0) {
			setCommonTitle(new OnLeftClickListener() {

				@Override
				public void onLeftClick() {
					PersonInfoActivity.this.finish();
				}
			}, "我", "保存", new OnRightClickListener() {

				@Override
				public void onRightClick() {
					if(personInfoFragment!=null){
						personInfoFragment.saveInfo();
					}
				}
			});
		} else if (currentPage == 1) {
			setCommonTitle(new OnLeftClickListener() {

				@Override
				public void onLeftClick() {
					if(!TextUtils.isEmpty(toDo) && toDo.equals("toReleaseRoute")){
						Intent intent = new Intent(getActivity(), MainActivity.class);
						startActivity(intent);
					}
					PersonInfoActivity.this.finish();
				}
			}, "我", null, null);
			// Arriving on the car page from the route-release flow prompts the user to verify as a
			// car owner; the confirm callback does nothing.
			if(!TextUtils.isEmpty(toDo) && toDo.equals("toReleaseRoute")){
				VVDialogUtil.showTipsExample(getActivity(),"亲，来认个证吧，认证车主通过后就能接单了哦~", null, "知道了", new SelviFenTipsDialog.DialogListener() {

					@Override
					public void onSure() {
						
					}
				});
			}
		}
		vp_fragment = (ViewPager) findViewById(R.id.vp_fragment);
		// With only two pages, a limit of 2 keeps both fragments alive, so neither loses its view
		// when swiping.
		vp_fragment.setOffscreenPageLimit(2);
		viewPagerFragment = new ViewPagerFragment(getSupportFragmentManager());
		vp_fragment.setAdapter(viewPagerFragment);
		vp_fragment.setOnPageChangeListener(this);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setIndicatorColor(getResources().getColor(R.color.tab_indicator));
		tabs.setTabTextSelectColor(0xff007eff);
		tabs.setViewPager(vp_fragment);
		vp_fragment.setCurrentItem(currentPage);
		tabs.setOnPageChangeOutSideListener(this);
		rl_yellow_notice = (RelativeLayout) findViewById(R.id.rl_yellow_notice);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_oneLine = (TextView) findViewById(R.id.tv_oneLine);
		tv_twoLine = (TextView) findViewById(R.id.tv_twoLine);
	}

	/**
	 * 下一步顶部的事件
	 */
	private void nextEvent(){
		// On confirm, clears the right title button, then opens route release if the current user
		// has both nickname and sex, otherwise opens AddBaseInfoActivity tagged "carInfoFragment";
		// either way this activity finishes.
		VVDialogUtil.showTipsExample(getActivity(),
				"小薇正在为您审核，24小时内完成…\n快去发布路线吧，看看有多少人与您顺路…",
				"下次再说", "发布路线", new SelviFenTipsDialog.DialogListener() {

					@Override
					public void onSure() {
						setCommonTitleRightClick(null, null);
						User u = SelviFenApplication.getInstance().getUser_2();
						// A null user or a missing nickname or sex falls through to the base-info
						// screen.
						if (u != null
								&& !TextUtils.isEmpty(u
										.getU_nickname())
										&& !TextUtils.isEmpty(u
												.getU_sex())) {
							Intent intent = new Intent(PersonInfoActivity.this,
									DriverReleaseRouteActivity.class);
							startActivity(intent);
						} else{
							Intent intent = new Intent(PersonInfoActivity.this,
									AddBaseInfoActivity.class);
							intent.putExtra("from_which", "carInfoFragment");
							startActivity(intent);
						}
						finish();
					}
				});
	}
	/**
	 * Each fragment gets a "title" argument because getPageTitle reads it with no null check, so
	 * any page added here needs one.
	 */
	private void initFragments() {
		Bundle bundle = new Bundle();
		bundle.putString("title", "我的信息");
		personInfoFragment = new MinePersonInfoFragment();
		personInfoFragment.setArguments(bundle);

		Bundle bundle1 = new Bundle();
		bundle1.putString("title", "车辆信息");
		mineCarInfoOtherFragment = new MineCarInfoOtherFragment();
		mineCarInfoOtherFragment.setArguments(bundle1);

		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(personInfoFragment);
		fragmentList.add(mineCarInfoOtherFragment);
	}

	@Override
	public void initData() {
		// 获取七牛token
		CropImageUtil.getInstance().getNetQiNiuToken();
		// Starts in the keyboard state the personal-info page expects.
		verifyInputNameMethod();
	}

	/**
	 * Shows the soft keyboard when the logged-in user has an empty nickname and hides it
	 * otherwise; with no user it does nothing.
	 */
	public void verifyInputNameMethod(){
		User user = SelviFenApplication.getInstance().getUser_2();
		if(user!=null){
			if(TextUtils.isEmpty(user.getU_nickname())){
				showInputMethod();
			}else{
				hideInputMethod();
			}
		}
	}

	/**
	 * Same rule as verifyInputNameMethod, keyed on the car number instead.
	 */
	public void verifyInputCarNumMethod(){
		User user = SelviFenApplication.getInstance().getUser_2();
		if(user!=null){
			if(TextUtils.isEmpty(user.getU_car_num())){
				showInputMethod();
			}else{
				hideInputMethod();
			}
		}
	}
	/**
	 * Scroll state is not used.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Scroll progress is not used.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Rebuilds the title bar for the page just selected, since each page needs different buttons.
	 */
	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			setCommonTitleRightClick("保存",new OnRightClickListener() {

				@Override
				public void onRightClick() {
					personInfoFragment.saveInfo();
				}
			});
			// Returning to page 0 re-applies the nickname keyboard rule.
			verifyInputNameMethod();
		} else if(position == 1){
			// Only the route-release flow gets a next-step button on the car page; otherwise the
			// right button is cleared with empty text and no listener.
			if(!TextUtils.isEmpty(toDo) && toDo.equals("toReleaseRoute")){
				setCommonTitle(new OnLeftClickListener() {

					@Override
					public void onLeftClick() {
						if(!TextUtils.isEmpty(toDo) && toDo.equals("toReleaseRoute")){
							Intent intent = new Intent(getActivity(), MainActivity.class);
							startActivity(intent);
						}
						PersonInfoActivity.this.finish();
					}
				}, "我", "下一步", new OnRightClickListener() {

					@Override
					public void onRightClick() {
						nextEvent();
					}
				});
			}else{
				setCommonTitleRightClick("", null);
			}
			// The car page always hides the keyboard.
			hideInputMethod();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each result re-registers both callbacks on the CropImageUtil singleton, replacing any
		// set earlier, and passes the stored "token" preference along with the result.
		super.onActivityResult(requestCode, resultCode, data);
		Logger.i("==", "====Activity");
		String token = preService.getString("token");
		CropImageUtil.getInstance().setActivityResultListener(new CropImageUtil.OtherActivityResultListener() {
			@Override
			public void onOtherActivityResult(int requestCode, int resultCode, Intent data) {
				if(data != null){
					// Request 60 carries the name chosen in ProfessionSelectActivity under
					// "profession", reposted as a Profession event.
					if (requestCode == 60) {
						Bundle bundle=data.getExtras();
						if(bundle!=null){
							String professionStr = bundle.getString("profession");
							EventBus.getDefault().post(new Profession(professionStr));
						}
					}
					// Request 2001 splits "car_model" on '-', so "A-B-C" gives {"A","B","C"}. If
					// the string is null the split throws and three empty strings are used
					// instead.
					if(requestCode == 2001){
						String carModelName = data.getExtras().getString("car_model");
						try {
							carInfoSplit = carModelName.split("-");
						} catch (Exception e) {
							carInfoSplit = new String[]{"","",""};
							e.printStackTrace();
						}
						// The split result is forwarded only when carInfoFragment is non-null.
						if (carInfoFragment != null) {
							carInfoFragment.setOnCarSelect(carInfoSplit);
						}
					}
				}
			}
		});
		CropImageUtil.getInstance().onActivityResultCopy(requestCode, resultCode, data, this, true, null,token);
		/*
		 * 更新七牛云图片地址
		 * imageUploadPath 七牛上传后图片存放七牛的地址
		 * path 七牛上传后图片存放本地的地址
		 */
		CropImageUtil.getInstance().setUploadQiNiuStatus(new CropImageUtil.UploadQiNiuStatus() {

			@Override
			public void success(String imageUploadPath, int requestcode,String path) {
				Logger.i("==", "个人信息requestcode"+requestcode);
				// Upload codes map to events: 2 ID card and 3 driving licence post VerifyOwner
				// with the matching flag set, 4 posts PersonAvatar, 5 posts LoveCar. Any other
				// code posts nothing. PersonAvatar and LoveCar take the local path first, while
				// VerifyOwner takes the upload path first.
				switch (requestcode) {
				case 2:// 个人身份证
					EventBus.getDefault().post(new VerifyOwner(true, false,imageUploadPath,path));
					break;
				case 3:// 行驶证
					EventBus.getDefault().post(new VerifyOwner(false, true,imageUploadPath,path));
					break;
				case 4:// 我的头像
					EventBus.getDefault().post(new PersonAvatar(path,imageUploadPath));
					break;
				case 5:// 我的爱车
					EventBus.getDefault().post(new LoveCar(path,imageUploadPath));
					break;
				}
			}

			// A failed upload posts nothing.
			@Override
			public void fail() {

			}
		});
	}

	/**
	 * Reads fragmentList on every call, so its size fixes the page count.
	 */
	class ViewPagerFragment extends FragmentPagerAdapter {
		public ViewPagerFragment(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			Fragment fragment = fragmentList.get(position);
			// Throws if the fragment was given no arguments.
			String title = fragment.getArguments().getString("title");
			return title;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger.e(TAG, "onSaveInstanceState");
		// Unregisters this activity from CommonUtil when state is saved.
		CommonUtil.setActivity(null);
	}

	/**
	 * Banner variant with no icon and a single line asking the user to complete the car
	 * information.
	 */
	public void setVerifyNoNotice(){
		rl_yellow_notice.setVisibility(View.VISIBLE);
		iv_icon.setVisibility(View.GONE);
		tv_oneLine.setText("车辆信息全部填写后，就能申请认证车主了哦~");
		tv_twoLine.setVisibility(View.GONE);
	}
	/**
	 * 正在审核中
	 */
	public void setVerifyNoticeing(){
		// Shows the icon and both text lines; in the route-release flow it also restores the
		// next-step title button.
		rl_yellow_notice.setVisibility(View.VISIBLE);
		iv_icon.setVisibility(View.VISIBLE);
		iv_icon.setImageResource(R.drawable.vv_carinfo_verifying);
		tv_oneLine.setText("正在审核中...");
		tv_twoLine.setVisibility(View.VISIBLE);
		tv_twoLine.setText("小薇将在1个工作日内完成审核...");
		if(!TextUtils.isEmpty(toDo) && toDo.equals("toReleaseRoute")){
			setCommonTitle(new OnLeftClickListener() {

				@Override
				public void onLeftClick() {
					if(!TextUtils.isEmpty(toDo) && toDo.equals("toReleaseRoute")){
						Intent intent = new Intent(PersonInfoActivity.this, MainActivity.class);
						startActivity(intent);
					}
					PersonInfoActivity.this.finish();
				}
			}, "我", "下一步", new OnRightClickListener() {

				@Override
				public void onRightClick() {
					nextEvent();
				}
			});
		}
	}
	/**
	 * 修改成功
	 */
	public void setVerifyNoticeSuccess(){
		rl_yellow_notice.setVisibility(View.GONE);
	}
	/**
	 * 修改
	 */
	public void setVerifyNoticeGone(){
		rl_yellow_notice.setVisibility(View.GONE);
	}

	/**
	 * 审核失败
	 * @param errMsg 错误的原因
	 */
	public void setVerifyNoticeFailed(String errMsg){
		rl_yellow_notice.setVisibility(View.VISIBLE);
		iv_icon.setVisibility(View.VISIBLE);
		iv_icon.setImageResource(R.drawable.vv_carinfo_verify_failed);
		tv_oneLine.setText("亲，审核没通过哎，请改后重新提交...");
		tv_twoLine.setVisibility(View.VISIBLE);
		tv_twoLine.setText("原因：" + errMsg);
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// Fragments are resumed at this point, so the flag turns true.
		isCheckFragment = true;
	}

	public boolean getCheckFragment() {
		return isCheckFragment;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared on both pause and stop so the flag stays false while the activity is not in the
		// foreground.
		isCheckFragment = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isCheckFragment = false;
	}

}
