package com.selvifen.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.comotech.vv.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvifen.SelviFenApplication;
import com.selvifen.common.Constant;
import com.selvifen.activity.LookBigPicActivity;
import com.selvifen.model.User;
import com.selvifen.model.UserStatistics;
import com.selvifen.user.activity.LookIDPhotoActivity;
import com.selvifen.util.wechat.ShareUtil;
import com.selvifen.view.UploadImageFragmentDialog;

import java.util.Map;

/** Small helpers shared by the screens. */
public class CommonUtil {
	/** Request code of LookIDPhotoActivity; RESULT_OK means a new photo was uploaded. */
	private static final int REQUEST_LOOK_ID_PHOTO = 202;
	private static Activity activity;

	public static Context getContext() {
		return SelviFenApplication.getInstance();
	}

	public static void showToastShort(String msg) {
		Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToastLong(String msg) {
		Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** Whether the touch lies on the view's area on screen. */
	public static boolean isTouchInView(MotionEvent ev, View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		float x = ev.getRawX(), y = ev.getRawY();
		return x >= location[0] && x <= location[0] + view.getWidth() && y >= location[1] && y <= location[1] + view.getHeight();
	}

	/** A photo that has been uploaded. */
	public static void setTextImageBlue(Fragment fragment, TextView tv) {
		tv.setText("已上传");
		tv.setTextColor(tv.getResources().getColor(R.color.blue_main));
	}

	/** A photo still to upload. */
	public static void setTextNoImage(TextView tv) {
		tv.setText("未上传");
		tv.setTextColor(tv.getResources().getColor(R.color.gray_normal));
	}

	public static void setTextBlue(Fragment fragment, TextView tv) {
		tv.setTextColor(tv.getResources().getColor(R.color.blue_main));
	}

	public static void setTextGray(Fragment fragment, TextView tv) {
		tv.setTextColor(tv.getResources().getColor(R.color.gray_normal));
	}

	/** Opens the photo large, from the activity or else the fragment; canReload offers a new upload. */
	public static void goLookIDPhotoActivity(Activity activity, Fragment fragment, String fromPic, String imgUrl, boolean canReload) {
		Intent intent = new Intent(getContext(), LookIDPhotoActivity.class);
		intent.putExtra("fromPic", fromPic);
		intent.putExtra("imgUrl", imgUrl);
		intent.putExtra("isReloadImage", canReload);
		if (activity != null) {
			activity.startActivityForResult(intent, REQUEST_LOOK_ID_PHOTO);
		} else {
			fragment.startActivityForResult(intent, REQUEST_LOOK_ID_PHOTO);
		}
	}

	/** Asks for a photo of the given kind (travelCard, driverCard, loveCar). */
	public static void whichIDclicik(FragmentManager fm, String uploadType, String tag) {
		UploadImageFragmentDialog.newInstance(uploadType).show(fm, tag);
	}

	/** A car's photos may be uploaded again unless it is under review or verified. */
	public static boolean isReloadImage(String status) {
		return "0".equals(status) || "9".equals(status);
	}

	public static void lookBigPic(FragmentManager fm, String imagePath) {
		getContext().startActivity(new Intent(getContext(), LookBigPicActivity.class).putExtra("imagePath", imagePath)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static void HideKeyboard(View v) {
		((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public static boolean isWeixinClientExist(Context context) {
		return ShareUtil.isWeixinClientExist(context);
	}

	/** A plate: province, letter, then 5 (or 6 for new energy cars) letters or digits, e.g. 京A12345. */
	public static boolean isRealCarNumber(String carNumber) {
		return carNumber.matches("^[" + TextUtils.join("", Constant.city) + "][A-Z][A-Z0-9]{5,6}$");
	}

	public static boolean isWordLowerCase(String s) {
		return !s.equals(s.toUpperCase());
	}

	/** A real name: two or more Chinese characters. */
	public static boolean isRealnameVerify(String name) {
		return name.matches("^[\\u4e00-\\u9fa5·]{2,}$");
	}

	public static boolean isMobileNo(String phone) {
		return phone.matches("^1\\d{10}$");
	}

	public static boolean checkNet(Context context) {
		return NetUtil.checkNet(context);
	}

	public static void setEditTextLast(EditText et) {
		et.setSelection(et.getText().length());
	}

	public static void setActivity(Activity a) {
		activity = a;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static void savePassengerUserInfo(UserStatistics statistics, Context context) {
		saveUserInfo(statistics);
	}

	public static void saveOwnerUserInfo(UserStatistics statistics, Context context) {
		saveUserInfo(statistics);
		PreferencesService.getInstance(context).putString("driver_change_car", statistics.getDriver_change_car());
	}

	/** Copies the statistics' user fields (those it has) onto the stored user. */
	private static void saveUserInfo(UserStatistics statistics) {
		Gson gson = new Gson();
		JsonObject user = gson.toJsonTree(SelviFenApplication.getInstance().getUser_2()).getAsJsonObject();
		for (Map.Entry<String, JsonElement> field : gson.toJsonTree(statistics).getAsJsonObject().entrySet()) {
			user.add(field.getKey(), field.getValue());
		}
		SelviFenApplication.getInstance().setUser(gson.fromJson(user, User.class));
	}

	/** The user filled in the car and both licence photos. */
	public static boolean isCompleteDriverInfo() {
		User user = SelviFenApplication.getInstance().getUser_2();
		return !TextUtils.isEmpty(user.getU_car_num()) && !TextUtils.isEmpty(user.getU_car_model())
				&& !TextUtils.isEmpty(user.getU_car_color()) && !TextUtils.isEmpty(user.getU_car_pic())
				&& !TextUtils.isEmpty(user.getU_travelcard_pic()) && !TextUtils.isEmpty(user.getU_drivercard_pic());
	}

	public static void removeSelfFromParent(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
