/*
 * Lets a passenger type a reason for cancelling order o_id and sends the trimmed text. initViews
 * wires the title buttons and keeps a label in the form "n/20" up to date with the length of the
 * typed text, using the count field. The right button runs orderCancel, which sends the order id,
 * the fixed values "1" and "2", and the reason. When the server returns true, it posts a
 * CloseActivityEvent on the default EventBus so that subscribed screens can close, then finishes.
 */
package com.selvifen.passenger.pinche;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.event.CloseActivityEvent;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.Logger;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

/**
 * 取消订单理由
 */
public class CanclePReasonActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private String TAG = getClass().getSimpleName();

	private String o_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_cancel_order_passenger_reason);

		Bundle bundle = getIntent().getExtras();
		// getExtras() returns null when the intent has no extras, which would throw here. o_id is
		// null if the key is absent.
		o_id = bundle.getString("o_id");

		initViews();
	}

	@Override
	public void initViews() {
		setCommonTitle(new OnLeftClickListener() {

			@Override
			public void onLeftClick() {
				finish();
			}
		}, "乘客原因", "确认取消", new OnRightClickListener() {
			@Override
			public void onRightClick() {

				orderCancel();

			}
		});
		cancelContent = new StringBuffer();
		etcancel = (EditText) findViewById(R.id.fragment_reason_content);
		tvLeave = (TextView) findViewById(R.id.tv_leave_cout);

		// count starts at 0, so the label first reads "0/20".
		tvLeave.setText(count + "/20");

		etcancel.addTextChangedListener(new TextWatcher() {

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

				// The label uses the character length of the text, with spaces included. For
				// example, pasting 25 characters shows "25/20", and this listener does not remove
				// any of them.
				count = s.length();
				tvLeave.setText(count + "/20");
			}
		});

	}

	/**
	 * 已输入的字符数
	 */
	private int count = 0;
	private EditText etcancel;
	private TextView tvLeave;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	private StringBuffer cancelContent;

	public void orderCancel() {
		// trim() drops leading and trailing spaces. An empty reason is still sent, because nothing
		// here checks for it.
		String reason = etcancel.getText().toString().trim();

		try {
			ServerDataAccessUtil.orderCancle(o_id, "1", "2", reason,
					new ServerCallBack() {

						@Override
						public void onStart() {
							// The progress dialog opens on start and is dismissed in both
							// onSuccess and onFailure.
							showPoressDialog("取消中...");
						}

						@Override
						public void onSuccess(String content) {
							dismissProgressDialog();

							try {
								boolean result = ServerDataParseUtil
										.orderCancleResult(content);
								Logger.d(TAG, "result: " + result);
								// A true result posts the close event and then finishes this
								// screen. A false result keeps the screen open with no toast.
								if (result) {
									cancelPreActivity();
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// A JSON parse error shows a fixed message instead of the server's
								// text.
								showToast("取消失败");
							} catch (ResponseException e) {
								e.printStackTrace();
								// Server and session errors show the server's message.
								showToast(e.getErrorMessage());
							} catch (SessionInvalidException e) {
								e.printStackTrace();
								showToast(e.getErrorMessage());
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							// A network failure shows a fixed message and leaves the typed reason
							// in place, so the user can try again.
							dismissProgressDialog();
							showToast("取消失败");
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void initData() {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	public void cancelPreActivity() {
		// Posted on the default bus; only subscribers to CloseActivityEvent react to it.
		EventBus.getDefault().post(new CloseActivityEvent());
	}
}
