/*
 * Lets the user photograph or pick images of a driving licence and a vehicle licence and submit
 * both for owner verification. Tapping either licence block stores 2 or 3 under the preference key
 * "currentWhosUpload" and opens a popup with gallery and camera choices. CropImageUtil handles the
 * picked image, reports upload progress to the two progress overlays and calls back with a remote
 * and a local path; the key is then read back to decide which licence those paths belong to. The
 * save button sends both remote paths through ServerDataAccessUtil.userDriverCheck. The User
 * loaded in initData drives onResume, which enables or locks the screen by verification status.
 */
package com.selvifen.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.selvifen.activity.BaseActivity;
import com.selvifen.model.User;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.util.BitmapUtil;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.CropImageUtil;
import com.selvifen.util.ImageLoaderUtil;
import com.selvifen.util.PreferencesService;

public class OwnerVerifyActivity extends BaseActivity implements View.OnClickListener {

	protected static final String TAG = "OwnerVerify";

	private LinearLayout ll_driver_block; // 驾驶证背景

	private RelativeLayout rl_jsbzb; // 驾驶证

	private RelativeLayout rl_xsbzb; // 行驶证

	private TextView tv_notice; // 提示信息

	private ImageView iv_drive, iv_travel;

	private ImageView iv_netDriver;

	private ImageView iv_netTravel;

	private Button bt_save;

	private PopupWindow mpopupWindow;

	private LinearLayout ll_travel_block;

	/**
	 * Remote path from the upload callback for the driving licence; applyVerify refuses to submit
	 * while it is null.
	 */
	private String imageDrivePath;

	private String imageTravelPath;

	/**
	 * Blocks a second submission while a request is pending; both the success and failure
	 * callbacks reset it.
	 */
	private boolean isUploadClicked;

	private String localTravelPath;

	/**
	 * Local file of the last uploaded driving-licence image, decoded into the preview bitmap.
	 */
	private String localDrivePath;

	private Context context;

	private RelativeLayout rl_pb_Drive, rl_pb_Travel;

	private ProgressBar pb_Drive, pb_Travel;

	private Bitmap rotateBitmapByDegreeDrive;

	private Bitmap rotateBitmapByDegreeTravel;
	
	private PreferencesService preferencesService;
	
