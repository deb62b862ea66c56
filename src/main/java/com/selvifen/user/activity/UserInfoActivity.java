/*
 * Shows another user's profile as a passenger (personType 1) or a driver (personType 2), with the
 * avatar, name, age, profession, follow count, a photo album or car tab, label rows, three rating
 * bars and a paged list of evaluations. onCreate reads the intent extras, then initViews binds
 * views and listeners, and initData picks the user id and evaluation type before it requests the
 * profile and the first evaluation page. The server callbacks fill the views, and the profile
 * callback also stores mPersonInfo, which the follow and add-friend clicks need. The pull-down and
 * pull-up paths share mPage, mEvaluateListAdapter and count, and pull-up appends to the adapter
 * that pull-down created. A scroll listener moves the title between two bars, using a height
 * measured when the window gains focus.
 */
package com.selvifen.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.handmark.pulltorefresh.library.MyPullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.TopFloatScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvifen.activity.BaseActivity;
import com.selvifen.activity.ImagePagerActivity;
import com.selvifen.adapter.EvaluateListAdapter;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.DriverAndPassengerSayInfo;
import com.selvifen.model.Evaluate;
import com.selvifen.model.Label;
import com.selvifen.model.PersonInfo;
import com.selvifen.model.UserCenter;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.ImageLoaderUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.NumberFormatUtil;
import com.selvifen.util.ProfessionUtil;
import com.selvifen.util.VVDialogUtil;
import com.selvifen.view.CircleImageView;
import com.selvifen.view.CommonRatingBar;
import com.selvifen.view.LinearLayoutForListView;
import com.selvifen.view.MyGridView;
import com.selvifen.view.UserCenterLabelsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 人的信息页面 1.乘客信息，2.司机信息
 * 
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Log tag used when the evaluation page number is logged.
	 */
	private static final String TAG = "UserInfoActivity";

	private ImageView ivBack;// 标题栏返回
	private ImageView ivAdd;// 标题栏添加拼友

	private LinearLayout onTopTitleBarLayout;// 滑到顶部时，标题
	/**
	 * Shown while the title sits in the first-screen bar, and hidden while the scroll listener has
	 * docked the title in onTopTitleBarLayout.
	 */
	private View ve;
	/**
	 * Its bottom edge becomes titleBarHeight in onWindowFocusChanged, which sets where the title
	 * docks.
	 */
	private View empty;// 第一屏，在背景图中间的空显示区域，标题栏底部对齐
	// 第一屏标题
	private LinearLayout titleBarLayout;
	/**
	 * The single title view that the scroll listener moves between titleBarLayout and
	 * onTopTitleBarLayout.
	 */
	private LinearLayout titleLayout;

	private CircleImageView civAvatar;// 头像
	private ImageView iv_gender;// 性别标识
	private TextView tvName;// 昵称
	private TextView tvAge;// 年龄
	private TextView tvProfession;// 行业
	private ImageView imgCompanyLogo; // 公司LOGO
	private TextView tvAttension;// 关注度

	// 相册布局
	private LinearLayout wholePicLayout;

	// TAB
	private LinearLayout tabLayout;
	/**
	 * Found by the same id as llPicInfoLayout, so both fields refer to the same view.
	 */
	private LinearLayout picInfoLayout;
	private RelativeLayout carInfoLayout;
	private TextView tvTabPic;
	private TextView tvTabCar;
	private View lineGray;
	private View lineBlue;
	private ImageView civCarPic;
	private TextView tvCarColor;
	private TextView tvCarModel;
	private TextView tvCarNum;
	private MyGridView picGridView;// 用户相册
	private LinearLayout llPicInfoLayout;
	private TextView tvPhotoEmpty;// 用户无相册空显示
	private TextView tvPicEmpty;// 用户无照片显示

	// 印象标签
	private TextView tvEmptyImpressionLabel;
	private LinearLayout impressionLabeContainerlLayout;
	// 兴趣爱好
	private TextView tvEmptyHobby;
	private LinearLayout hobbyContainerLayout;
	// 常出没
	private TextView tvEmptyAddrs;
	private LinearLayout addrsContainerLayout;
	// 梦想
	private TextView tvEmptyDream;
	private LinearLayout dreamContainerLayout;
	// 家乡
	private TextView tvEmptyHomeTown;

	private LinearLayout hometownContainerLayout;
	private TextView tvHometownLabel;

	private TextView tvNums;// 拼车次数
	private CommonRatingBar crbStars;
	private TextView tvScore;// 综合评分数字
	// 评价进度条
	private ProgressBar pbEvaluate1, pbEvaluate2, pbEvaluate3;
	private TextView tvEvaluateScore1, tvEvaluateScore2, tvEvaluateScore3;
	private TextView tvEvaluate1, tvEvaluate2, tvEvaluate3;
	private TextView tvEmpty;// 列表为空时的提示
	private LinearLayout llEvaluateTitle;// 评价列表标题
	private LinearLayoutForListView evaluateListView;

	/**
	 * Set by the profile callback and null until then, so the follow and add-friend clicks do
	 * nothing before the profile arrives.
	 */
	private PersonInfo mPersonInfo;
	/**
	 * Created only by a pull-down that returns a non-empty page. pullUpToRefresh checks it to
	 * decide between the first page and the next page.
	 */
	private EvaluateListAdapter mEvaluateListAdapter;
	/**
	 * Set to 0 when the person_type extra is missing or not a number. Any value other than 1 or 2
	 * leaves the tabs and rating labels as the layout defines them.
	 */
	private int personType;

	/**
	 * initData may replace it with an id from driverAndPassengerSayInfo.
	 */
	private String uid;// 需要的该用户信息
	/**
	 * Avatar URL set by setUserInfo and opened full size when the avatar is tapped.
	 */
	private String avatar;

	/**
	 * Written from the profile in setTagsInfo, and read by the add-friend click to skip the
	 * request for an existing friend.
	 */
	private boolean isFriend = false;// 是否已经是好友 默认false
	/**
	 * Written on tab clicks. selectTab takes its tab number as an argument rather than from this
	 * field.
	 */
	private int mTab = 0;// 0=相册, 1=车辆

	private MyPullToRefreshScrollView mScrollView;
	/**
	 * Bottom of the empty view. It stays 0 until the window first gains focus.
	 */
	private int titleBarHeight;
	/**
	 * One-based page index. Pull-down resets it to 1, pull-up raises it before its request, and a
	 * failed pull-up lowers it again.
	 */
	private int mPage = 1;
	/**
	 * Evaluation type sent with every evaluation request. initData sets 2 for a passenger and 1
	 * for a driver, and for any other person type it stays 1.
	 */
	private int type = 1;// 评价类型
	/**
	 * Optional extra. When present, initData takes the passenger or driver id from it instead of
	 * the u_id extra.
	 */
	private DriverAndPassengerSayInfo driverAndPassengerSayInfo;

	/**
	 * Set to the list size after each non-empty pull-up append. While it is 0, an empty pull-down
	 * shows the empty message and turns off pull-up.
	 */
	private int count = 0;// 刷新数据的时候判断 当listview第一次为空 后面上拉刷新不再显示空数据

	/**
	 * Reads the intent extras, then builds the views and starts loading. The order matters because
	 * initData and the callbacks use views bound in initViews.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		try {
			// The extra is a string. A missing extra gives Integer.parseInt a null and a
			// non-number gives bad text, and both throw, so the catch sets 0.
			personType = Integer.parseInt(getIntent().getStringExtra(
					"person_type"));
		} catch (Exception e) {
			personType = 0;
		}
		uid = getIntent().getStringExtra("u_id");// 获取用户ID
		driverAndPassengerSayInfo = (DriverAndPassengerSayInfo) getIntent()
				.getSerializableExtra("DriverAndPassengerSayInfo");
		initViews();
		initData();
	}

	/**
	 * Binds every view, installs the scroll and refresh listeners, and applies the labels and tab
	 * visibility for the current personType.
	 */
	@Override
	public void initViews() {
		// 标题栏
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivAdd = (ImageView) findViewById(R.id.iv_add);
		tvAttension = (TextView) findViewById(R.id.tv_attention);

		titleBarLayout = (LinearLayout) findViewById(R.id.rl_title_bar);
		onTopTitleBarLayout = (LinearLayout) findViewById(R.id.rl_title_bar_on_top);
		titleLayout = (LinearLayout) findViewById(R.id.ll_title);

		// 第一屏容器
		ve = findViewById(R.id.v_empty);
		empty = findViewById(R.id.view_empty);

		// 用户基本信息
		tvName = (TextView) findViewById(R.id.person_info_name);
		iv_gender = (ImageView) findViewById(R.id.iv_gender);
		tvProfession = (TextView) findViewById(R.id.person_info_profession);
		tvAge = (TextView) findViewById(R.id.person_info_age);
		imgCompanyLogo = (ImageView) findViewById(R.id.img_company_logo);
		civAvatar = (CircleImageView) findViewById(R.id.person_info_head);

		wholePicLayout = (LinearLayout) findViewById(R.id.layout_pic);
		tabLayout = (LinearLayout) findViewById(R.id.layout_person_info_tab);
		picInfoLayout = (LinearLayout) findViewById(R.id.layout_person_info_pic_info);
		carInfoLayout = (RelativeLayout) findViewById(R.id.layout_person_info_car_info);
		tvTabPic = (TextView) findViewById(R.id.tv_tab_user_pics);
		tvTabCar = (TextView) findViewById(R.id.tv_tab_car_pic);
		lineGray = findViewById(R.id.line_gray);
		lineBlue = findViewById(R.id.line_blue);
		picGridView = (MyGridView) findViewById(R.id.gv_person_pics);
		llPicInfoLayout = (LinearLayout) findViewById(R.id.layout_person_info_pic_info);
		tvPhotoEmpty = (TextView) findViewById(R.id.tv_empty_pic);
		tvPicEmpty = (TextView) findViewById(R.id.driver_info_empty_text);

		civCarPic = (ImageView) findViewById(R.id.driver_info_car_pic);
		tvCarColor = (TextView) findViewById(R.id.driver_car_color);
		tvCarModel = (TextView) findViewById(R.id.driver_car_model);
		tvCarNum = (TextView) findViewById(R.id.driver_car_number);

		// 标签列表
		hometownContainerLayout = (LinearLayout) findViewById(R.id.ll_hometown_container);
		impressionLabeContainerlLayout = (LinearLayout) findViewById(R.id.ll_impression_label_container);
		hobbyContainerLayout = (LinearLayout) findViewById(R.id.ll_hobby_container);
		addrsContainerLayout = (LinearLayout) findViewById(R.id.ll_addrs_container);
		dreamContainerLayout = (LinearLayout) findViewById(R.id.ll_dream_container);

		// 标签列表为空时的显示
		tvEmptyHomeTown = (TextView) findViewById(R.id.tv_empty_hometown);
		tvEmptyImpressionLabel = (TextView) findViewById(R.id.tv_empty_impression_label);
		tvEmptyHobby = (TextView) findViewById(R.id.tv_empty_hobby);
		tvEmptyAddrs = (TextView) findViewById(R.id.tv_empty_addrs);
		tvEmptyDream = (TextView) findViewById(R.id.tv_empty_dream);
		tvHometownLabel = (TextView) findViewById(R.id.tv_lable);

		// 星级评价
		tvNums = (TextView) findViewById(R.id.person_info_pinche_num);
		crbStars = (CommonRatingBar) findViewById(R.id.driver_info_rating_bar);
		tvScore = (TextView) findViewById(R.id.driver_info_score);
		pbEvaluate1 = (ProgressBar) findViewById(R.id.pb_evaluate_score_1);
		pbEvaluate2 = (ProgressBar) findViewById(R.id.pb_evaluate_score_2);
		pbEvaluate3 = (ProgressBar) findViewById(R.id.pb_evaluate_score_3);
		tvEvaluateScore1 = (TextView) findViewById(R.id.evaluate_score_num1);
		tvEvaluateScore2 = (TextView) findViewById(R.id.evaluate_score_num2);
		tvEvaluateScore3 = (TextView) findViewById(R.id.evaluate_score_num3);
		tvEvaluate1 = (TextView) findViewById(R.id.evaluate_score_txt1);
		tvEvaluate2 = (TextView) findViewById(R.id.evaluate_score_txt2);
		tvEvaluate3 = (TextView) findViewById(R.id.evaluate_score_txt3);

		// Tv空显示
		tvEmpty = (TextView) findViewById(R.id.tv_empty_data);
		llEvaluateTitle = (LinearLayout) findViewById(R.id.ly_evaluate_title);

		// 评价列表
		evaluateListView = (LinearLayoutForListView) findViewById(R.id.person_info_pull_refresh_list);
		mScrollView = (MyPullToRefreshScrollView) findViewById(R.id.user_info_scrollview);

		// 设置滚动监听
		mScrollView.setOnScrollListener(new TopFloatScrollView.OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				// The title docks when scrollY reaches twice titleBarHeight. For example, with a
				// height of 300 it moves up at scrollY 600 and moves back below 600. Before the
				// height is measured it is 0, so any scrollY of 0 or more docks it.
				if (scrollY - titleBarHeight >= titleBarHeight) {// 需要向上移动多少距离
					// The parent check means the view moves once per crossing and not on every
					// scroll event. Adding a view that still has a parent would throw
					// IllegalStateException.
					if (titleLayout.getParent() != onTopTitleBarLayout) {
						titleBarLayout.removeView(titleLayout);
						onTopTitleBarLayout.addView(titleLayout);
						ve.setVisibility(View.GONE);
					}
				} else {
					if (titleLayout.getParent() != titleBarLayout) {
						onTopTitleBarLayout.removeView(titleLayout);
						titleBarLayout.addView(titleLayout);
						ve.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		// A passenger is rated on punctuality, politeness and wanting to ride again. No tabs are
		// shown, only the album.
		if (personType == 1) {
			tvEvaluate1.setText("守时");
			tvEvaluate2.setText("礼貌");
			tvEvaluate3.setText("想再约TA");

			tabLayout.setVisibility(View.GONE);
			picInfoLayout.setVisibility(View.VISIBLE);
			carInfoLayout.setVisibility(View.GONE);
		} else if (personType == 2) {
			tvEvaluate1.setText("守时");
			tvEvaluate2.setText("想再约TA");
			tvEvaluate3.setText("指定地点接送");

			tabLayout.setVisibility(View.VISIBLE);
			selectTab(0);
		}
		// Both pull directions start enabled. An empty first evaluation page later limits this to
		// pull-down only.
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);

		mScrollView.getLoadingLayoutProxy().setLastUpdatedLabel("");
		mScrollView.getLoadingLayoutProxy().setPullLabel("上拉刷新...");
		mScrollView.getLoadingLayoutProxy().setRefreshingLabel("微微正在帮您刷新...");
		mScrollView.getLoadingLayoutProxy().setReleaseLabel("松开立即刷新...");

		// A pull-down reloads page 1 and a pull-up loads the next page.
		mScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<TopFloatScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<TopFloatScrollView> refreshView) {
						pullDownToRefresh();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<TopFloatScrollView> refreshView) {
						pullUpToRefresh();
					}

				});

		// 标题栏事件
		ivBack.setOnClickListener(this);
		ivAdd.setOnClickListener(this);
		tvAttension.setOnClickListener(this);
		tvTabPic.setOnClickListener(this);
		tvTabCar.setOnClickListener(this);
		civAvatar.setOnClickListener(this);
	}

	/**
	 * Requests page mPage of 10 evaluations, with type sent as text, through
	 * pullDownGetEvaluateListCallBack, which replaces the whole list. If the call throws, the
	 * exception is only printed.
	 */
	public void pullDownToRefresh() {
		mPage = 1;
		Logger.d(TAG, "-------------currentPage" + mPage);
		try {
			ServerDataAccessUtil.getPersonEvaluate(uid, type + "", mPage, 10,
					pullDownGetEvaluateListCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends the next page of 10 through pullUpGetEvaluateListCallBack. For example, after a
	 * pull-down it sends page 2, and if that fails mPage returns to 1 so the same page is asked
	 * for again.
	 */
	public void pullUpToRefresh() {
		// Until a pull-down has brought a list, the first page is fetched instead.
		if (mEvaluateListAdapter == null) {
			pullDownToRefresh();
			return;
		}
		// The page is advanced before the request is sent, and moved back when the request
		// fails.
		mPage++;
		Logger.d(TAG, "-------------currentPage" + mPage);
		try {
			ServerDataAccessUtil.getPersonEvaluate(uid, type + "", mPage, 10,
					pullUpGetEvaluateListCallBack);
		} catch (Exception e) {
			mPage--;
			e.printStackTrace();
		}
	}

	/**
	 * The layout is not measured yet in onCreate, so the height of the first-screen area is read
	 * here once the window has focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			titleBarHeight = empty.getBottom();
		}
	}

	/**
	 * Picks the uid and evaluation type, then starts the profile request and the first evaluation
	 * page. The two requests run independently.
	 */
	@Override
	public void initData() {
		// The id taken from the extra depends on personType: the passenger id for 1 and the driver
		// id for 2. Other values keep the id from u_id.
		if (driverAndPassengerSayInfo != null) {
			if (personType == 1) {
				uid = driverAndPassengerSayInfo.getE_p_u_id();
			} else if (personType == 2) {
				uid = driverAndPassengerSayInfo.getE_d_u_id();
			}
		}
		// An empty uid skips the profile request, but the evaluation pull below still runs with
		// that uid.
		if (!TextUtils.isEmpty(uid)) {
			ServerDataAccessUtil.getPersonInfo(uid,
					getPersonInfoAsyncHttpResponseHandler);
		}
		
		if(personType == 1){
			type = 2;
		}else if(personType == 2){
			type = 1;
		}
		// 获取评价列表
		pullDownToRefresh();// 拉取用户评价列表
	}

	/**
	 * Sends each click to its action by view id. Follow and add-friend need a loaded profile with
	 * a non-empty id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			UserInfoActivity.this.finish();
			break;
		case R.id.tv_attention:// 关注
			if (mPersonInfo != null
					&& !TextUtils.isEmpty(mPersonInfo.getU_id())) {
				// If the follow request throws, the exception is discarded and nothing changes on
				// screen.
				try {
					ServerDataAccessUtil.userLike(mPersonInfo.getU_id(),
							userLikeAsyncHttpResponseHandler);
				} catch (Exception e) {

				}
			}
			break;

		case R.id.iv_add:// 添加拼友
			if (mPersonInfo != null
					&& !TextUtils.isEmpty(mPersonInfo.getU_id())) {
				// Uses the friend flag from the last profile load, so no request is sent for
				// someone already marked as a friend.
				if (!isFriend) {// 如果不是好友
					try {
						ServerDataAccessUtil.userFriendAdd(
								mPersonInfo.getU_id(),
								userFriendAddAsyncHttpResponseHandler);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;

		case R.id.person_info_head:// 点击头像查看大图
			// Before the profile loads, avatar is still null and is passed on unchanged.
			CommonUtil.lookBigPic(getSupportFragmentManager(), avatar);
			break;
		case R.id.tv_tab_user_pics:
			mTab = 0;
			selectTab(0);
			break;
		case R.id.tv_tab_car_pic:
			mTab = 1;
			selectTab(1);
			break;

		}
	}

	/**
	 * Tab 1 shows the car panel and any other value shows the album. The alpha of 00 in the color
	 * string makes the underline under the unselected tab invisible.
	 */
	private void selectTab(int tab) {
		if (tab == 1) {
			tvTabPic.setTextColor(getResources().getColor(
					R.color.p_relase_route_gray_txt));
			lineBlue.setBackgroundColor(Color.parseColor("#00ffffff"));
			tvTabCar.setTextColor(getResources().getColor(
					R.color.p_relase_route_blue_txt));
			lineGray.setBackgroundColor(getResources().getColor(
					R.color.p_relase_route_blue_txt));
			carInfoLayout.setVisibility(View.VISIBLE);
			picInfoLayout.setVisibility(View.GONE);
		} else {
			tvTabPic.setTextColor(getResources().getColor(
					R.color.p_relase_route_blue_txt));
			lineBlue.setBackgroundColor(getResources().getColor(
					R.color.p_relase_route_blue_txt));
			tvTabCar.setTextColor(getResources().getColor(
					R.color.p_relase_route_gray_txt));
			lineGray.setBackgroundColor(Color.parseColor("#00ffffff"));
			carInfoLayout.setVisibility(View.GONE);
			picInfoLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Adds or removes one from the given count unless isInit is set, clamps the result at 0, then
	 * shows the filled or empty icon according to add. For example, with isInit false, add false
	 * and a count of 0, the count becomes -1, is clamped to 0 and shows the empty icon.
	 */
	private void setAttention(boolean isInit, boolean add, int attentions) {
		if (!isInit) {// 只要不是初始化是 就对关注讲行+1 或 -1
			if (add) {
				attentions++;
			} else {
				attentions--;
			}
		}

		if (attentions < 0) {
			attentions = 0;
		}
		tvAttension.setText(attentions + "");
		if (add) {
			tvAttension.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.attention), null,
					null, null);
		} else {
			tvAttension.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.no_attention), null,
					null, null);
		}

	}

	/**
	 * 设置标签等信息
	 * 
	 * @param userCenter
	 */
	private void setTagsInfo(UserCenter userCenter) {
		/*------  列表  ------*/
		// 被访人的信息
		isFriend = userCenter.is_friend();// 是否为好友
		// The filled icon needs both a like from the viewer and a positive count, so a count of 0
		// always shows the empty icon.
		boolean is_attention = userCenter.is_liked();
		int attention_count = userCenter.getLiked_count();
		if (isFriend) {// 已添加
			ivAdd.setImageResource(R.drawable.had_add_icon);
		} else {// 没有添加
			ivAdd.setImageResource(R.drawable.add_icon);
		}
		tvAttension.setText(attention_count + "");
		if (attention_count > 0 && is_attention) {
			tvAttension.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.attention), null,
					null, null);
		} else {
			tvAttension.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.no_attention), null,
					null, null);
		}
		// 设置相册
		final ArrayList<String> pic_list = userCenter.getPic_list();
		// 150dp in pixels, used as the album height when there are no photos.
		int height = dp2Px(this, 150);
		wholePicLayout.setVisibility(View.VISIBLE);
		// With photos, the grid gets an adapter that sizes four square cells per row from the
		// screen width.
		if (pic_list != null && pic_list.size() > 0) {
			// 有照片
			llPicInfoLayout.setVisibility(View.VISIBLE);
			tvPhotoEmpty.setVisibility(View.GONE);
			picGridView.setVisibility(View.VISIBLE);

			WindowManager wm = this.getWindowManager();
			int wh = wm.getDefaultDisplay().getWidth();

			ImageBaseAdapter imageAdapter = new ImageBaseAdapter(pic_list, wh);
			picGridView.setAdapter(imageAdapter);
			imageAdapter.notifyDataSetChanged();

			// 点击图片，进行浏览!
			picGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View v,
						int position, long id) {
					imageBrower(position, pic_list);
				}
			});
		} else {
			// 没有照片的显示
			picInfoLayout.getLayoutParams().height = height;
			if (personType == 2) {
				tvPhotoEmpty.setVisibility(View.VISIBLE);
				picGridView.setVisibility(View.GONE);
			}else{
				wholePicLayout.setVisibility(View.GONE);
			}
		}

		// 添加标签
		addLabelLayout(impressionLabeContainerlLayout, tvEmptyImpressionLabel,
				"印象标签", getList(userCenter.getTag_list()));
		addLabelLayout(hobbyContainerLayout, tvEmptyHobby, "兴趣爱好",
				getList(userCenter.getHobby_list()));
		addLabelLayout(addrsContainerLayout, tvEmptyAddrs, "常出没地",
				getList(userCenter.getPlace_list()));
		addLabelLayout(dreamContainerLayout, tvEmptyDream, "梦想",
				getList(userCenter.getDream_list()));
		PersonInfo personInfo = userCenter.getUser_info();
		// The hometown is a single label added straight to its container, with no width check and
		// no more arrow.
		if ((userCenter.getUser_info() != null && !TextUtils.isEmpty(personInfo
				.getU_hometown().trim()))) {
			tvEmptyHomeTown.setVisibility(View.GONE);
			hometownContainerLayout.addView(getLabelView(personInfo
					.getU_hometown()));
		} else {
			tvEmptyHomeTown.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置用户信息
	 * 
	 * @param personInfo
	 *            信息实体
	 */
	private void setUserInfo(final PersonInfo personInfo) {
		if (personInfo != null) {

			/*------  基本信息  ------*/

			avatar = personInfo.getU_avatar();
			// 头像
			if ("1".equals(personInfo.getU_sex())) {
				ImageLoader.getInstance().displayImage(avatar, civAvatar,
						ImageLoaderUtil.optionsFaceMan);
			} else if ("2".equals(personInfo.getU_sex())) {
				ImageLoader.getInstance().displayImage(avatar, civAvatar,
						ImageLoaderUtil.optionsFaceWoman);
			} else {
				// 默认就给男的
				ImageLoader.getInstance().displayImage(avatar, civAvatar,
						ImageLoaderUtil.optionsFaceMan);
			}

			// 名字
			if (!TextUtils.isEmpty(personInfo.getU_nickname())) {// 不为空
				// 性别标示
				if ("1".equals(personInfo.getU_sex())) {
					tvName.setText(personInfo.getU_nickname().trim() + "先生");// 男
					iv_gender.setImageDrawable(getResources().getDrawable(
							R.drawable.gerden_icon_male));
				} else if ("2".equals(personInfo.getU_sex())) {
					tvName.setText(personInfo.getU_nickname().trim() + "女士");// 女士
					iv_gender.setImageDrawable(getResources().getDrawable(
							R.drawable.gerden_icon_female));
				}
			} else {
				tvName.setText("");// 为空
			}

			// 年龄
			if (!TextUtils.isEmpty(personInfo.getU_age())) {
				tvAge.setVisibility(View.VISIBLE);
				tvAge.setText(personInfo.getU_age());
			} else {
				tvAge.setVisibility(View.GONE);
			}

			// 公司LOGO
			String companyLogo = personInfo.getCompany_logo();
			if (!TextUtils.isEmpty(companyLogo)) {
				ImageLoader.getInstance().displayImage(companyLogo,
						imgCompanyLogo);
				imgCompanyLogo.setVisibility(View.VISIBLE);
			} else {
				imgCompanyLogo.setVisibility(View.GONE);

			}

			// 获取职业
			String professionStr = ProfessionUtil.getInstance().getProfession(
					personInfo.getU_profession().trim());
			if (TextUtils.isEmpty(professionStr)) {
				professionStr = "未填写";
			}
			tvProfession.setText("行业：" + professionStr);

			// 拼车数量
			int pinche_times = 0;
			// 综合评分
			int evaluate_score = 0;
			int evaluate_sum = 0;
			// A passenger uses the U_p_ counters and a driver the U_d_ counters. Empty strings
			// count as 0. A non-numeric string makes Integer.parseInt throw NumberFormatException,
			// which this method does not catch.
			if (personType == 1) {
				if (TextUtils.isEmpty(personInfo.getU_p_startoff_sum())) {
					pinche_times = 0;
				} else {
					pinche_times = Integer.parseInt(personInfo
							.getU_p_startoff_sum());
				}

				if (TextUtils.isEmpty(personInfo.getU_p_evaluate_score())) {
					evaluate_score = 0;
				} else {
					evaluate_score = Integer.parseInt(personInfo
							.getU_p_evaluate_score());
				}

				if (TextUtils.isEmpty(personInfo.getU_p_evaluate_sum())) {
					evaluate_sum = 0;
				} else {
					evaluate_sum = Integer.parseInt(personInfo
							.getU_p_evaluate_sum());
				}

				tvNums.setText("（共乘" + pinche_times + "次）");

			} else if (personType == 2) {

				// Tapping the car photo opens it full size from the same profile object.
				civCarPic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonUtil.lookBigPic(getSupportFragmentManager(),
								personInfo.getU_car_pic());
					}
				});

				if (TextUtils.isEmpty(personInfo.getU_d_startoff_sum())) {
					pinche_times = 0;
				} else {
					pinche_times = Integer.parseInt(personInfo
							.getU_d_startoff_sum());
				}
				if (TextUtils.isEmpty(personInfo.getU_d_evaluate_score())) {
					evaluate_score = 0;
				} else {
					evaluate_score = Integer.parseInt(personInfo
							.getU_d_evaluate_score());
				}
				if (TextUtils.isEmpty(personInfo.getU_d_evaluate_sum())) {
					evaluate_sum = 0;
				} else {
					evaluate_sum = Integer.parseInt(personInfo
							.getU_d_evaluate_sum());
				}

				tvNums.setText("（共搭" + pinche_times + "人）");
				/*------  车辆信息  ------*/
				String carPicUrl = personInfo.getU_car_pic();// 图片
				String carColor = personInfo.getU_car_color();
				tvCarColor.setText(carColor);// 颜色
				String carBrandAndModel = personInfo.getU_car_model();
				tvCarModel.setText(carBrandAndModel);// 车辆型号
				String carnum = personInfo.getU_car_num().trim();
				// Only a plate of exactly 7 characters is masked. It keeps the first character and
				// characters 4 to 6, so "ABCDEFG" shows as "A***EFG". Any other length leaves the
				// plate text as it was.
				if (!TextUtils.isEmpty(carnum) && carnum.length() == 7) {
					tvCarNum.setText(carnum.substring(0, 1) + "***"
							+ carnum.substring(4));
				}

				// The car photo is shown when it has a URL, and otherwise the empty text takes its
				// place.
				if (!TextUtils.isEmpty(carPicUrl)) {
					tvPicEmpty.setVisibility(View.GONE);
					civCarPic.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(carPicUrl, civCarPic);
				} else {
					civCarPic.setVisibility(View.GONE);
					tvPicEmpty.setVisibility(View.VISIBLE);
				}
			}

			// 设置综合评分为整数
			if (evaluate_sum != 0) {
				crbStars.setNumSelected(evaluate_score / evaluate_sum);
				tvScore.setText(evaluate_score / evaluate_sum + "");
			} else {
				crbStars.setNumSelected(getResources().getInteger(
						R.integer.default_evaluate_stars));
				tvScore.setText(getResources().getString(
						R.string.default_evaluate_score));
			}
		}
	}

	/**
	 * 设置评价的分数
	 * 
	 * @param personInfo
	 *            PersonInfo实体
	 */
	private void setEvaluateScore(PersonInfo personInfo) {
		// Each bar shows the share of evaluations that gave that trait. The order matches the
		// labels set in initViews: for a passenger punctual, polite, ride again, and for a driver
		// punctual, ride again, set place.
		if (personType == 1) {// 乘客
			// 守时
			int sum = NumberFormatUtil.string2Int(personInfo
					.getU_p_evaluate_sum().trim(), 0);// 评价总数
			int pus = personInfo.getU_p_evaluate_punctural_sum();// 被评价的守时总数
			int pas = personInfo.getU_p_evaluate_see_again_sum();// 被评价的想再约TA总数
			int pos = personInfo.getU_p_evaluate_politely_sum();// 被评价的礼貌总数
			// string2Int gives 0 for an unparsable total, so with no usable total all three bars
			// show 100%.
			if (sum <= 0) {
				setEvaluateScore(100, 100, 100);
			} else {
				// For example, 6 punctual votes out of 8 pass 0.75 to double2Percentage. The
				// division is done in double so the fraction is not cut to 0.
				pus = NumberFormatUtil.double2Percentage(pus / (double) sum);
				pos = NumberFormatUtil.double2Percentage(pos / (double) sum);
				pas = NumberFormatUtil.double2Percentage(pas / (double) sum);
				setEvaluateScore(pus, pos, pas);
			}
		} else if (personType == 2) {
			// 守时
			int sum = NumberFormatUtil.string2Int(personInfo
					.getU_d_evaluate_sum().trim(), 0);// 评价总数
			int pus = personInfo.getU_d_evaluate_punctural_sum();// 被评价的守时总数
			int pas = personInfo.getU_d_evaluate_see_again_sum();// 被评价的想再约TA总数
			int pss = personInfo.getU_d_evaluate_spec_location_sum();// 被评价的指定地点接送总数
			if (sum <= 0) {
				setEvaluateScore(100, 100, 100);
			} else {
				pus = NumberFormatUtil.double2Percentage(pus / (double) sum);
				pas = NumberFormatUtil.double2Percentage(pas / (double) sum);
				pss = NumberFormatUtil.double2Percentage(pss / (double) sum);
				setEvaluateScore(pus, pas, pss);
			}
		}
	}

	/**
	 * 设置评价的分数
	 * 
	 * @param score1
	 *            评价条1的分数 百分比
	 * @param score2
	 *            评价条2的分数 百分比
	 * @param score3
	 *            评价条3的分数 百分比
	 */
	private void setEvaluateScore(int score1, int score2, int score3) {
		// Each value goes to a progress bar and to its text with a percent sign added.
		pbEvaluate1.setProgress(score1);
		pbEvaluate2.setProgress(score2);
		pbEvaluate3.setProgress(score3);
		tvEvaluateScore1.setText(score1 + "%");
		tvEvaluateScore2.setText(score2 + "%");
		tvEvaluateScore3.setText(score3 + "%");
	}

	/**
	 * 获取用户详细信息的回调
	 */
	private final ServerCallBack getPersonInfoAsyncHttpResponseHandler = new ServerCallBack() {

		// A failed profile request changes nothing, and the screen keeps its layout defaults.
		@Override
		public void onFailure(Throwable error, String content) {

		}

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(String content) {
			try {
				UserCenter userCenter = ServerDataParseUtil
						.getUserCenter(content);
				if (userCenter != null) {
					// mPersonInfo is stored first so the follow and add-friend clicks work. Then
					// the labels, the basic info and the rating bars are filled from the same
					// user_info.
					mPersonInfo = userCenter.getUser_info();
					setTagsInfo(userCenter);
					setUserInfo(userCenter.getUser_info());
					setEvaluateScore(userCenter.getUser_info());
				}
			} catch (JSONException e) {
				// Parse and session errors are only printed, so the profile views stay unfilled.
				e.printStackTrace();
			} catch (ResponseException e) {
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				e.printStackTrace();
			}
		}
	};

	// 下拉刷新评价列表回调
	private final ServerCallBack pullDownGetEvaluateListCallBack = new ServerCallBack() {

		@Override
		public void onFailure(Throwable error, String content) {
			// Ends the refresh indicator and leaves the current list in place.
			mScrollView.onRefreshComplete();
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(String content) {
			// The indicator ends before parsing, so a parse error cannot leave it spinning.
			mScrollView.onRefreshComplete();
			try {

				// The old items are cleared before the response is parsed. A response that then
				// fails to parse or comes back empty leaves the list empty.
				if (mEvaluateListAdapter != null) {
					mEvaluateListAdapter.getEvaluateList().clear();
					mEvaluateListAdapter.notifyDataSetChanged();
				}

				List<Evaluate> evaluateList = ServerDataParseUtil
						.getUserEvaluates(content);

				if (evaluateList != null && evaluateList.size() > 0) {// 列表不为空
					evaluateListView.setVisibility(View.VISIBLE);
					llEvaluateTitle.setVisibility(View.VISIBLE);
					tvEmpty.setVisibility(View.GONE);
					// Each non-empty pull-down builds a new adapter, which later pull-ups append
					// to, and turns pull-up back on.
					mEvaluateListAdapter = new EvaluateListAdapter(
							UserInfoActivity.this, evaluateList);
					evaluateListView.setAdapter(mEvaluateListAdapter);
					mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
				} else {

					// The empty message and the pull-down-only mode apply only while count is 0,
					// meaning no pull-up has added items yet.
					if (count <= 0) {
						evaluateListView.setVisibility(View.GONE);
						llEvaluateTitle.setVisibility(View.GONE);
						tvEmpty.setVisibility(View.VISIBLE);
						if (personType == 1) {
							tvEmpty.setText(R.string.empty_evaluateofpassenger);
						} else if (personType == 2) {
							tvEmpty.setText(R.string.empty_evaluateofdriver);
						}

						// After an empty first page, pull-up is disabled. A non-empty pull-down
						// switches the mode back to BOTH.
						mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ResponseException e) {
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				e.printStackTrace();
			}
		}
	};

	// 加载更多回调
	private ServerCallBack pullUpGetEvaluateListCallBack = new ServerCallBack() {

		@Override
		public void onFailure(Throwable error, String content) {
			// Undoes the increment made in pullUpToRefresh so the next pull-up asks for the same
			// page.
			mPage--;
			mScrollView.onRefreshComplete();
		}

		@Override
		public void onSuccess(String content) {

			mScrollView.onRefreshComplete();

			try {

				List<Evaluate> evaluateList = ServerDataParseUtil
						.getUserEvaluates(content);

				// An empty page appends nothing and leaves mPage at the page just requested.
				if (evaluateList != null && evaluateList.size() > 0) {// 列表不为空

					// This uses the adapter created by a non-empty pull-down; pullUpToRefresh sends
					// no pull-up before one exists.
					List<Evaluate> tempList = mEvaluateListAdapter
							.getEvaluateList();
					tempList.addAll(evaluateList);
					mEvaluateListAdapter.notifyDataSetChanged();
					// Once items have been appended, a later empty pull-down no longer shows the
					// empty message.
					count = tempList.size();
				}

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ResponseException e) {
				e.printStackTrace();
				// The server's error message is shown as a toast only on the load-more path.
				showToast(e.getErrorMessage());
			} catch (SessionInvalidException e) {
				e.printStackTrace();
				showToast(e.getErrorMessage());
			}
		}

		@Override
		public void onStart() {
		}
	};

	/**
	 * 关注用户回调
	 */
	private final ServerCallBack userLikeAsyncHttpResponseHandler = new ServerCallBack() {

		@Override
		public void onFailure(Throwable error, String content) {

		}

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(String content) {
			try {
				// The server returns the new like state. The count is read back from the displayed
				// text and moved by one, so "12" becomes 13 with the filled icon when liked, or 11
				// with the empty icon when not.
				boolean is_like = ServerDataParseUtil.userLike(content);
				int like_count;
				// Empty text counts as 0. Text that is not a number makes Integer.parseInt throw
				// NumberFormatException, which is not among the caught exceptions.
				if (TextUtils.isEmpty(tvAttension.getText().toString().trim())) {
					like_count = 0;
				} else {
					like_count = Integer.parseInt(tvAttension.getText()
							.toString().trim());
				}
				if (is_like) {
					like_count++;
					tvAttension.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.attention),
							null, null, null);
				} else {
					like_count--;
					tvAttension
							.setCompoundDrawablesWithIntrinsicBounds(
									getResources().getDrawable(
											R.drawable.no_attention), null,
									null, null);
				}
				tvAttension.setText(like_count + "");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ResponseException e) {
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				e.printStackTrace();
			}

		}
	};
	/**
	 * 添加好友回调
	 */
	private final ServerCallBack userFriendAddAsyncHttpResponseHandler = new ServerCallBack() {

		@Override
		public void onFailure(Throwable error, String content) {

		}

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(String content) {
			try {
				// On success only the icon changes to the added state. Otherwise a short toast
				// reports the failed request.
				boolean isOk = ServerDataParseUtil.userFriendAdd(content);
				if (isOk) {
					ivAdd.setImageResource(R.drawable.had_add_icon);
				} else {
					CommonUtil.showToastShort("申请添加拼友失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ResponseException e) {
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * 标签item布局
	 * 
	 * @param llContentLayout
	 * @param textView
	 * @param title
	 * @param labelList
	 */
	private void addLabelLayout(LinearLayout llContentLayout,
			TextView textView, final String title,
			final ArrayList<String> labelList) {
		// Clearing first means a reload does not stack labels. It also detaches the empty text
		// view, which is added back below when the list is empty.
		llContentLayout.removeAllViews();
		// A container that has not been measured yet reports 0, so the first label already fails
		// the width check and only the more arrow is shown.
		int width = llContentLayout.getMeasuredWidth();

		int num;
		if (labelList != null && labelList.size() > 0) {
			textView.setVisibility(View.GONE);

			num = labelList.size();
		} else {
			textView.setVisibility(View.VISIBLE);
			llContentLayout.addView(textView);
			return;
		}
		// The more arrow is built first so its width can be held back while the labels are
		// measured.
		View more = getMoreIcon(title, labelList);
		// measure(0, 0) uses UNSPECIFIED specs, which gives each view its natural size.
		more.measure(0, 0);

		int totalWidth = 0;
		for (int i = 0; i < num; i++) {
			View view = getLabelView(labelList.get(i));
			view.measure(0, 0);
			totalWidth += view.getMeasuredWidth();
			// Labels are added while they fit with room left for the arrow. For example, with a
			// width of 600, an arrow of 40 and labels of 200 each, the first two are added (240
			// and 440), and the third reaches 640, so the arrow is added and the loop stops. When
			// every label fits, no arrow appears.
			if (totalWidth + more.getMeasuredWidth() >= width) {// 判断长度是否超过父容器范围
																// 如果超过范围
																// 显示更多箭头
				// add more
				llContentLayout.addView(more);
				break;
			} else {// 如果没超过范围 显示当前label
				llContentLayout.addView(view);// 添加到布局
			}
		}
	}

	/**
	 * 获取单个标签
	 * 
	 * @param labelStr
	 * @return
	 */
	private View getLabelView(String labelStr) {
		// Inflating with a null parent drops the root layout params from the XML, so the view gets
		// the container's default params.
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.layout_label, null);
		TextView label = (TextView) view.findViewById(R.id.tv_lable);
		label.setText(labelStr);
		return view;
	}

	/**
	 * 更多图标
	 * 
	 * @return
	 */
	private View getMoreIcon(final String title,
			final ArrayList<String> labelList) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater
				.inflate(R.layout.layout_user_info_more_label, null);
		ImageView more = (ImageView) view.findViewById(R.id.iv_more_lable);
		// Tapping the arrow opens a dialog with the full label list under the row title. Its
		// confirm callback does nothing.
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VVDialogUtil.showLabelList(UserInfoActivity.this, title,
						labelList, new UserCenterLabelsDialog.DialogListener() {

							@Override
							public void onSure() {

							}

						});
			}
		});
		return view;
	}

	/**
	 * dp转像素
	 */
	public int dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel. For example, 15dp at density 1.5
		// is 22.5 plus 0.5, which gives 23.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 将标签实体集合转换为字符串集合
	 * 
	 * @param labels
	 *            标签实体集合
	 * @return
	 */
	private ArrayList<String> getList(ArrayList<Label> labels) {
		// Returns null rather than an empty list for a missing or empty input, and addLabelLayout
		// treats null as no labels.
		if (labels != null && labels.size() > 0) {
			int size = labels.size();
			ArrayList<String> list = new ArrayList<String>();// 存储标签字符串
			for (int i = 0; i < size; i++) {
				list.add(labels.get(i).getTag());
			}
			return list;
		} else {
			return null;
		}
	}

	/**
	 * Grid adapter that shows each photo URL in a square cell whose side is worked out once from
	 * the screen width.
	 */
	class ImageBaseAdapter extends BaseAdapter {

		ArrayList<String> urls;
		int wh;
		LayoutInflater inflater;

		ImageBaseAdapter(ArrayList<String> urls, int wh) {
			this.urls = urls;

			int gw;
			int outMargin = dp2Px(UserInfoActivity.this, 15);
			int inMargin = dp2Px(UserInfoActivity.this, 7);
			// Four columns share the screen width, less two 15dp outer margins and three 7dp gaps.
			// For example, a width of 1080 at density 3 gives (1080 - 90 - 63) / 4 = 231 pixels
			// per side.
			gw = (wh - outMargin * 2 - inMargin * 3) / 4;
			// From here on, wh holds the cell side and no longer the screen width.
			this.wh = gw;
		}

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder holder = null;

			// A recycled cell reuses its holder from the tag, and only new cells are inflated.
			if (view == null) {
				view = LayoutInflater.from(UserInfoActivity.this).inflate(
						R.layout.item_image, null);
				holder = new ViewHolder();

				holder.pic = (ImageView) view.findViewById(R.id.iv_user_pic);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();

			}

			String url = urls.get(position);
			if (!TextUtils.isEmpty("" + url))
				ImageLoader.getInstance().displayImage(url, holder.pic);

			// Every cell, new or recycled, gets square params of the computed side.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(wh,
					wh);
			view.setLayoutParams(param);
			return view;
		}

		class ViewHolder {

			ImageView pic;

		}
	}

	/**
	 * 浏览图片
	 */
	protected void imageBrower(int position, ArrayList<String> urls) {
		// Sends the whole URL list and the tapped index, so the pager opens at that photo.
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

}
