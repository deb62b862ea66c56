/*
 * Lets a passenger pick one of four reasons for cancelling a route before payment, and sends that
 * reason to the server. initViews wires the title buttons, makes the four check boxes behave as a
 * single choice, and caps the free-text field. initData reads r_id from the intent extras; it is
 * used only once the confirm button is pressed. The confirm button runs
 * commitCancelReasonBeforePayed, which takes the text of the checked reason and passes it with
 * r_id to cancelRoute. The shared callback closes the screen once the server confirms.
 */
package com.selvifen.passenger.pinche;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.Logger;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * 支付前取消拼车的理由
 */
public class CancelBeforPayedActivity extends BaseActivity {
	/**
	 * Log tag; used only when the request fails.
	 */
	private String TAG = getClass().getSimpleName();
	private CheckBox mReasonCb1, mReasonCb2, mReasonCb3, mReasonCb4;
	private TextView mReasonTv1, mReasonTv2, mReasonTv3;
	private EditText mReasonTv4;
	/**
	 * Route id from the "r_id" extra, set in initData and sent unchanged with the chosen reason.
	 */
	private String r_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancel_befor_payed);
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		setCommonTitle(new OnLeftClickListener() {

			@Override
			public void onLeftClick() {
				finish();
			}
		}, "取消", "确定", new OnRightClickListener() {
			@Override
			public void onRightClick() {
				commitCancelReasonBeforePayed();
			}
		});

		mReasonCb1 = (CheckBox) findViewById(R.id.cb_select_reason_1);
		mReasonCb2 = (CheckBox) findViewById(R.id.cb_select_reason_2);
		mReasonCb3 = (CheckBox) findViewById(R.id.cb_select_reason_3);
		mReasonCb4 = (CheckBox) findViewById(R.id.cb_select_reason_4);

		mReasonTv1 = (TextView) findViewById(R.id.tv_select_reason_1);
		mReasonTv2 = (TextView) findViewById(R.id.tv_select_reason_2);
		mReasonTv3 = (TextView) findViewById(R.id.tv_select_reason_3);
		mReasonTv4 = (EditText) findViewById(R.id.et_select_reason_4);

		// Each of these four listeners clears the other three boxes when its own box becomes
		// checked, so at most one stays checked. The nested setChecked(false) calls fire the other
		// listeners, but those do nothing because their boxes are then unchecked. Unchecking a box
		// by hand changes nothing else.
		mReasonCb1.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (mReasonCb1.isChecked()) {
					mReasonCb2.setChecked(false);
					mReasonCb3.setChecked(false);
					mReasonCb4.setChecked(false);
				}

			}
		});

		mReasonCb2.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (mReasonCb2.isChecked()) {
					mReasonCb1.setChecked(false);
					mReasonCb3.setChecked(false);
					mReasonCb4.setChecked(false);
				}
			}
		});

		mReasonCb3.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (mReasonCb3.isChecked()) {
					mReasonCb1.setChecked(false);
					mReasonCb2.setChecked(false);
					mReasonCb4.setChecked(false);
				}

			}
		});

		mReasonCb4.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (mReasonCb4.isChecked()) {
					mReasonCb1.setChecked(false);
					mReasonCb2.setChecked(false);
					mReasonCb3.setChecked(false);
				}

			}
		});

		// Caps the custom reason at 20 bytes in GBK, where a Chinese character takes 2 bytes and
		// an ASCII character 1. For example, ten Chinese characters make 20 bytes, and typing one
		// more 'a' makes 21, so one character is removed.
		mReasonTv4.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String reason = s.toString();
				try {
					byte[] gbks = reason.getBytes("GBK");
					if (gbks.length > 20) {
						// This removes the last character of the whole text, not the one just
						// typed. Editing the Editable calls afterTextChanged again, so a long
						// paste is trimmed one character at a time, with a toast each time.
						s.delete(reason.length() - 1, reason.length());
						showToast("最多10个汉字(或20个字符)");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});

	}

	public void initData() {
		// getExtras() returns null when the intent carries no extras, and the next line would then
		// throw. r_id is null if the key is absent.
		Bundle bundle = getIntent().getExtras();
		r_id = bundle.getString("r_id");
	}

	public void commitCancelReasonBeforePayed() {
		boolean b1 = mReasonCb1.isChecked();
		boolean b2 = mReasonCb2.isChecked();
		boolean b3 = mReasonCb3.isChecked();
		boolean b4 = mReasonCb4.isChecked();

		// The checks run in order b1 to b4, so the first checked box wins even if more than one
		// were ever checked.
		if (b1 || b2 || b3 || b4) {
			String reasonStr;
			if (b1) {
				reasonStr = mReasonTv1.getText().toString().trim();
			} else if (b2) {
				reasonStr = mReasonTv2.getText().toString().trim();
			} else if (b3) {
				reasonStr = mReasonTv3.getText().toString().trim();
			} else {
				// Only the fourth choice uses typed text. It must be non-empty after trim(), so
				// text of only spaces is refused.
				reasonStr = mReasonTv4.getText().toString().trim();
				if (TextUtils.isEmpty(reasonStr)) {
					showToast("请输入原因");
					return;
				}
			}
			cancelRoute(r_id, reasonStr);
		} else {
			showToast("请选择原因");
		}
	}

	private void cancelRoute(String r_id, String reason) {
		try {
			// The dialog is dismissed by routeCancelAsyncHttpResponseHandler in onSuccess or
			// onFailure.
			showPoressDialog("加载中...");
			ServerDataAccessUtil.routeCancle(r_id, reason,
					routeCancelAsyncHttpResponseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The screen closes only when the parser returns true. Parse, response and session errors show
	 * a message, and the screen stays open.
	 */
	private ServerCallBack routeCancelAsyncHttpResponseHandler = new ServerCallBack() {

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String content) {
			// Dismissed first, so the dialog closes whatever the parse result is.
			dismissProgressDialog();

			Boolean isOk;
			try {
				isOk = ServerDataParseUtil.routeCancleResult(content);
				// A false result from the parser leaves the screen open with no message.
				if (isOk) {
					showToast("取消拼车成功");
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast("取消拼车失败");
			} catch (ResponseException e) {
				e.printStackTrace();
				showToast("取消拼车失败");
			} catch (SessionInvalidException e) {
				e.printStackTrace();
				showToast(e.getErrorMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// A transport failure only logs the response body and closes the dialog; the screen
			// stays open.
			Logger.d(TAG, content);
			dismissProgressDialog();
		}
	};
}
