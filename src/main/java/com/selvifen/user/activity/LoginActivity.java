/*
 * Runs the login screen that signs a user in with a phone number and a verification code. The
 * phone field formats itself as three, four and four digits joined by dashes, and a complete
 * 13-character entry enables the SMS code button. A successful code request starts a one-second
 * Timer countdown and an SMS content observer, and both report through the shared Handler that
 * redraws the button. Pressing login validates the inputs and posts them to the server with any
 * promotion code returned by PromotionCodeActivity. On success it stores the user and settings and
 * moves on to MainActivity or InsuranceActivity, while the typed number is saved to preferences
 * and restored at the next start.
 */
package com.selvifen.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.SelviFenApplication;
import com.selvifen.activity.BaseActivity;
import com.selvifen.activity.MainActivity;
import com.selvifen.activity.WebActivity;
import com.selvifen.exception.NetWorkException;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.map.location.LocationService;
import com.selvifen.model.User;
import com.selvifen.route.activity.InsuranceActivity;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.PreferencesService;
import com.selvifen.util.SmsContent;
import com.selvifen.util.VVDialogUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = LoginActivity.class.getSimpleName();

	/**
	 * 手机号输入框
	 */
	private EditText et_phoneNum;
	/**
	 * 获取验证码
	 */
	private TextView reg_get_code;
	/**
	 * 语音验证码
	 */
	private TextView voiceTv;
	/**
	 * 描述
	 */
	private TextView descTv;
	/**
	 * 验证码输入框
	 */
	private EditText et_verCode;
	private TextView login_ok;
	private PreferencesService preferencesService;

	/**
	 * Counts down 60 seconds for the voice-code link; it is created on each voice click and
	 * cancelled in onDestroy.
	 */
	private CountDownTimer voiceCountDownTimer;
	/**
	 * 前一个手机号
	 */
	private String beforePhoneNum;

	/**
	 * Intent extra; when it is "passenger" or "owner", leaving this screen opens MainActivity
	 * instead of only finishing.
	 */
	private String from;
	/**
	 * 手机号变化前的长度
	 */
	private int oldLen = 0;
	/**
	 * Built with the activity on the main thread, so countdown values posted by the Timer thread
	 * as msg.what are applied to views there. The handler is also given to SmsContent in initData.
	 * What 0 ends the countdown and restores the button, and 1 to 60 shows the remaining seconds
	 * on a gray button. Values above 60, which the timer never sends because it counts down from
	 * 60, stop both helpers and fill the code field from the "verify" preference.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				setTimerThread(false);
				setSmsObserver(false);
				reg_get_code.setClickable(true);
				// Clearing the click guard lets the next button press send a fresh request.
				isSmsVerifyClick = false;
				initVoiceVerifyBlueColor_click();
			} else if (msg.what > 0 && msg.what <= 60) {
				isReadTime = true;
				reg_get_code.setBackgroundResource(R.drawable.corner_view_verify_gray);
				reg_get_code.setTextColor(getResources().getColor(R.color.white));
				reg_get_code.setText(countdownSeconds + "s");
			} else if (msg.what > 60) {
				setTimerThread(false);
				setSmsObserver(false);
				if (preferencesService != null) {
					String tempreg = preferencesService.getString("verify");
					if (tempreg != null && !tempreg.equals("")) {
						if (et_verCode != null) {
							/** 自填验证码 */
							et_verCode.setText("" + Integer.valueOf(tempreg));
						}
					}
				}
				initVoiceVerifyBlueColor_click();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// initBefore must run first, because initViews reads from and initData reads
		// preferencesService.
		initBefore();
		initViews();
		initData();
	}

	private void initBefore() {
		from = getIntent().getStringExtra("from");
		preferencesService = PreferencesService.getInstance(LoginActivity.this);
	}

	@Override
	public void initViews() {

		// Both branches give the same title and a promotion-code button that opens
		// PromotionCodeActivity with request code 100. Only the back action differs: judgeTo for
		// passenger or owner callers, a plain finish otherwise.
		if (!TextUtils.isEmpty(from)
				&& ("passenger".equals(from) || "owner".equals(from))) {
			setCommonTitle(new OnLeftClickListener() {
				@Override
				public void onLeftClick() {
					judgeTo();
				}
			}, "登录", "商户优惠码", new OnRightClickListener() {
				@Override
				public void onRightClick() {
					Intent intent = new Intent(LoginActivity.this, PromotionCodeActivity.class);
					startActivityForResult(intent, 100);
				}
			});
		} else {
			setCommonTitle(new OnLeftClickListener() {
				@Override
				public void onLeftClick() {
					finish();
				}
			}, "登录", "商户优惠码", new OnRightClickListener() {
				@Override
				public void onRightClick() {
					// 优惠券申请
					Intent intent = new Intent(LoginActivity.this, PromotionCodeActivity.class);
					startActivityForResult(intent, 100);
				}
			});
		}
		mPhoneCancelIv = (ImageView) findViewById(R.id.tv_phone_cancel);
		mVerifyCodeCancelIv = (ImageView) findViewById(R.id.tv_verify_code_cancel);
		et_phoneNum = (EditText) findViewById(R.id.et_phoneNum);
		voiceTv = (TextView) findViewById(R.id.tv_voice_code);
		descTv = (TextView) findViewById(R.id.tv_desc);
		voiceTv.setOnClickListener(this);
		voiceTv.setClickable(false);
		et_phoneNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 13 characters is a full number in the dashed 3-4-4 form, such as
				// "138-1234-5678". Any other length grays the button and calls
				// countdowning_changePhoneNum, which stops a running countdown so the new number
				// can request its own code.
				if (s.length() == 13) {
					initSmsVerifyBlueColor_click();
				} else {
					initSmsVerifyGrayColor_unclick();
					countdowning_changePhoneNum();
				}

				// Growth is measured against oldLen from beforeTextChanged. Reaching 3 or 8
				// characters appends a dash, so "138" becomes "138-". A 4th or 9th character that
				// is not a dash gets one inserted before it, so "1380" becomes "138-0". Each
				// setText re-enters this watcher with the new text.
				if (s.length() > oldLen) {
					if (s.length() == 3 || s.length() == 8) {
						et_phoneNum.setText(s + "-");
					}
					if ((s.length() == 4 && s.charAt(s.length() - 1) != '-') || (s.length() == 9 && s.charAt(s.length() - 1) != '-')) {
						et_phoneNum.setText(s.subSequence(0, s.length() - 1) + "-" + s.charAt(s.length() - 1));
					}
				} else {
					if (s.length() == 9 || s.length() == 4) {
						et_phoneNum.setText(((CharSequence) s.subSequence(0, s.length() - 1)));
					}
				}
				isVoiceVerify = false;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
				// Saved so onTextChanged can tell typing from deleting.
				oldLen = s.length();
			}

			@Override
			public void afterTextChanged(Editable s) {
				Editable etable = s;
				int position = etable.length();
				// The setText calls above reset the cursor, so it is put back at the end and new
				// digits keep appending after the formatted text.
				Selection.setSelection(etable, position);
				int len = s.length();
				if (len <= 0) {
					mPhoneCancelIv.setVisibility(View.INVISIBLE);
				} else {
					mPhoneCancelIv.setVisibility(View.VISIBLE);
				}
			}
		});

		et_verCode = (EditText) findViewById(R.id.et_verCode);

		reg_get_code = (TextView) findViewById(R.id.reg_get_code);
		reg_get_code.setOnClickListener(this);

		reg_get_code.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The pressed look shows only while a full number is entered and no countdown
				// runs. Returning false lets the click still reach onClick.
				if (isGetVerifyCode && !isReadTime) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						reg_get_code.setBackgroundResource(R.drawable.corner_view_blue_press);
						reg_get_code.setTextColor(getResources().getColor(R.color.verifyCode_press_text));
						break;
					case MotionEvent.ACTION_UP:
						reg_get_code.setBackgroundResource(R.drawable.corner_view_blue);
						reg_get_code.setTextColor(getResources().getColor(R.color.white));
						break;

					default:
						break;
					}
				}
				return false;
			}

		});

		et_verCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int len = s.length();
				if (len <= 0) {
					mVerifyCodeCancelIv.setVisibility(View.INVISIBLE);
				} else {
					mVerifyCodeCancelIv.setVisibility(View.VISIBLE);
				}
			}
		});

		login_ok = (TextView) findViewById(R.id.login_ok);
		login_ok.setOnClickListener(this);
		/** 协议 */
		findViewById(R.id.tv_protocol).setOnClickListener(this);
		mPhoneCancelIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_phoneNum.setText("");
			}
		});
		mVerifyCodeCancelIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_verCode.setText("");
			}
		});
	}

	@Override
	public void initData() {
		// 读取刚才的手机号
		String beforePhoneNum = preferencesService.getString("beforePhoneNum");
		// Only a 13-character value, the full dashed form written by savePhoteNum, is restored.
		// Setting it runs the phone watcher, which enables the code button.
		if (!TextUtils.isEmpty(beforePhoneNum) && beforePhoneNum.length() == 13) {
			et_phoneNum.setText(beforePhoneNum);
		}

		/** SmsContent作为内容监听器 */
		content = new SmsContent(this, handler, et_verCode);
		/**SmsContent.java设置的接口*/
		content.setOnCloseTimeAndObserverListener(new SmsContent.OnCloseTimeAndObserverListener() {
			@Override
			public void onCloseTimeAndObserver() {
				// 表示收到短信了，不必再第一次计时到0的时候再读取短信了，取消倒计时就可以，防止计时到0的时候应当为圆点，而不会更新的问题
				setSmsObserver(false);
				setTimerThread(false);
			}
		});
		// 注册内容观察者
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);

		// The Timer is created here because setTimerThread(true) schedules on it.
		// setTimerThread(false), which the phone watcher can call earlier, never touches it.
		timer = new Timer();

		// A valid number fills the code field from the "verify" preference. Otherwise the stored
		// code is cleared so it is not filled in for a different number.
		Boolean phoneCheck = isMobileNo();
		if (phoneCheck) {
			if (preferencesService != null) {
				String tempreg = preferencesService.getString("verify");
				if (tempreg != null && !tempreg.equals("")) {
					if (et_verCode != null) {
						/** 自填验证码 */
						et_verCode.setText("" + Integer.valueOf(tempreg));
					}
				}
			}
		} else {
			if (preferencesService != null) {
				preferencesService.putString("verify", "");
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeats the initData check each time the screen returns to the foreground, so a code
		// stored meanwhile is filled in.
		Boolean phoneCheck = isMobileNo();
		if (phoneCheck) {
			if (preferencesService != null) {
				String tempreg = preferencesService.getString("verify");
				if (tempreg != null && !tempreg.equals("")) {
					if (et_verCode != null) {
						/** 自填验证码 */
						et_verCode.setText("" + Integer.valueOf(tempreg));
					}
				}
			}
		} else {
			if (preferencesService != null) {
				preferencesService.putString("verify", "");
			}
		}
	}

	// 初始化短信验证码蓝色可被点击样式
	private void initSmsVerifyBlueColor_click() {
		reg_get_code.setBackgroundResource(R.drawable.corner_view_blue);
		reg_get_code.setText("短信验证码");
		// isGetVerifyCode gates the pressed-state styling in the touch listener.
		isGetVerifyCode = true;
	}

	// 初始化语音验证码蓝色可被点击样式
	private void initVoiceVerifyBlueColor_click() {
		// Ends the counting state so the touch listener shows press styling again.
		isReadTime = false;
		reg_get_code.setText(getResources().getString(R.string.find_verifycode));
		reg_get_code.setTextColor(getResources().getColor(R.color.white));
		reg_get_code.setBackgroundResource(R.drawable.corner_view_blue);
		reg_get_code.setClickable(true);
	}

	// 初始化短信验证码灰色不可被点击样式
	private void initSmsVerifyGrayColor_unclick() {
		// 短信为灰色
		reg_get_code.setText("短信验证码");
		reg_get_code.setBackgroundResource(R.drawable.corner_view_verify_gray);
		isGetVerifyCode = false;
	}

	// 倒计时期间用户修改手机号
	private void countdowning_changePhoneNum() {
		// Stopping the timer and observer and clearing the click guard let the changed number send
		// a fresh request.
		isSmsVerifyClick = false;
		setTimerThread(false);
		setSmsObserver(false);
		reg_get_code.setClickable(true);
	}

	private void smsVerifyRequest() {
		// flag_timer_start is true while a countdown runs, so no second request starts during it.
		if (!isMobileNo() || flag_timer_start) {
			return;
		}
		requestVerCode();
	}

	// 开始计时及短信监听拦截验证码,以及验证码显示的设置
	private void countdownOperation() {
		// Called only after the server accepts the SMS request. The button stays unclickable until
		// the handler receives 0.
		setSmsObserver(true);
		setTimerThread(true);
		reg_get_code.setClickable(false);
	}

	/**
	 * Seconds left in the SMS countdown, shared by the Timer thread, the handler and
	 * ObserverThread; every reset sets it back to 60.
	 */
	private int countdownSeconds = 60;

	// 开启短信监听线程
	public void setSmsObserver(boolean flag) {
		// flag_sms_start is the loop condition of ObserverThread, so passing false ends that
		// thread within about 500 ms. Passing true reuses the single ObserverThread runnable on a
		// new Thread.
		flag_sms_start = flag;
		if (flag) {
			if (mbver == null) {
				mbver = new ObserverThread();
			}
			thread = new Thread(mbver);
			if (!thread.isAlive()) {
				thread.start();
			}
		}
	}

	/**
	 * On a background thread it registers a new SmsContent on the SMS content URI, replacing
	 * content. It then sleeps in 500 ms steps until flag_sms_start turns false, and finally resets
	 * countdownSeconds to 60.
	 */
	class ObserverThread implements Runnable {
		@Override
		public void run() {
			Logger.d("TAG", "==================短信线程开启==================");
			content = new SmsContent(LoginActivity.this, handler, et_verCode);
			getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
			while (flag_sms_start) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			countdownSeconds = 60;
			Logger.d("TAG", "==================短信线程关闭==================");
		}
	}

	/** 关于timer的一些设置 */
	public void setTimerThread(boolean flag) {
		// True schedules a new MyTimerTask every second after a one-second delay. False cancels
		// the current task and resets the count to 60, so the next start again counts 59, 58 and
		// on down to 0.
		flag_timer_start = flag;
		if (flag) {
			timerTask = new MyTimerTask();
			timer.schedule(timerTask, 1000, 1000);
		} else {
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
			countdownSeconds = 60;
		}
	}

	/** 定时任务 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// Decrements on the Timer thread and passes the new value to the handler; the first
			// tick sends 59 and the 60th sends 0, which ends the countdown.
			countdownSeconds--;
			message = Message.obtain();
			message.what = countdownSeconds;
			handler.sendMessage(message);
		}
	}

	/**
	 * Removes dashes and surrounding spaces, then requires 11 digits starting with 1. For example,
	 * "138-1234-5678" becomes "13812345678" and passes, while empty text returns false.
	 */
	public Boolean isMobileNo() {
		Boolean b;
		if (et_phoneNum.getText().toString().replace("-", "").trim() == null || "".equals(et_phoneNum.getText().toString().replace("-", "").trim())) {
			b = false;
		} else {
			String mobileTrim = et_phoneNum.getText().toString().replace("-", "").trim();
			Pattern patternMobile = Pattern.compile("^1[0-9][0-9]{9}$");
			Matcher matcherMobile = patternMobile.matcher(mobileTrim);
			if (!matcherMobile.matches()) {
				b = false;
			} else {
				b = true;
			}
		}
		return b;
	}

	/**
	 * Single runnable reused each time setSmsObserver(true) starts a new thread.
	 */
	private ObserverThread mbver;
	private Thread thread;
	private Message message;

	/**
	 * 是否获取验证码
	 */
	private boolean isGetVerifyCode;

	/**
	 * 手机号x 清除
	 */
	private ImageView mPhoneCancelIv;
	/**
	 * 验证码输入框 x 清除
	 */
	private ImageView mVerifyCodeCancelIv;

	/** 控制短信拦截线程 */
	private boolean flag_sms_start;

	/** 控制定时线程 */
	private boolean flag_timer_start;

	/** 内容观察者 */
	private SmsContent content;

	/** 定时器相关 */
	private Timer timer;
	/**
	 * Currently scheduled countdown task, null when no countdown runs.
	 */
	private MyTimerTask timerTask;
	/**
	 * 是否读秒
	 */
	private boolean isReadTime;
	/**
	 * 点击获取验证码
	 */
	private boolean isSmsVerifyClick;
	/**
	 * 是否语音验证码手机号
	 */
	private boolean isVoiceVerify;

	/**
	 * 短信验证码请求回调监听
	 */
	private final ServerCallBack sendSMSAsyncHttpResponseHandler = new ServerCallBack() {
		@Override
		public void onSuccess(String content) {
			Logger.i(TAG, "发送验证码请求成功");
			// Only a successful send starts the countdown and the SMS observer.
			countdownOperation();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			Logger.i(TAG, "发送验证码请求失败");
			CommonUtil.showToastShort("获取短信验证码失败,请使用语音验证码.");
			// Failure stops any timer and observer and suggests the voice code instead.
			setTimerThread(false);
			setSmsObserver(false);
		}

		@Override
		public void onStart() {

		}
	};
	/**
	 * 语音验证码请求回调
	 */
	private final ServerCallBack voiceCodeAsyncHttpResponseHandler = new ServerCallBack() {
		@Override
		public void onSuccess(String content) {
			try {
				// The parsed result is only logged. A session error shows its message, and other
				// parse errors are printed.
				boolean sendSMSVoice = ServerDataParseUtil.sendSMSVoice(content);
				Logger.d(TAG, "语音发送是否成功:" + sendSMSVoice);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ResponseException e) {
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				showToast(e.getErrorMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			Logger.d(TAG, content);
			CommonUtil.showToastShort("网络异常");
		}

		@Override
		public void onStart() {

		}
	};

	/**
	 * Requests the voice call for the current number, hides the keyboard and shows an info dialog
	 * announcing the call.
	 */
	private void showVoicePopup() {
		requestVoice();

		hideInputMethod();
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add("速达秘书正在给您打电话，请留意… \n 4000-123-456");
		VVDialogUtil.showInfoDialogExample(this, "获取语音验证码", "好的", arrayList, null);

	}

	protected void toMainActivity() {
		// Without a "from" extra nothing happens and the screen stays open.
		if (TextUtils.isEmpty(from)) {
			return;
		}
		Intent intent = new Intent(LoginActivity.this, MainActivity.class);
		intent.putExtra("from", from);
		startActivity(intent);
		finish();
	}

	/**
	 * 请求验证码
	 */
	private void requestVerCode() {
		CommonUtil.showToastShort("正在获取短信验证码...");
		try {
			// Sends the digits without dashes; the callback decides whether the countdown starts.
			ServerDataAccessUtil.sendSMS(et_phoneNum.getText().toString().replace("-", "").trim(), sendSMSAsyncHttpResponseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void requestVoice() {
		if (!isMobileNo()) {
			CommonUtil.showToastShort("大侠，小V请您赏赐一个正确的手机号吧!");
		} else {
			try {
				ServerDataAccessUtil.sendSMSVoice(et_phoneNum.getText().toString().replace("-", "").trim(), voiceCodeAsyncHttpResponseHandler);
			} catch (NetWorkException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 登录的回调接口
	 */
	private final ServerCallBack loginAsyncHttpResponseHandler = new ServerCallBack() {

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(String content) {
			stopProgressDialog();
			try {
				// Stops the countdown and observer before parsing, so they end even if parsing
				// throws.
				setTimerThread(false);
				setSmsObserver(false);
				User user = ServerDataParseUtil.loginResult(content);
				/** 判断是否登录成功，成功为true，可用于：app重启进页面前的判断 */
				PreferencesService.getInstance(LoginActivity.this).putBoolean("isLogin", true);
				Logger.d(TAG, "登录返回的用户信息" + user.toString());
				user.setPhone(et_phoneNum.getText().toString().replace("-", "").trim());
				/** 保存用户信息 */
				SelviFenApplication.getInstance().setUser(user);
				/** 启动位置服务 */
				Intent intent = new Intent(LoginActivity.this, LocationService.class);
				startService(intent);
				/** 极光推送 */
				SelviFenApplication.getInstance().setJPushAlias();
				SelviFenApplication.getInstance().loginEMChat();
				PreferencesService service = PreferencesService.getInstance(mcontext);
				service.putBoolean("isOnce", user.isOnce());
				service.putBoolean("emchat_login", SelviFenApplication.em_login);
				service.putString("is_driver_check", user.getU_is_driver_check());
				service.putString("id_number_ins", user.getU_id_number_ins());
				service.putString("real_name_ins", user.getU_real_name_ins());
				// Login counter: a non-positive stored value counts as 0, so the first login
				// stores 1 and the next stores 2. verifyToActivity treats 1 as the first login.
				int isFirst = PreferencesService.getInstance(LoginActivity.this).getInt("first_enter_vvpc");
				isFirst = isFirst <= 0 ? 0 : isFirst;
				PreferencesService.getInstance(LoginActivity.this).putInt("first_enter_vvpc", isFirst + 1);

				verifyToActivity();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ResponseException e) {
				CommonUtil.showToastShort(e.getErrorMessage());
			} catch (SessionInvalidException e) {
				showToast(e.getErrorMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Failure only closes the progress dialog and logs, leaving the screen for another
			// attempt.
			stopProgressDialog();
			Logger.d(TAG, content);
		}
	};

	private void login(String phone, String verifyCode, String promotionCode) {
		try {
			ServerDataAccessUtil.login(phone, verifyCode, promotionCode, loginAsyncHttpResponseHandler);
			// The dialog starts after the request is issued and is closed by either callback.
			startProgressDialog(this, "登录中...");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 验证后跳转页面
	 */
	private void verifyToActivity() {
		// Reads the user back through getUser_2. On the first login (counter 1), a user lacking
		// the insurance ID number or real name goes to InsuranceActivity with from_which
		// "LoginActivity"; otherwise MainActivity opens. With no user the login screen reopens,
		// and this one finishes in every case.
		User user = SelviFenApplication.getInstance().getUser_2();
		int isFirst = PreferencesService.getInstance(this).getInt("first_enter_vvpc");
		if (user != null) {

			if (1 == isFirst) {
				/** 防止保存user没有身份信息 */
				if (TextUtils.isEmpty(user.getU_id_number_ins()) || TextUtils.isEmpty(user.getU_real_name_ins())) {
					Intent intent_ins = new Intent(this, InsuranceActivity.class);
					intent_ins.putExtra("from_which", "LoginActivity");
					startActivity(intent_ins);
				} else {
					startActivity(new Intent(this, MainActivity.class));
				}

			} else {
				startActivity(new Intent(this, MainActivity.class));
			}
		} else {
			startActivity(new Intent(LoginActivity.this, LoginActivity.class));
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 200 with data replaces promotionCode, which otherwise keeps its last
		// value or the empty default; the request code is not checked.
		if (data != null && resultCode == 200) {
			promotionCode = data.getStringExtra("promotionCode");
		}
	}

	/**
	 * 商户优惠码
	 */
	private String promotionCode = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_get_code:
			if (!CommonUtil.checkNet(this)) {
				CommonUtil.showToastShort("网络好像连不上，小V请您检查要下网络连接");
			} else if (!isMobileNo()) {
				CommonUtil.showToastShort("大侠，小V请您赏赐一个正确的手机号吧!");
			} else {
				// 光标移到验证码输入框
				et_verCode.requestFocus();
				// isSmsVerifyClick blocks repeat requests until the countdown ends or the number
				// changes. The first click also turns the voice link blue and clickable.
				if (!isSmsVerifyClick) {
					Logger.i("isSmsVerifyClick::", "" + isSmsVerifyClick);
					isSmsVerifyClick = true;
					smsVerifyRequest();
					voiceTv.setTextColor(getResources().getColor(R.color.blue_main));
					voiceTv.setClickable(true);
				}
			}
			break;
		case R.id.tv_voice_code: // 语音验证码
			showVoicePopup();
			requestVoice();
			voiceTv.setClickable(false);
			descTv.setVisibility(View.GONE);
			// A 60-second countdown with one-second ticks relabels the link; for example, 59000 ms
			// left shows "59s" followed by the retry text. On finish it restores the label and
			// makes the link clickable again.
			voiceCountDownTimer = new CountDownTimer(60000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					voiceTv.setText(millisUntilFinished / 1000 + "s 后可重新获取");
				}

				@Override
				public void onFinish() {
					descTv.setVisibility(View.VISIBLE);
					voiceTv.setText("语音验证码");
					voiceTv.setTextColor(getResources().getColor(R.color.blue_main));
					voiceTv.setClickable(true);
				}
			};
			voiceCountDownTimer.start();
			break;

		case R.id.login_ok: // 登录

			if (!CommonUtil.checkNet(this)) {
				CommonUtil.showToastShort("网络好像连不上，小V请您检查下网络连接");
			} else if (!isMobileNo()) {
				CommonUtil.showToastShort("大侠，小V请您赏赐一个正确的手机号吧!");
			} else if (TextUtils.isEmpty(et_verCode.getText().toString().trim())) { // 验证码为空
				CommonUtil.showToastShort("大侠，小V请您赏赐一个正确的验证码吧!");
			} else {
				// Message 0 runs the handler's reset, stopping the countdown and observer and
				// restoring the code button before the login request.
				handler.sendEmptyMessage(0);
				login(et_phoneNum.getText().toString().replace("-", "").trim(), et_verCode.getText().toString().trim(), promotionCode);
			}
			break;
		case R.id.tv_protocol: // 协议
			Intent intent_protocol1 = new Intent(this, WebActivity.class);
			intent_protocol1.putExtra("url", "http://www.carpool.example/publicbenner/xieyi.html");
			intent_protocol1.putExtra("title", "速达拼车用户服务协议");
			startActivity(intent_protocol1);
			break;
		default:
			break;
		}
	}

	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the stored code so a later screen does not prefill it, then stops the timer task,
		// the observer loop and the voice countdown.
		preferencesService.putString("verify", "");
		setTimerThread(false);
		setSmsObserver(false);
		if (voiceCountDownTimer != null) {
			voiceCountDownTimer.cancel();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes the activity; judgeTo then opens MainActivity for passenger
		// or owner callers.
		judgeTo();
	}

	/**
	 * 关闭并执行相应操作
	 */
	private void judgeTo() {
		if (!TextUtils.isEmpty(from) && ("passenger".equals(from) || "owner".equals(from))) {
			toMainActivity();
		} else {
			finish();
		}
	}

	/**
	 * Opens MainActivity with all extras of the given bundle and closes this screen.
	 */
	private void toMain(Bundle bundle) {
		Intent intent = new Intent(LoginActivity.this, MainActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		savePhoteNum();
	}

	/**
	 * savePhoteNum:保存手机号. <br/> void
	 */
	public void savePhoteNum() {
		// Stores the text as shown, dashes included, which is the 13-character form initData
		// restores.
		if (et_phoneNum != null) {
			beforePhoneNum = et_phoneNum.getText().toString().trim();
			PreferencesService.getInstance(this).putString("beforePhoneNum", beforePhoneNum);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saving here too keeps the number when the screen stops without a state save.
		savePhoteNum();
	}

}
