/*
 * Cancels order o_id with no reason text after a single confirm tap, then closes itself. onCreate
 * reads o_id before wiring the title buttons. The right button runs orderCancel, which sends the
 * order id with the fixed values "1" and "2" and a null reason. When the server returns true, it
 * posts a CloseActivityEvent on the default EventBus so that subscribed screens can close, then
 * finishes.
 */
package com.selvifen.passenger.pinche;

import android.os.Bundle;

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
public class CancleDRessonActivity extends BaseActivity {
	private String TAG = "CancleDRessonActivity";

	private String o_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_cancel_order_driver_reason);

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
		}, "车主原因", "确认取消", new OnRightClickListener() {
			@Override
			public void onRightClick() {
				orderCancel();
			}
		});
	}

	@Override
	public void initData() {
	}

	public void orderCancel() {

		try {
			// The reason argument is null because this screen has no text field.
			ServerDataAccessUtil.orderCancle(o_id, "1", "2", null,
					new ServerCallBack() {

						@Override
						public void onStart() {
							// The progress dialog opens when the request starts and is dismissed
							// in both onSuccess and onFailure.
							showPoressDialog("取消中...");
						}

						@Override
						public void onSuccess(String content) {
							dismissProgressDialog();

							try {
								boolean result = ServerDataParseUtil
										.orderCancleResult(content);
								Logger.d(TAG, "result: " + result);
								// The event is posted before finish(), so subscribers receive it
								// while this screen is still closing. A false result keeps the
								// screen open with no toast.
								if (result) {
									cancelPreActivity();
									finish();
								}
							} catch (JSONException e) {
								// JSON errors show a fixed message. Server and session errors show
								// the server's message.
								e.printStackTrace();
								showToast("取消失败");
							} catch (ResponseException e) {
								e.printStackTrace();
								showToast(e.getErrorMessage());
							} catch (SessionInvalidException e) {
								e.printStackTrace();
								showToast(e.getErrorMessage());
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							// A network failure shows a fixed message and leaves the screen open,
							// so the user can confirm again.
							dismissProgressDialog();
							showToast("取消失败");
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void cancelPreActivity() {
		// Posted on the default bus; only subscribers to CloseActivityEvent react to it.
		EventBus.getDefault().post(new CloseActivityEvent());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
