/*
 * Lets a user upload photos of a driving licence and a vehicle licence and apply for owner
 * verification. When the activity is created it reads the current User, shows any stored licence
 * images and hooks upload-progress listeners into the CropImageUtil singleton. Each resume
 * re-reads the verification status and sets the notice text, button text and which controls can be
 * tapped. Tapping a licence area records which one is being uploaded and opens a gallery/camera
 * popup. The upload result comes back as a VerifyOwner event, which stores the server path and
 * shows the rotated local bitmap. The save button submits both paths and, on success, moves to
 * VerifyDriverSuccessActivity.
 */
package com.selvifen.user.fragment;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvifen.SelviFenApplication;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.model.User;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.user.activity.VerifyDriverSuccessActivity;
import com.selvifen.user.model.VerifyOwner;
import com.selvifen.util.BitmapUtil;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.CropImageUtil;
import com.selvifen.util.ImageLoaderUtil;
import com.selvifen.util.PreferencesService;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

public class MineOwnerFragment extends BaseFragment implements View.OnClickListener {
	
	private View view;
	private Context context;
	private RelativeLayout rl_jsbzb,rl_xsbzb;
	private PopupWindow mpopupWindow;
	private ImageView iv_drive, iv_travel, iv_netDriver, iv_netTravel;
	private LinearLayout ll_driver_block,ll_travel_block;
	private TextView tv_notice;
	private Button bt_save;
	/**
	 * Server paths from VerifyOwner events; each stays null until its upload result arrives, and
	 * applyVerify refuses to submit while either is null.
	 */
	private String imageDrivePath;
	private String imageTravelPath;
	private User user;
	private PreferencesService preferencesService;
	/**
	 * Blocks a second submit while a request is in flight; both the success and the failure
	 * callback clear it.
	 */
	private boolean isUploadClicked;
	private RelativeLayout rl_pb_Drive;
	private RelativeLayout rl_pb_Travel;
	private ProgressBar pb_Drive;
	private ProgressBar pb_Travel;
	/**
	 * Bitmaps shown after a local upload; the fragment owns them and recycles them in onDestroy.
	 */
	private Bitmap rotateBitmapByDegreeTravel;
	private Bitmap rotateBitmapByDegreeDrive;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		EventBus.getDefault().register(this);
		preferencesService = PreferencesService.getInstance(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(context).inflate(
				R.layout.fragment_is_owner, null);
		initViews();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The user is read here, after onCreateView has built the views; imageload and
		// isCheckStatus both dereference it, and the lifecycle runs onActivityCreated before the
		// onResume that calls initData.
		user = SelviFenApplication.getInstance().getUser_2();
		imageload();
		initProgressUpdateListener();
	}

