/*
 * Lets a passenger cancel an already-paid order by choosing one of three reasons: two fixed
 * labels, or a free-text entry limited in length. initData reads the order id from the "o_id"
 * extra. The title's right button runs commitCancelReasonAfterPayed, which checks the choice and
 * calls orderCancelAfterPayed to send the request. Between onCreate and onDestroy the activity is
 * registered with EventBus, so a posted CloseActivityEvent finishes it. Server error code "199"
 * shows an alert offering a call to customer service.
 */
package com.selvifen.passenger.pinche;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.selvifen.util.CustomServiceUtil;
import com.selvifen.util.VVDialogUtil;
import com.selvifen.view.CancelAlertFragmentDialog;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * 乘客支付后取消订单的原因填写页面，点击“确定”按钮提交取消
 *
 */
public class CancelAfterPayedActivity extends BaseActivity{
	private static final String Telphone = "4001234567";
	private String TAG = this.getClass().getSimpleName();
	
	private CheckBox mReasonCb1;
	private CheckBox mReasonCb2;
	private CheckBox mReasonCb3;
	
	private TextView mReasonTv1;
	private TextView mReasonTv2;
	private EditText mReasonTv3;
	
	/**
	 * Set in initData from the "o_id" extra. The launching intent must carry extras, because
	 * getString is called on the bundle without a null check.
	 */
	private String o_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancle_after_payed);
		// Registration is paired with unregister in onDestroy; while registered, onEvent receives
		// CloseActivityEvent.
		EventBus.getDefault().register(this); 
		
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
				commitCancelReasonAfterPayed();
			}
		});
		
		mReasonCb1 = (CheckBox) findViewById(R.id.cb_select_reason_1);
		mReasonCb2 = (CheckBox) findViewById(R.id.cb_select_reason_2);
		mReasonCb3 = (CheckBox) findViewById(R.id.cb_select_reason_3);
		
		mReasonTv1 = (TextView) findViewById(R.id.tv_select_reason_1);
		mReasonTv2 = (TextView) findViewById(R.id.tv_select_reason_2);
		mReasonTv3 = (EditText) findViewById(R.id.et_select_reason_3);
		
		// The three boxes act like a radio group: checking one clears the other two. Clearing the
		// others calls their listeners, but those do nothing because their box is unchecked, so
		// nothing loops. Unchecking the only checked box leaves none selected, which submit
		// rejects.
		mReasonCb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(mReasonCb1.isChecked()){
					mReasonCb2.setChecked(false);
					mReasonCb3.setChecked(false);
				}
			}
		});
		mReasonCb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(mReasonCb2.isChecked()){
					mReasonCb1.setChecked(false);
					mReasonCb3.setChecked(false);
				}
			}
		});
		mReasonCb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(mReasonCb3.isChecked()){
					mReasonCb1.setChecked(false);
					mReasonCb2.setChecked(false);
				}
			}
		});
		mReasonTv3.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// GBK encodes a Chinese character as 2 bytes and ASCII as 1, so 20 bytes means 10
				// Chinese characters or 20 ASCII ones. For example, typing an 11th Chinese
				// character gives 22 bytes, and the last character is deleted. Changing the
				// Editable here calls this watcher again, so pasted text is cut one character at a
				// time from the end until it fits.
				String str = s.toString();
			    try {
			        byte[] bytes = str.getBytes("GBK");
			        if(bytes.length > 20){
			            s.delete(str.length() - 1, str.length());
			            showToast("最多10个汉字(或20个字符)");
			        }
			    } catch (UnsupportedEncodingException e) {
			        e.printStackTrace();
			    }
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public void commitCancelReasonAfterPayed() {
		boolean isSelect1 = mReasonCb1.isChecked();
		boolean isSelect2 = mReasonCb2.isChecked();
		boolean isSelect3 = mReasonCb3.isChecked();
		
		// With no reason selected the request is not sent.
		if (!isSelect1 && !isSelect2 && !isSelect3) {
			showToast("请选择原因");
		} else {
			String reason = "";
			// The listeners allow only one box to be checked, so the order here only matters as a
			// fallback.
			if (isSelect1) {
				reason = mReasonTv1.getText().toString().trim();
			} else if (isSelect2) {
				reason = mReasonTv2.getText().toString().trim();
			} else {
				// The free-text reason is checked only for being non-empty after trimming.
				reason = mReasonTv3.getText().toString().trim();
				
				if (TextUtils.isEmpty(reason)) {
					showToast("请输入原因");
					return;
				}
			}
			
			// 取消订单接口调用
			orderCancelAfterPayed(o_id, reason);
		}
	}

	@Override
	public void initData() {
	    Bundle bundle = getIntent().getExtras();
	    o_id = bundle.getString("o_id");
	}

    public void onEvent(CloseActivityEvent event){
        finish();
    }

	/**
	 * 取消某个订单
	 */
	public void orderCancelAfterPayed(String o_id, String reason) {
		try {
			ServerDataAccessUtil.orderCanclePayed(o_id, reason, "2", new ServerCallBack() {
				@Override
				public void onStart() {
					// The progress dialog shown here is dismissed in both onSuccess and onFailure.
					showPoressDialog("取消中...");
				}
				
				@Override
				public void onSuccess(String content) {
					dismissProgressDialog();
					try {
						boolean result = ServerDataParseUtil.orderCancleResult(content);
						// A false result dismisses the dialog but shows no message and leaves the
						// screen open.
						if (result) {
							showToast("取消申请已提交");
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Parse failure means the request may already have been applied, so the
						// user is told to check the order status instead of retrying.
						showToast("取消结果未知，请稍后查看订单状态");
					} catch (ResponseException e) {
						e.printStackTrace();
						String errorCode = e.getErrorCode();
						// Only error code "199" triggers the alert offering a call to customer
						// service. Other server error codes show the server's message.
						if (TextUtils.equals("199", errorCode)) {
							showOldVersionAlert();
						} else {
							showToast(e.getErrorMessage());
						}
					} catch (SessionInvalidException e) {
						e.printStackTrace();
						showToast(e.getErrorMessage());
					}
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
					// A network failure only dismisses the dialog, and no message is shown.
					dismissProgressDialog();
				}
			});
		} catch (Exception e) {
			// An exception thrown while sending the request is only printed, so no dialog appears
			// and the screen stays as it was.
			e.printStackTrace();
		}
	}

	/**
	 * Pressing the confirm button calls customer service through CustomServiceUtil. The close
	 * button only dismisses the dialog.
	 */
	public void showOldVersionAlert() {
	    VVDialogUtil.showCancelAlertDialog(CancelAfterPayedActivity.this, "提示",
	            "亲，车主用的是老版本app, 没有“同意”功能， 我们会督促车主去升级的。\n请先拔打电话联系小薇吧。",
	            "呼叫小薇", "关闭",
	            new CancelAlertFragmentDialog.DialogListener() {
	                @Override
	                public void onSure() {
	                    CustomServiceUtil.callService(CancelAfterPayedActivity.this);
	                }
	                @Override
	                public void onCancel() {

	                }

	            });
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
