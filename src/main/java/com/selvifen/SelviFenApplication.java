package com.selvifen;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selvifen.activity.MainActivity;
import com.selvifen.chat.event.ReveiveEMChatMessageEvent;
import com.selvifen.map.location.LocationService;
import com.selvifen.map.location.ServiceBroadcastReceiver;
import com.selvifen.model.Mark;
import com.selvifen.model.User;
import com.selvifen.user.model.ClearLoginStatus;
import com.selvifen.util.Logger;
import com.selvifen.util.PreferencesService;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import de.greenrobot.event.EventBus;

/**
 * The application: the logged-in user (kept as JSON in the preference "user", its session id in
 * "session_id", the fields the screens edit each under its own preference), the chat and push
 * logins, the open screens and a few shared flags.
 */
public class SelviFenApplication extends Application {
	private static final String TAG = "SelviFenApplication";
	public static final String LOCATION_ACTION = "com.selvifen.LOCATION_ACTION";
	/** Set when the next location fix is to be taken (see LocationService). */
	public static boolean refreshLocation = true;
	public static boolean em_login;
	/** Version of the impression label set asked from the server. */
	public static int tag_vision = 1;
	public static int currentWhosUpload;
	/** Stored as "enter_num" when the route intro has been shown. */
	public static int enter_num = 1;

	private static SelviFenApplication instance;
	private User user;
	private List<Mark> selectedDreamMarks, selectedHobbyMarks;
	private final List<Activity> activities = new ArrayList<Activity>();
	/** Tells the open order screens of each new chat message (they show the unread dot). */
	private final EMEventListener chatListener = new EMEventListener() {
		@Override
		public void onEvent(EMNotifierEvent event) {
			EventBus.getDefault().post(new ReveiveEMChatMessageEvent(new Bundle()));
		}
	};

	public static SelviFenApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		ShareSDK.initSDK(this);
		JPushInterface.init(this);
		EMChat.getInstance().init(this);
		// TIME_TICK reaches only receivers registered at run time.
		registerReceiver(new ServiceBroadcastReceiver(), new IntentFilter(Intent.ACTION_TIME_TICK));
		int width = getResources().getDisplayMetrics().widthPixels;
		PreferencesService service = PreferencesService.getInstance(this);
		service.putInt("mWidth", width);
		service.putBoolean("screenSmall", width < 720);
	}

	/** The logged-in user, or null. */
	public User getUser_2() {
		if (user == null) {
			String json = PreferencesService.getInstance(this).getString("user");
			if (!TextUtils.isEmpty(json)) {
				user = new Gson().fromJson(json, User.class);
			}
		}
		if (user != null) {
			// The screens record edits each under its own key (setUser writes them from the user).
			PreferencesService service = PreferencesService.getInstance(this);
			user.setU_real_name_ins(service.getString("real_name_ins"));
			user.setU_id_number_ins(service.getString("id_number_ins"));
			user.setU_ins_update_sum(service.getString("u_ins_update_sum"));
			user.setPlace_list(service.getStringList("place_list"));
			user.setU_nickname(service.getString("nickname"));
			user.setU_sex(service.getString("gender"));
			user.setU_avatar(service.getString("avatar_url"));
			user.setU_profession(service.getString("profession"));
			user.setU_age(service.getString("u_age"));
			user.setU_hometown(service.getString("hometown"));
			user.setU_is_driver_check(service.getString("is_driver_check"));
		}
		return user;
	}

	public void setUser(User user) {
		this.user = user;
		PreferencesService service = PreferencesService.getInstance(this);
		service.putString("user", new Gson().toJson(user));
		service.putString("session_id", user.getSessionId());
		service.putString("real_name_ins", user.getU_real_name_ins());
		service.putString("id_number_ins", user.getU_id_number_ins());
		service.putString("u_ins_update_sum", user.getU_ins_update_sum());
		service.putStringList("place_list", user.getPlace_list());
		service.putString("nickname", user.getU_nickname());
		service.putString("gender", user.getU_sex());
		service.putString("avatar_url", user.getU_avatar());
		service.putString("profession", user.getU_profession());
		service.putString("u_age", user.getU_age());
		service.putString("hometown", user.getU_hometown());
		service.putString("is_driver_check", user.getU_is_driver_check());
	}

	/** Push messages reach this user through the alias (its id). */
	public void setJPushAlias() {
		JPushInterface.setAlias(this, getUser_2().getU_id(), null);
	}

	/**
	 * Logs in to chat with the user's phone number, and the session id of the login as the password
	 * (a phone number is known to others), and listens for new messages; em_login tells the result.
	 */
	public void loginEMChat() {
		String phone = getUser_2().getPhone();
		EMChatManager.getInstance().login(phone, getUser_2().getSessionId(), new EMCallBack() {
			@Override
			public void onSuccess() {
				em_login = true;
				EMChatManager.getInstance().unregisterEventListener(chatListener);
				EMChatManager.getInstance().registerEventListener(chatListener);
			}

			@Override
			public void onError(int code, String message) {
				em_login = false;
				Logger.e(TAG, "chat login failed: " + message);
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/** Logout or expired session: forgets the user, tells the screens and goes to the home screen. */
	public void toIndexClearLoginStatus() {
		user = null;
		PreferencesService service = PreferencesService.getInstance(this);
		service.putString("user", "");
		service.putString("session_id", "");
		service.putBoolean("isLogin", false);
		EMChatManager.getInstance().logout();
		em_login = false;
		JPushInterface.setAlias(this, "", null);
		stopService(new Intent(this, LocationService.class));
		EventBus.getDefault().post(new ClearLoginStatus());
		startActivity(new Intent(this, MainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Closes every open screen. */
	public void quit() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}

	public List<Mark> getSelectedDreamMarks() {
		return selectedDreamMarks;
	}

	public void setSelectedDreamMarks(List<Mark> marks) {
		selectedDreamMarks = marks;
	}

	public List<Mark> getSelectedHobbyMarks() {
		return selectedHobbyMarks;
	}

	public void setSelectedHobbyMarks(List<Mark> marks) {
		selectedHobbyMarks = marks;
	}
}