	private void initProgressUpdateListener() {
		// Each listener shows its overlay at 0 on start, moves the bar on each update, and on
		// failure resets it to 0 and hides the overlay; the singleton keeps these references until
		// onDestroy clears them.
		CropImageUtil.getInstance().setOnDriveBenProUpdateListener(
				new CropImageUtil.OnDriveBenProUpdateListener() {

					@Override
					public void onProUpdate(int proUpdate) {
						rl_pb_Drive.setVisibility(View.VISIBLE);
						pb_Drive.setProgress(proUpdate);
					}

					@Override
					public void onStart() {
						rl_pb_Drive.setVisibility(View.VISIBLE);
						pb_Drive.setProgress(0);
					}

					@Override
					public void onFail() {
						pb_Drive.setProgress(0);
						rl_pb_Drive.setVisibility(View.INVISIBLE);
					}
				});
		CropImageUtil.getInstance().setOnTravelBenProUpdateListener(
				new CropImageUtil.OnTravelBenProUpdateListener() {
					@Override
					public void onProUpdate(int proUpdate) {
						rl_pb_Travel.setVisibility(View.VISIBLE);
						pb_Travel.setProgress(proUpdate);
					}

					@Override
					public void onStart() {
						rl_pb_Travel.setVisibility(View.VISIBLE);
						pb_Travel.setProgress(0);
					}

					@Override
					public void onFail() {
						pb_Travel.setProgress(0);
						rl_pb_Travel.setVisibility(View.INVISIBLE);
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		initData();
	}

	@Override
	public void initViews() {
		rl_jsbzb = (RelativeLayout) view.findViewById(R.id.rl_jsbzb);
		rl_jsbzb.setOnClickListener(this);
		rl_xsbzb = (RelativeLayout) view.findViewById(R.id.rl_xsbzb);
		rl_xsbzb.setOnClickListener(this);
		iv_drive = (ImageView) view.findViewById(R.id.iv_drive);
		iv_travel = (ImageView) view.findViewById(R.id.iv_travel);
		tv_notice = (TextView) view.findViewById(R.id.tv_notice);
		bt_save = (Button) view.findViewById(R.id.bt_save);
		bt_save.setOnClickListener(this);
		iv_netDriver = (ImageView) view.findViewById(R.id.iv_netDriver);
		iv_netTravel = (ImageView) view.findViewById(R.id.iv_netTravel);
		ll_driver_block = (LinearLayout) view.findViewById(R.id.ll_driver_block);
		ll_travel_block = (LinearLayout) view.findViewById(R.id.ll_travel_block);
		rl_pb_Drive = (RelativeLayout) view.findViewById(R.id.rl_pb_Drive);
		rl_pb_Travel = (RelativeLayout) view.findViewById(R.id.rl_pb_Travel);
		pb_Drive = (ProgressBar) view.findViewById(R.id.pb_Drive);
		pb_Travel = (ProgressBar) view.findViewById(R.id.pb_Travel);
	}

	@Override
	public void initData() {
		isCheckStatus();
	}

	private void imageload() {
		// For each licence, a non-empty URL hides the upload block and shows the network image; a
		// null or empty URL shows the upload block. Only the vehicle-licence image uses the custom
		// loader options.
		String u_travelcard_pic = user.getU_travelcard_pic();
		String u_drivercard_pic = user.getU_drivercard_pic();

		//显示图片设置不同选项
		if (!TextUtils.isEmpty(u_travelcard_pic)) {
			ll_travel_block.setVisibility(View.GONE);
			iv_netTravel.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(u_travelcard_pic, iv_netTravel, ImageLoaderUtil.optionsJiaShiZheng_XingShiZheng);
		}else{
			iv_netTravel.setVisibility(View.GONE);
			ll_travel_block.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(u_drivercard_pic)) {
			ll_driver_block.setVisibility(View.GONE);
			iv_netDriver.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(u_drivercard_pic, iv_netDriver);
		}else{
			iv_netDriver.setVisibility(View.GONE);
			ll_driver_block.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 查看认证状态
	 * 
	 */
	private void isCheckStatus() {
		// A null or empty status leaves every view as the layout set it; a non-numeric status
		// makes Integer.parseInt throw NumberFormatException.
		String u_is_driver_check = user.getU_is_driver_check();
		if (!TextUtils.isEmpty(u_is_driver_check)) {
			int isDriverVerify = Integer.parseInt(u_is_driver_check);
			// Codes handled: 0 not yet verified, 1 pending, 2 verified, 9 failed; any other number
			// unlocks the controls like 0 but leaves the button text unchanged.
			switch (isDriverVerify) {
			case 0://未认证
				tv_notice.setText("上传证件才可提现");
				bt_save.setText("申请认证");
				canClick();
				break;
			case 1://等待认证中
				tv_notice.setText("正在认证中...");
				noneClick();
				bt_save.setBackgroundResource(R.drawable.corner_view_verify_gray);
				bt_save.setText("正在认证中...");
				break;
			case 2://已通过认证
				tv_notice.setText("恭喜您，成为微微认证车主");
				// Both network image views are made visible, but an image is loaded only for a
				// licence whose URL is non-empty.
				iv_netDriver.setVisibility(View.VISIBLE);
				iv_netTravel.setVisibility(View.VISIBLE);
				noneClick();
				String u_drivercard_pic = user.getU_drivercard_pic();
				String u_travelcard_pic = user.getU_travelcard_pic();
				if (!TextUtils.isEmpty(u_drivercard_pic)) {
					ImageLoader.getInstance().displayImage(u_drivercard_pic, iv_netDriver);
				}
				if (!TextUtils.isEmpty(u_travelcard_pic)) {
					ImageLoader.getInstance().displayImage(u_travelcard_pic, iv_netTravel);
				}
				bt_save.setClickable(false);
				bt_save.setBackgroundResource(R.drawable.corner_view_verify_gray);
				bt_save.setText("恭喜您，成为微微认证车主");
				break;
			case 9://认证失败
				tv_notice.setText("上传证件认证失败");
				bt_save.setText("申请认证");
				canClick();
				break;
			default:
				tv_notice.setText("上传证件才可提现");
				canClick();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_jsbzb:
				//驾驶本照本
				CommonUtil.HideKeyboard(rl_jsbzb);
				// Stores 2 for the driving-licence area (3 for the vehicle-licence area below)
				// under "currentWhosUpload" before the picker opens.
				preferencesService.putInt("currentWhosUpload", 2);
				showPopMenu();
				break;
			case R.id.rl_xsbzb:
				//行驶本照本
				CommonUtil.HideKeyboard(rl_xsbzb);
				preferencesService.putInt("currentWhosUpload", 3);
				showPopMenu();
				break;
			case R.id.bt_save:
				//申请认证
				applyVerify();
				break;
			// These two ids belong to the popup view, whose buttons use this fragment as their
			// listener; each starts the picker and then closes the popup.
			case R.id.tv_gallery:
				CropImageUtil.getInstance().toGallery(getActivity());
				dismissMenu();
				break;
			case R.id.tv_photograph:
				CropImageUtil.getInstance().toPhotograph(getActivity());
				dismissMenu();
				break;
		}
	}

	/**
	 * EventBus 回调方法 处理车主认证的回调
	 * @param verifyOwner
	 */
	public void onEventMainThread(VerifyOwner verifyOwner) {
		// 驾驶证图片地址
		if (verifyOwner.isDrive) {
			// One event can carry the driving licence, the vehicle licence or both. The server
			// path is stored even when the local path is empty, in which case only the progress
			// overlay is hidden.
			imageDrivePath = verifyOwner.getImageUploadPath();
			//拿本地图片路径
			String localPathDrive = verifyOwner.getLocalPath();
			if (!TextUtils.isEmpty(localPathDrive)) {
				modifyPhotographDrive(localPathDrive);
				//加载新的图片
				ll_driver_block.setVisibility(View.GONE);
				iv_netDriver.setVisibility(View.VISIBLE);
				iv_netDriver.setImageBitmap(rotateBitmapByDegreeDrive);
			}
			rl_pb_Drive.setVisibility(View.GONE);
		}

		if (verifyOwner.isTravel) {// 行驶证
			imageTravelPath = verifyOwner.imageUploadPath;
			//拿本地图片路径
			String localPathTravel = verifyOwner.getLocalPath();
			if (!TextUtils.isEmpty(localPathTravel)) {
				//处理完成图片并显示
				modifyPhotographTravel(localPathTravel);
				//加载新的图片
				ll_travel_block.setVisibility(View.GONE);
				iv_netTravel.setVisibility(View.VISIBLE);
				iv_netTravel.setImageBitmap(rotateBitmapByDegreeTravel);
			}
			rl_pb_Travel.setVisibility(View.GONE);
		}
	}

	private void modifyPhotographTravel(String localPathTravel) {
		// Loads the local file and, when CropImageUtil reports a non-zero angle for it (for
		// example 90), rotates it by that angle; with angle 0 the loaded bitmap is kept as is.
		int bitmapDegree = CropImageUtil.getBitmapDegree(localPathTravel);
		if (bitmapDegree != 0) {
			// 将拍摄的照片翻转过来
			Bitmap bm = BitmapUtil.getimage(localPathTravel);
			rotateBitmapByDegreeTravel = CropImageUtil.rotateBitmapByDegree(bm, bitmapDegree);
			// The unrotated bitmap is released once the rotated one exists, so the field keeps
			// only the rotated one.
			bm.recycle();
		} else {
			rotateBitmapByDegreeTravel = BitmapUtil.getimage(localPathTravel);
		}
	}

	private void modifyPhotographDrive(String localPathDrive) {
		// Same steps as modifyPhotographTravel, writing into the driving-licence bitmap field.
		int bitmapDegree = CropImageUtil.getBitmapDegree(localPathDrive);
		if (bitmapDegree != 0) {
			// 将拍摄的照片翻转过来
			Bitmap bm = BitmapUtil.getimage(localPathDrive);
			rotateBitmapByDegreeDrive = CropImageUtil.rotateBitmapByDegree(bm, bitmapDegree);
			bm.recycle();
		} else {
			rotateBitmapByDegreeDrive = BitmapUtil.getimage(localPathDrive);
		}
	}

	/**
	 * 认证处理方法
	 */
	private void applyVerify() {
		// Checks the driving licence first, then the vehicle licence; each missing one shows its
		// own toast and stops the submit.
		if (imageDrivePath == null){
			CommonUtil.showToastShort("请上传驾驶证图片");
			return;
		}

		if (imageTravelPath == null){
			CommonUtil.showToastShort("请上传行驶证图片");
			return;
		}

		//请求服务器认证
		if (!isUploadClicked) {
			isUploadClicked = true;
			ServerDataAccessUtil.userDriverCheck(imageTravelPath,imageDrivePath,userDriverCheckServerCallBack);
		}
	}

	private ServerCallBack userDriverCheckServerCallBack = new ServerCallBack() {
		@Override
		public void onStart() {
			showPoressDialog("正在上传证件信息");
		}

		@Override
		public void onSuccess(String content) {
			// The flag is cleared first so a later submit can run, then the controls are locked in
			// the same pending state as status code 1, and "1" is saved under "is_driver_check".
			isUploadClicked = false;
			dismissProgressDialog();
			CommonUtil.showToastShort("成功提交认证");
			noneClick();
			tv_notice.setText("正在认证中...");
			bt_save.setText("正在认证中...");
			bt_save.setBackgroundResource(R.drawable.corner_view_verify_gray);
			PreferencesService.getInstance(context).putString("is_driver_check", "1");
			// The response can arrive after the fragment has left its activity; then the UI update
			// is kept but navigation is skipped.
			if (getActivity() == null) {
				return;
			}
			Intent intent = new Intent(getActivity(), VerifyDriverSuccessActivity.class);
			startActivity(intent);
			getActivity().finish();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			isUploadClicked = false;
			dismissProgressDialog();
			CommonUtil.showToastShort("上传证件失败");
		}
	};

	private void showPopMenu() {
		// A new content view is inflated on every call, while the PopupWindow itself is created
		// once and reused; tapping the full-screen background dismisses it.
		View view = View.inflate(getActivity(), R.layout.popup_share_menu, null);
		view.findViewById(R.id.tv_gallery).setOnClickListener(this);
		view.findViewById(R.id.tv_photograph).setOnClickListener(this);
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
			// A background drawable plus outside-touchable and focusable lets touches outside the
			// content close the popup.
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		mpopupWindow.setContentView(view);
		mpopupWindow.showAtLocation(rl_jsbzb, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}

	private void dismissMenu() {
		// The popup exists only after showPopMenu has run at least once.
		if (mpopupWindow != null)
			mpopupWindow.dismiss();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each bitmap is recycled only if it was created and has not already been recycled.
		if (rotateBitmapByDegreeDrive != null && !rotateBitmapByDegreeDrive.isRecycled()) {
			rotateBitmapByDegreeDrive.recycle();
		}
		if (rotateBitmapByDegreeTravel != null && !rotateBitmapByDegreeTravel.isRecycled()) {
			rotateBitmapByDegreeTravel.recycle();
		}
		EventBus.getDefault().unregister(this);
		// Clearing the singleton's listeners stops them from touching this fragment's views after
		// it is destroyed.
		CropImageUtil.getInstance().setOnDriveBenProUpdateListener(null);
		CropImageUtil.getInstance().setOnTravelBenProUpdateListener(null);
	}

	/**
	 * 设置各个控件的可点击状态，防止重复点击
	 */
	private void canClick() {
		rl_jsbzb.setClickable(true);
		rl_xsbzb.setClickable(true);
		bt_save.setClickable(true);
	}

	/**
	 * Locks both upload areas and the save button; used for the pending and verified states.
	 */
	private void noneClick() {
		rl_jsbzb.setClickable(false);
		rl_xsbzb.setClickable(false);
		bt_save.setClickable(false);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Sets the support Fragment's private mChildFragmentManager to null through
			// reflection, so a later attach builds a fresh child manager. A missing field or
			// denied access turns into an unchecked RuntimeException thrown from onDetach.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
