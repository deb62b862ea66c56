/*
 * Shows and edits the signed-in user's profile: nickname, phone, gender, profession icon, avatar
 * and an insurance badge. initData fills the views from the application's User and seeds
 * newUserStatistics, which collects the edits. After that, gender radio changes and the
 * PersonAvatar and Profession events that EventBus delivers to the onEvent methods keep updating
 * it. Saving checks the name and professionId, sends the collected fields to the server, and on a
 * good response writes them to preferences and posts a MenuInfo event. onCreate must run before
 * onCreateView, because initView already writes into newUserStatistics.
 */
package com.selvifen.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.squareup.picasso.Picasso;
import com.selvifen.SelviFenApplication;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.model.User;
import com.selvifen.model.UserStatistics;
import com.selvifen.route.activity.InsuranceActivity;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.user.model.MenuInfo;
import com.selvifen.user.model.PersonAvatar;
import com.selvifen.user.model.Profession;
import com.selvifen.util.BitmapUtil;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.CropImageUtil;
import com.selvifen.util.Gender;
import com.selvifen.util.Logger;
import com.selvifen.util.PreferencesService;
import com.selvifen.util.ProfessionUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

import org.json.JSONException;

/**
 * 功能：我的->个人info
 */
public class MinePersonInfoFragment extends BaseFragment implements
		View.OnClickListener {

	protected static final String TAG = "PersonInfoFragment";
	private ImageView iv_Face;
	private EditText et_guixing;
	private TextView tv_phone;
	private RadioGroup rg_gender;
	private RadioButton rb_man, rb_woman;
	/**
	 * Holds the last avatar bitmap decoded by modifyPhotograph; it is shown in iv_Face and
	 * recycled in onDestroy.
	 */
	private Bitmap rotateBitmapByDegree;
	private User user;
	private TextView tvProfession;
	private ImageView ivProfession;
	private PopupWindow mpopupWindow;
	/**
	 * Set from the stored profession in initData or from a Profession event; save is refused while
	 * it is null or empty.
	 */
	private String professionId;
	private Context context;
	/**
	 * Pending edits sent by savePersonInfo; u_sex uses "1" for man and "2" for woman in initView
	 * and initData.
	 */
	private UserStatistics newUserStatistics;
	/**
	 * Trimmed nickname captured at save time, so the success callback stores exactly the value
	 * that was sent.
	 */
	private String guixing;
	private PreferencesService preferencesService;
	private RelativeLayout rl_insurance;
	private TextView tv_insurance_title;
	private ImageView iv_insurance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Paired with unregister in onDestroy; from here on the two onEvent methods receive
		// PersonAvatar and Profession posts.
		EventBus.getDefault().register(this);
		newUserStatistics = new UserStatistics();
		preferencesService = PreferencesService.getInstance(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.fragment_personinfo, null);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	@Override
	public void initViews() {
	}

	private void initView(View view) {
		// 图像
		iv_Face = (ImageView) view.findViewById(R.id.iv_Face);
		iv_Face.setOnClickListener(this);
		// 用户的昵称
		et_guixing = (EditText) view.findViewById(R.id.et_guixing);
		et_guixing.requestFocus();
		// 用户的电话号码
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		// 用户的性别
		rg_gender = (RadioGroup) view.findViewById(R.id.rg_gender);
		rb_man = (RadioButton) view.findViewById(R.id.rb_man);
		rb_woman = (RadioButton) view.findViewById(R.id.rb_woman);
		tvProfession = (TextView) view.findViewById(R.id.tv_profession);
		ivProfession = (ImageView) view.findViewById(R.id.iv_profession);
		// Default of "1" so a user whose stored sex matches neither gender still sends a value;
		// initData may overwrite it.
		newUserStatistics.setU_sex("1");

		view.findViewById(R.id.rl_industry).setOnClickListener(this);
		view.findViewById(R.id.bt_save).setOnClickListener(this);
		tv_insurance_title = (TextView) view
				.findViewById(R.id.tv_insurance_title);
		iv_insurance = (ImageView) view.findViewById(R.id.iv_insurance);
		rl_insurance = (RelativeLayout) view.findViewById(R.id.rl_insurance);
		rl_insurance.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// When no user is available every view keeps its layout defaults and no gender listener is
		// attached.
		user = SelviFenApplication.getInstance().getUser_2();
		if (user != null) {
			et_guixing.setText(user.getU_nickname());
			CommonUtil.setEditTextLast(et_guixing);
			if (TextUtils
					.equals(Gender.Man.gengerStatus(), user.getU_sex())) {
				rb_man.setChecked(true);
				newUserStatistics.setU_sex("1");
			} else if (TextUtils.equals(Gender.Woman.gengerStatus(),
					user.getU_sex())) {
				rb_woman.setChecked(true);
				newUserStatistics.setU_sex("2");
			}

			// Attached only after the initial setChecked calls, so restoring the stored gender
			// does not run it.
			rg_gender
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							if (rb_man.getId() == checkedId) {
								newUserStatistics.setU_sex(Gender.Man
										.gengerStatus());
								// 没有头像时设置默认图像
								if (TextUtils.isEmpty(user.getU_avatar())) {
									iv_Face.setImageResource(R.drawable.vv_face_man);
								}
							} else if (rb_woman.getId() == checkedId) {
								newUserStatistics.setU_sex(Gender.Woman
										.gengerStatus());
								if (TextUtils.isEmpty(user.getU_avatar())) {
									iv_Face.setImageResource(R.drawable.vv_face_woman);
								}
							}
						}
					});
			tv_phone.setText(user.getPhone());
			String proId = user.getU_profession();
			// Null, "" and "0" all mean no profession: the text prompt shows instead of an icon
			// and professionId stays unset, so save will ask for one.
			if (proId != null && !proId.equals("") && !proId.equals("0")) {
				ivProfession.setVisibility(View.VISIBLE);
				tvProfession.setVisibility(View.GONE);
				ProfessionUtil.getInstance().setProfessionImg(proId,
						ivProfession);
				professionId = proId;
			} else {
				ivProfession.setVisibility(View.GONE);
				tvProfession.setVisibility(View.VISIBLE);
			}
			// A stored avatar URL is loaded by Picasso; otherwise a placeholder follows the seeded
			// sex, and for any other value iv_Face keeps its layout image.
			if (!TextUtils.isEmpty(user.getU_avatar())) {
				Picasso.with(getActivity()).load(user.getU_avatar())
						.into(iv_Face);
			} else {
				if ("1".equals(newUserStatistics.getU_sex())) {
					iv_Face.setImageResource(R.drawable.vv_face_man);
				} else if ("2".equals(newUserStatistics.getU_sex())) {
					iv_Face.setImageResource(R.drawable.vv_face_woman);
				}
			}
		}
	}

	/** 刷新view */
	private void refreshInsurance(User user) {
		// Example: "0" gives red, "1" blue, "3" gray; null or non-numeric text fails parsing,
		// stays 0 and gives red; a negative number changes nothing.
		String u_ins_update_sum = user.getU_ins_update_sum();
		int ins_update_sum = 0;
		try {
			ins_update_sum = Integer.parseInt(u_ins_update_sum);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (0 == ins_update_sum) {
			showInsuranceRed();
		} else if (1 == ins_update_sum) {
			showInsuranceBlue();
		} else if (ins_update_sum > 1) {
			showInsuranceGray();
		}
	}

	/**
	 * Runs on every resume, so coming back from InsuranceActivity redraws the badge; skipped while
	 * no user has been loaded.
	 */
	public void onResume() {
		super.onResume();
		/** 刷新view */
		if (user != null) {
			refreshInsurance(user);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_Face: {// 图像
			CommonUtil.HideKeyboard(iv_Face);
			showPopMenu();
			break;
		}
		case R.id.bt_save: {// 保存

			// The name check runs before the profession check, so only the first failing rule is
			// toasted and nothing is sent.
			guixing = et_guixing.getText().toString().trim();
			if (!CommonUtil.isRealnameVerify(guixing)) {
				CommonUtil.showToastShort("大侠，请赏赐大于一个字的中文名字");
				return;
			}

			if (TextUtils.isEmpty(professionId)) {// 为空，判断行业是否为空
				CommonUtil.showToastShort("大侠，小V请您赏赐一个行业");
				return;
			}

			savePersonInfo();
			break;
		}
		case R.id.rl_industry: {// 行业
			CommonUtil.showToastShort("行业");
			Intent intent = new Intent(getActivity(),
					ProfessionSelectActivity.class);
			// Started through the activity with request code 60, so the result is delivered to the
			// activity rather than to this fragment.
			getActivity().startActivityForResult(intent, 60);
			break;
		}
		case R.id.rl_insurance : {//保险
			Intent insuranceIntent = new Intent(getActivity(),
					InsuranceActivity.class);
			startActivity(insuranceIntent);
			break;
		}
		case R.id.tv_photograph: {// 拍照
			// The value 4 is stored in "currentWhosUpload" before the camera or gallery is opened;
			// the chosen avatar comes back as a PersonAvatar event.
			preferencesService.putInt("currentWhosUpload", 4);
			CropImageUtil.getInstance().toPhotograph(getActivity());
			dismissMenu();
			break;
		}
		case R.id.tv_gallery: {// 从相片中选取
			preferencesService.putInt("currentWhosUpload", 4);
			CropImageUtil.getInstance().toGallery(getActivity());
			dismissMenu();
			break;
		}

		}
	}

	/**
	 * 功能：保存个人信息
	 */
	private void savePersonInfo() {
		// The dialog is dismissed in both onSuccess and onFailure.
		showPoressDialog("正在上传个人信息,请稍后");
		// The avatar argument stays null unless a new photo arrived through onEvent; the last four
		// text arguments are sent empty.
		ServerDataAccessUtil.updateUserInfo(newUserStatistics.getU_sex()
				+ "", newUserStatistics.getU_avatar(), guixing,
				newUserStatistics.getU_profession(), "", "", "", "",
				updateUserInfoServerCallBack);
	}

	private ServerCallBack updateUserInfoServerCallBack = new ServerCallBack() {

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String content) {
			dismissProgressDialog();
			try {
				// getResponseData throws for a bad response; JSON errors reuse onFailure so they
				// get the same dismiss-and-toast handling.
				ServerDataParseUtil.getResponseData(content);
			} catch (JSONException e) {
				onFailure(e, content);
				return;
			} catch (ResponseException e) {
				showToast(e.getErrorMessage());
				return;
			} catch (SessionInvalidException e) {
				showToast(e.getErrorMessage());
				return;
			}
			// 更新SharedPreferences
			PreferencesService preferencesService = PreferencesService
					.getInstance(getActivity());
			// Preferences change only after the server accepted the update; avatar_url keeps its
			// old value when no new avatar was picked.
			preferencesService.putString("gender",
					newUserStatistics.getU_sex());
			if (newUserStatistics.getU_avatar() != null) {
				preferencesService.putString("avatar_url",
						newUserStatistics.getU_avatar());
			}
			preferencesService.putString("nickname", guixing);
			preferencesService.putString("profession", professionId);
			preferencesService.putBoolean("isOnce", false);
			// Subscribers to MenuInfo are told the profile changed.
			EventBus.getDefault().post(new MenuInfo());
			CommonUtil.showToastShort("上传个人信息成功");
		}

		@Override
		public void onFailure(Throwable error, String content) {
			dismissProgressDialog();
			CommonUtil.showToastShort("上传个人信息失败");
		}

	};

	/***********************************************************
	 * 弹出菜单
	 *****************************************************************************/
	private void showPopMenu() {
		// A new content view is inflated on each call, while the PopupWindow itself is created
		// once and reused.
		View view = View.inflate(getActivity(), R.layout.popup_share_menu, null);
		view.findViewById(R.id.tv_gallery).setOnClickListener(this);
		view.findViewById(R.id.tv_photograph).setOnClickListener(this);
		// A tap on the full-screen content outside the two menu items closes the menu.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mpopupWindow.dismiss();
			}
		});

		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(getActivity());
			mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// A non-null background lets the PopupWindow handle outside touches and the back key
			// by dismissing.
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		mpopupWindow.setContentView(view);
		// 显示窗口
		mpopupWindow.showAtLocation(iv_Face, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}

	/***********************************************************
	 * 关闭菜单
	 *****************************************************************************/
	private void dismissMenu() {
		if (null != mpopupWindow)
			mpopupWindow.dismiss();
	}

	/**
	 * Called by EventBus with the local file path and the uploaded path of a newly chosen avatar.
	 */
	public void onEvent(PersonAvatar personAvatar) {
		refreshData(personAvatar.getAvatarPath(),
				personAvatar.getAvatarUploadPath());
	}

	/***********************************************************
	 * 功能描述：刷新数据
	 * 
	 * @param Path 用户头像存储路径
	 * @param avatarUploadPath 用户头像上传路径
	 *****************************************************************************/
	private void refreshData(String Path, String avatarUploadPath) {
		Logger.i("头像上传路径avatarUploadPath:", avatarUploadPath);
		Logger.i("头像路径Path:", Path);
		// Must finish before the next line, which displays the field this call fills.
		modifyPhotograph(Path);
		iv_Face.setImageBitmap(rotateBitmapByDegree);
		// Only kept for the next save; nothing is sent to the server until the user presses save.
		newUserStatistics.setU_avatar(avatarUploadPath);
	}

	/***********************************************************
	 * 功能描述：读取头像图片，必要时按角度旋转
	 * 
	 * @param path
	 *            像片的存储路径
	 *****************************************************************************/
	private void modifyPhotograph(String path) {
		// Example: a degree of 90 decodes the file, rotates it and recycles the unrotated source;
		// 0 uses the decoded bitmap directly.
		int bitmapDegree = CropImageUtil.getBitmapDegree(path);
		if (bitmapDegree != 0) {
			Bitmap bm = BitmapUtil.getimage(path);
			rotateBitmapByDegree = CropImageUtil.rotateBitmapByDegree(bm,
					bitmapDegree);
			bm.recycle();
		} else {
			rotateBitmapByDegree = BitmapUtil.getimage(path);
		}
	}

	public void onEvent(Profession profession) {
		refreshProfession(profession);
	}

	/***********************************************************
	 * 功能描述：刷新用户行业
	 * 
	 * @param profession
	 *            用户行业对象
	 *****************************************************************************/
	private void refreshProfession(Profession profession) {
		// professionId is assigned before the check, so an empty lookup also clears it, and save
		// will then ask for a profession again.
		professionId = ProfessionUtil.getInstance().getProfessionId(
				profession.getProfession());
		if (professionId != null && !professionId.equals("")) {
			newUserStatistics.setU_profession(professionId);
			tvProfession.setVisibility(View.GONE);
			ivProfession.setVisibility(View.VISIBLE);
			ProfessionUtil.getInstance().setProfessionImg(professionId,
					ivProfession);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The isRecycled check avoids a second recycle of a bitmap already freed.
		if (rotateBitmapByDegree != null && !rotateBitmapByDegree.isRecycled()) {
			rotateBitmapByDegree.recycle();
		}
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the support Fragment's private child-manager field so that a later attach builds
		// a fresh one; if the field is missing, the RuntimeException ends the app.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 保险显示为红色
	 */
	public void showInsuranceRed() {
		// Red and blue show the title text; only gray hides it.
		tv_insurance_title.setVisibility(View.VISIBLE);
		iv_insurance.setImageResource(R.drawable.vv_insurance_red);
	}

	/**
	 * 保险显示为蓝色
	 */
	public void showInsuranceBlue() {
		tv_insurance_title.setVisibility(View.VISIBLE);
		iv_insurance.setImageResource(R.drawable.vv_insurance_blue);
	}

	/**
	 * 保险显示为灰色
	 */
	public void showInsuranceGray() {
		tv_insurance_title.setVisibility(View.GONE);
		iv_insurance.setImageResource(R.drawable.vv_insurance_gray);
	}

}