	/**
	 * Set in initData and read by imageload and isCheckStatus, so onCreate must run before the
	 * first onResume.
	 */
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_is_owner);
		context = this;
		preferencesService = PreferencesService.getInstance(context);
		// initViews must come first because initData calls imageload, which changes the visibility
		// of these views.
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		setCommonTitle(new BaseActivity.OnLeftClickListener() {

			@Override
			public void onLeftClick() {
				finish();
			}
		}, "认证车主", null, null);
		this.rl_jsbzb = (RelativeLayout) findViewById(R.id.rl_jsbzb);
		this.rl_jsbzb.setOnClickListener(this);
		
		this.rl_xsbzb = (RelativeLayout) findViewById(R.id.rl_xsbzb);
		this.rl_xsbzb.setOnClickListener(this);

		this.iv_drive = (ImageView) findViewById(R.id.iv_drive);
		
		this.iv_travel = (ImageView) findViewById(R.id.iv_travel);
		
		this.tv_notice = (TextView) findViewById(R.id.tv_notice);
		
		this.bt_save = (Button) findViewById(R.id.bt_save);
		this.bt_save.setOnClickListener(this);

		 this.iv_netDriver = (ImageView) findViewById(R.id.iv_netDriver);
		 this.iv_netTravel = (ImageView) findViewById(R.id.iv_netTravel);
		 
		 
		this.ll_driver_block = (LinearLayout) findViewById(R.id.ll_driver_block);
		
		this.ll_travel_block = (LinearLayout) findViewById(R.id.ll_travel_block);
		this.rl_pb_Drive = (RelativeLayout) findViewById(R.id.rl_pb_Drive);
		this.rl_pb_Travel = (RelativeLayout) findViewById(R.id.rl_pb_Travel);
		pb_Drive = (ProgressBar) findViewById(R.id.pb_Drive);
		pb_Travel = (ProgressBar) findViewById(R.id.pb_Travel);
	}

	@Override
	public void onResume(){
		super.onResume();
		// Runs on every return to the foreground, including after the gallery or camera screen, so
		// the lock state is reapplied each time.
		isCheckStatus();
	}
	
	/**
	 * An empty status leaves every view unchanged. For example, status "1" disables both licence
	 * blocks and greys the button, and "9" re-enables them for a retry.
	 */
	private void isCheckStatus(){
		//"u_is_driver_check": 0// 0-没有认证，1-已经提交认证，等待审核，2-认证通过，9-认证失败
		String u_is_driver_check = user.getU_is_driver_check();
		if(!TextUtils.isEmpty(u_is_driver_check)){
			int isDriverVerify = Integer.parseInt(u_is_driver_check);
			switch (isDriverVerify) {
			case 0:
				tv_notice.setText("上传证件才可提现");
				bt_save.setText("申请认证");
				canClick();
				break;
			
			case 1:
				tv_notice.setText("正在认证中...");
				noneClick();
				bt_save.setBackgroundResource(R.drawable.corner_view_verify_gray);
				bt_save.setText("正在认证中...");
				break;
				
			case 2:
				tv_notice.setText("恭喜您，成为微微认证车主");
				iv_netDriver.setVisibility(View.VISIBLE);
				iv_netTravel.setVisibility(View.VISIBLE);
				noneClick();
				String u_drivercard_pic = user.getU_drivercard_pic();
				String u_travelcard_pic = user.getU_travelcard_pic();
				if(!TextUtils.isEmpty(u_drivercard_pic)){
					ImageLoader.getInstance().displayImage(u_drivercard_pic,iv_netDriver, ImageLoaderUtil.optionsJiaShiZheng_XingShiZheng);
				}
				if(!TextUtils.isEmpty(u_travelcard_pic)){
					ImageLoader.getInstance().displayImage(u_travelcard_pic, iv_netTravel, ImageLoaderUtil.optionsJiaShiZheng_XingShiZheng);
				}
				bt_save.setClickable(false);
				bt_save.setBackgroundResource(R.drawable.corner_view_verify_gray);
				bt_save.setText("恭喜您，成为微微认证车主");
				break;

			case 9:
				tv_notice.setText("上传证件认证失败");
				bt_save.setText("申请认证");
				canClick();
				break;

			// Any other code, for example "5", unlocks the screen like code 0 but keeps the
			// button's current text.
			default:
				tv_notice.setText("上传证件才可提现");
				canClick();
				break;
			}
		}
		
	}
	
	/**
	 * For each licence, a stored URL hides the placeholder block and loads the image; without one,
	 * the placeholder shows and the image view is removed.
	 */
	private void imageload(){
		String u_travelcard_pic = user.getU_travelcard_pic();
		String u_drivercard_pic = user.getU_drivercard_pic();
		if(!TextUtils.isEmpty(u_travelcard_pic)){
			ll_travel_block.setVisibility(View.GONE);
			iv_netTravel.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(u_travelcard_pic, iv_netTravel, ImageLoaderUtil.optionsJiaShiZheng_XingShiZheng);
		}else{
			iv_netTravel.setVisibility(View.GONE);
			ll_travel_block.setVisibility(View.VISIBLE);
		}
		
		if(!TextUtils.isEmpty(u_drivercard_pic)){
			ll_driver_block.setVisibility(View.GONE);
			iv_netDriver.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(u_drivercard_pic, iv_netDriver, ImageLoaderUtil.optionsJiaShiZheng_XingShiZheng);
		}else{
			iv_netDriver.setVisibility(View.GONE);
			ll_driver_block.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.rl_jsbzb:// 驾驶证
			// The choice is stored in preferences rather than in a field, so the upload callback
			// in onActivityResult can tell which licence the image is for. For example, tapping
			// rl_xsbzb writes 3, and a later successful upload fills imageTravelPath.
			preferencesService.putInt("currentWhosUpload", 2);
			showPopMenu();
			break;

		case R.id.rl_xsbzb:// 行驶证
			preferencesService.putInt("currentWhosUpload", 3);
			showPopMenu();
			break;

		case R.id.bt_save:
			applyVerify();
			break;
			
		// These ids belong to the popup layout; showPopMenu makes this activity their click
		// listener.
		case R.id.tv_gallery:
			CropImageUtil.getInstance().toGallery(this);
			dismissMenu();
			break;

		case R.id.tv_photograph:
			CropImageUtil.getInstance().toPhotograph(this);
			dismissMenu();
			break;
		}
	}

	/**
	 * The driving licence is checked first, so with both images missing only the driving-licence
	 * toast appears. The request receives the vehicle-licence path before the driving-licence
	 * path.
	 */
	private void applyVerify() {
		if(imageDrivePath == null){
			CommonUtil.showToastShort("请上传驾驶证图片");
		}else if(imageTravelPath == null){
			CommonUtil.showToastShort("请上传行驶证图片");
		}else{
			if(isUploadClicked == false){
				isUploadClicked = true;
				ServerDataAccessUtil.userDriverCheck(imageTravelPath, imageDrivePath, userDriverCheckServerCallBack );
			}
		}
		
	}

	private ServerCallBack userDriverCheckServerCallBack = new ServerCallBack() {

		@Override
		public void onStart() {
			showPoressDialog("正在上传证件信息");
		}

		@Override
		public void onSuccess(String content) {
			isUploadClicked = false;
			dismissProgressDialog();
			CommonUtil.showToastShort("上传证件成功");
			
			
			noneClick();
			tv_notice.setText("正在认证中...");
			bt_save.setText("正在认证中...");
			bt_save.setBackgroundResource(R.drawable.corner_view_verify_gray);
			
			//去申请成功页面
			PreferencesService.getInstance(getActivity()).putString("is_driver_check", "1");
			Intent intent = new Intent(OwnerVerifyActivity.this, VerifyDriverSuccessActivity.class);
			startActivity(intent);
			finish();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			isUploadClicked = false;
			dismissProgressDialog();
			CommonUtil.showToastShort("上传证件失败");
		}
	};

	/**
	 * A new content view is inflated on each call while the window itself is created once and
	 * reused. Tapping the content view's background dismisses the window.
	 */
	private void showPopMenu() {
		View view = View.inflate(getActivity(), R.layout.popup_share_menu, null);

		view.findViewById(R.id.tv_gallery).setOnClickListener(this);
		view.findViewById(R.id.tv_photograph).setOnClickListener(this);

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mpopupWindow.dismiss();
			}
		};
		view.setOnClickListener(onClickListener);

		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(getActivity());
			mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}

		mpopupWindow.setContentView(view);
		// Any view of this activity works as the parent here; it only supplies the window in which
		// the full-screen popup is shown.
		mpopupWindow.showAtLocation(rl_jsbzb, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}

	private void dismissMenu() {
		if (mpopupWindow != null) {
			mpopupWindow.dismiss();
		}
	}

	@Override
	public void initData() {
		CropImageUtil.getInstance().getNetQiNiuToken();
		user = SelviFenApplication.getInstance().getUser_2();
		imageload();
		initProgressUpdateListener();
	}

	/**
	 * On start each overlay shows at 0, progress updates set the bar, and failure resets it and
	 * hides the overlay as INVISIBLE. A successful upload hides it as GONE in the refresh methods.
	 */
	private void initProgressUpdateListener() {
		CropImageUtil.getInstance().setOnDriveBenProUpdateListener(new CropImageUtil.OnDriveBenProUpdateListener() {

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

		CropImageUtil.getInstance().setOnTravelBenProUpdateListener(new CropImageUtil.OnTravelBenProUpdateListener() {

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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The token saved in preferences goes to CropImageUtil together with the activity result.
		String token = PreferencesService.getInstance(this).getString("token");
		CropImageUtil.getInstance().onActivityResultCopy(requestCode, resultCode, data, this, true, null, token);

		// Registered after the result is handed over and replaced on every result; onDestroy
		// clears it.
		CropImageUtil.getInstance().setUploadQiNiuStatus(new CropImageUtil.UploadQiNiuStatus() {
			
			@Override
			public void success(String avatarUploadPath, int requestcode, String path) {
				// Reads back the value written in onClick; any value other than 2 or 3 is ignored.
				int currentWhosUpload = PreferencesService.getInstance(context).getInt("currentWhosUpload");
				switch (currentWhosUpload) {
				case 2:// 驾驶证
					imageDrivePath = avatarUploadPath;
					localDrivePath = path;
					refreshLocalDriveImage();
					break;

				case 3://行驶证
					imageTravelPath = avatarUploadPath;
					localTravelPath = path;
					refreshLocalTravelImage();
					break;
				default:
					break;
				}
			}
			
			@Override
			public void fail() {
			}
		});
		
		
	}

	/**
	 * Shows the freshly uploaded file as an upright local preview in place of the placeholder. An
	 * empty path does nothing.
	 */
	protected void refreshLocalTravelImage() {
		if(!TextUtils.isEmpty(localTravelPath)){
			modifyPhotographTravel(localTravelPath);
			ll_travel_block.setVisibility(View.GONE);
			iv_netTravel.setVisibility(View.VISIBLE);
			iv_netTravel.setImageBitmap(rotateBitmapByDegreeTravel);
			rl_pb_Travel.setVisibility(View.GONE);
		}
	}

	protected void refreshLocalDriveImage() {
		if(!TextUtils.isEmpty(localDrivePath)){
			modifyPhotographDrive(localDrivePath);
			ll_driver_block.setVisibility(View.GONE);
			iv_netDriver.setVisibility(View.VISIBLE);
			iv_netDriver.setImageBitmap(rotateBitmapByDegreeDrive);
			rl_pb_Drive.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Unlocks both licence blocks and the save button and gives the button the blue background.
	 */
	private void canClick(){
		this.rl_jsbzb.setClickable(true);
		this.rl_xsbzb.setClickable(true);
		bt_save.setBackgroundResource(R.drawable.corner_view_blue);
		bt_save.setClickable(true);
	}
	
	/**
	 * Locks the same three views and gives the button the grey background.
	 */
	private void noneClick(){
		this.rl_jsbzb.setClickable(false);
		this.rl_xsbzb.setClickable(false);
		bt_save.setBackgroundResource(R.drawable.corner_view_verify_gray);
		bt_save.setClickable(false);
	}
	
	@Override
	protected void onDestroy() {
		// The CropImageUtil instance outlives this activity, so its three callbacks are cleared to
		// stop it touching these views after destruction.
		CropImageUtil.getInstance().setOnDriveBenProUpdateListener(null);
		CropImageUtil.getInstance().setOnTravelBenProUpdateListener(null);
		CropImageUtil.getInstance().setUploadQiNiuStatus(null);
		super.onDestroy();
	}

	/**
	 * Reads the file's rotation in degrees. If it is nonzero, the image is decoded, rotated, and
	 * the unrotated source is recycled; if it is zero, the decoded bitmap is used directly. For
	 * example, a photo reporting 90 yields a rotated copy.
	 */
	private void modifyPhotographTravel(String localPathTravel) {
		int bitmapDegree = CropImageUtil.getBitmapDegree(localPathTravel);
		if(bitmapDegree != 0){
			Bitmap bm = BitmapUtil.getimage(localPathTravel);
			rotateBitmapByDegreeTravel = CropImageUtil.rotateBitmapByDegree(bm, bitmapDegree);
			
			bm.recycle();//把里面的bitmap回收了
			
		}else{
			rotateBitmapByDegreeTravel = BitmapUtil.getimage(localPathTravel);
		}
	}

	/**
	 * Does the same as modifyPhotographTravel for the driving-licence preview bitmap.
	 */
	private void modifyPhotographDrive(String localPathDrive) {
		int bitmapDegree = CropImageUtil.getBitmapDegree(localPathDrive);
		if(bitmapDegree != 0){
			Bitmap bm = BitmapUtil.getimage(localPathDrive);
			rotateBitmapByDegreeDrive = CropImageUtil.rotateBitmapByDegree(bm, bitmapDegree);
			bm.recycle();
		}else{
			rotateBitmapByDegreeDrive = BitmapUtil.getimage(localPathDrive);
		}
	}


}
