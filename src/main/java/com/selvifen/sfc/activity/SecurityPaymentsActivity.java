/*
 * Shows the state of a ride-share security deposit and lets the user pay it through the Alipay SDK
 * or move on to withdrawing it. Each time the screen resumes, or the reload button is tapped,
 * getCashDeposit asks the server for the deposit status, and judgeFragment puts the matching
 * status fragment into the page. The pay fragment calls back into onToPay, which fetches a pay id
 * for the route, then builds and signs an order and runs PayTask on a worker thread. The result
 * comes back through mHandler, which shows a toast. The refund fragment calls onApplyFor_Refund,
 * which opens the withdrawal screen with the same amount.
 */
package com.selvifen.sfc.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.sfc.fragment.status.SFC_ApplyFor_RefundFragment;
import com.selvifen.sfc.fragment.status.SFC_Default_TextFragment;
import com.selvifen.sfc.fragment.status.SFC_Other_TextFragment;
import com.selvifen.sfc.fragment.status.SFC_Payed_TextFragment;
import com.selvifen.sfc.fragment.status.SFC_Refunded_TextFragment;
import com.selvifen.sfc.fragment.status.SFC_Refunding_TextFragment;
import com.selvifen.sfc.fragment.status.SFC_ToPayFragment;
import com.selvifen.sfc.model.PayInfoNumberResponse;
import com.selvifen.sfc.model.RouteMatchInfo;
import com.selvifen.sfc.utils.SFC_AlipayUtil;
import com.selvifen.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

/**
 * 顺风车保证金状态与支付Activity
 * 
 */
public class SecurityPaymentsActivity extends BaseActivity implements
		SFC_ApplyFor_RefundFragment.OnApplyFor_RefundListener,
		SFC_ToPayFragment.OnToPayListener, View.OnClickListener {

	protected static final String TAG = "SecurityPaymentsActivity";

	private FrameLayout fl_loadError;
	private LinearLayout ll_success;
	/**
	 * Deposit amount read from the "money" extra; it is shown on screen, put into the Alipay order
	 * and passed on to the withdrawal screen.
	 */
	private int money;
	private RouteMatchInfo routeMatchInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before initViews, because initViews prints money and reads no extras itself.
		initBefore();

		initViews();

	}

	private void initBefore() {
		Intent intent = getIntent();
		routeMatchInfo = (RouteMatchInfo) intent
				.getSerializableExtra("RouteMatchInfoz");
		money = (Integer) intent.getSerializableExtra("money");
	}

	private TextView tv_sfc_money;

	@Override
	public void initViews() {
		setContentView(R.layout.sfc_activity_security_payments);
		setCommonTitle("顺风车保证金");
		fl_loadError = (FrameLayout) findViewById(R.id.fl_loadError);
		findViewById(R.id.bt_reload).setOnClickListener(this);
		ll_success = (LinearLayout) findViewById(R.id.ll_success);
		findViewById(R.id.tv_call).setOnClickListener(this);
		tv_sfc_money = (TextView) findViewById(R.id.tv_sfc_money);
		// For example, a money of 100 shows as "100元".
		tv_sfc_money.setText(money + "元");
	}

	@Override
	public void initData() {

	}

	// 支付
	/**
	 * 获取支付宝交易号
	 * 
	 * @param routeid
	 */
	private void getPayInfo(String routeid) {
		startProgressDialog(this, "获取支付宝交易号");
		ServerDataAccessUtil.obtainPayInfo(routeid, getPayInfoServerCallBack);
	}

	private String payid;
	private String notifyUrl;
	/**
	 * Limits an empty pay id to one automatic retry per tap; onToPay clears it before each new
	 * request.
	 */
	private boolean payInfoRetried;
	/**
	 * On success it parses the pay id and notify URL and starts Alipay only when the pay id is not
	 * empty.
	 */
	private ServerCallBack getPayInfoServerCallBack = new ServerCallBack() {

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(String content) {
			stopProgressDialog();
			try {
				PayInfoNumberResponse payInfoNumber = ServerDataParseUtil
						.getPayInfoNumber(content);
				payid = payInfoNumber.getPayid();
				notifyUrl = payInfoNumber.getNotifyUrl();
				Logger.i(TAG, notifyUrl);
				// 开始获取支付宝
				if (!TextUtils.isEmpty(payid)) {
					toAliPay(notifyUrl, payid);
				} else if (!payInfoRetried) {
					payInfoRetried = true;
					showToast("获取订单号失败,正在重新获取订单号");
					getPayInfo(routeid);
				} else {
					showToast("获取订单号失败");
				}
				Logger.i(TAG, payInfoNumber.toString());
			} catch (JSONException e) {
				stopProgressDialog();
				e.printStackTrace();
				showToast("获取订单号失败");
			} catch (ResponseException e) {
				stopProgressDialog();
				e.printStackTrace();
				showToast(e.getErrorMessage());
			} catch (SessionInvalidException e) {
				stopProgressDialog();
				e.printStackTrace();
				showToast(e.getErrorMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			stopProgressDialog();
			Logger.i(TAG, content);
			showToast(content);
		}
	};

	/**
	 * Tags the message posted by the pay thread so handleMessage can tell the payment result apart
	 * from other messages.
	 */
	private static final int SDK_PAY_FLAG = 1;

	// 支付宝主要类
	protected void toAliPay(String notifyUrl, String payid) {
		// 创建订单信息
		SFC_AlipayUtil sfc_AlipayUtil = new SFC_AlipayUtil();
		// The int amount is passed as text, so 100 becomes "100" in the order.
		String orderInfo = sfc_AlipayUtil.getOrderInfo("顺风车保证金",
				"顺风车保证金描述:", String.valueOf(money), notifyUrl, payid);

		// 对订单做签名
		String sign = sfc_AlipayUtil.sign(orderInfo);
		try {
			// 仅需要对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ sfc_AlipayUtil.getSignType();

		// PayTask.pay blocks until Alipay returns, so it runs here off the UI thread and hands its
		// result string to mHandler.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(SecurityPaymentsActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

	/**
	 * The handler is created when the activity is constructed, so it handles the pay result on the
	 * main thread, where the toasts can be shown.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(SecurityPaymentsActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(SecurityPaymentsActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(SecurityPaymentsActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Runs from onResume and from the reload button, so the status fragment is refreshed after
	 * every return to this screen, including after paying or withdrawing.
	 */
	private void getCashDeposit() {
		startProgressDialog(this, "获取保证金账户");
		ServerDataAccessUtil.obtainCashDeposit(obtainCashDepositServerCallBack);
	}

	private ServerCallBack obtainCashDepositServerCallBack = new ServerCallBack() {
		@Override
		public void onSuccess(String content) {
			try {
				stopProgressDialog();
				// The success layout is shown before parsing. A JSONException or an invalid
				// session switches back to the error layout, while a ResponseException only shows
				// its message and leaves the success layout visible.
				setSuccessLayout();
				String status = ServerDataParseUtil.getCashDeposit(content);
				judgeFragment(status);
			} catch (JSONException e) {
				stopProgressDialog();
				setErrorLayout();
				e.printStackTrace();
			} catch (ResponseException e) {
				stopProgressDialog();
				showToast(e.getErrorMessage());
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				stopProgressDialog();
				setErrorLayout();
				e.printStackTrace();
				showToast(e.getErrorMessage());
			}
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onFailure(Throwable error, String content) {
			stopProgressDialog();
			setErrorLayout();
			Logger.i(TAG, content);
		}
	};

	/**
	 * Maps the server status string to one fragment. A null or unrecognized status falls to
	 * SFC_Other_TextFragment. Only the to-pay and refund fragments get this activity as their
	 * listener, because only they lead to further actions.
	 */
	protected void judgeFragment(String status) {
		//待支付
		if ("NONPAY".equals(status)) {
			SFC_ToPayFragment toPayFragment = new SFC_ToPayFragment();
			toPayFragment.setOnToPayListener(this);
			setFragment(toPayFragment);
			//已支付
		} else if ("PAYED".equals(status)) {
			SFC_Payed_TextFragment sfc_Payed_TextFragment = new SFC_Payed_TextFragment();
			setFragment(sfc_Payed_TextFragment);
			//可提现
		} else if ("CAN_REFUND".equals(status)) {
			SFC_ApplyFor_RefundFragment sfc_ApplyFor_RefundFragment = new SFC_ApplyFor_RefundFragment();
			sfc_ApplyFor_RefundFragment.setOnApplyFor_RefundListener(this);
			setFragment(sfc_ApplyFor_RefundFragment);
			//提现中
		} else if ("REFUNDING".equals(status)) {
			SFC_Refunding_TextFragment sfc_Refunding_TextFragment = new SFC_Refunding_TextFragment();
			setFragment(sfc_Refunding_TextFragment);
			//已提现
		} else if ("REFUNDED".equals(status)) {
			SFC_Refunded_TextFragment sfc_Refunded_TextFragment = new SFC_Refunded_TextFragment();
			setFragment(sfc_Refunded_TextFragment);
			//初始
		} else if ("DEFAULT".equals(status)) {
			SFC_Default_TextFragment sfc_Default_TextFragment = new SFC_Default_TextFragment();
			setFragment(sfc_Default_TextFragment);
			//其他
		} else {
			SFC_Other_TextFragment sfc_Other_TextFragment = new SFC_Other_TextFragment();
			setFragment(sfc_Other_TextFragment);
		}
	}

	/**
	 * FragmentActivity替换布局
	 * 
	 * @param baseFragment
	 */
	private void setFragment(BaseFragment baseFragment) {
		// replace keeps a single status fragment in fl_fragment across refreshes.
		// commitAllowingStateLoss lets a server callback commit even after the activity state has
		// been saved.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_fragment, baseFragment)
				.commitAllowingStateLoss();
	}

	private String routeid;

	/**
	 * 支付
	 */
	@Override
	public void onToPay() {
		// If no route was passed in the intent, the tap does nothing, because no pay id can be
		// requested without a route id.
		if (routeMatchInfo != null) {
			payInfoRetried = false;
			routeid = routeMatchInfo.getRouteid();
			getPayInfo(routeid);
		}
	}

	@Override
	public void onApplyFor_Refund() {
		// Opens the withdrawal screen with the same amount under the int key "money".
		Intent intent = new Intent(getActivity(), SFC_WithdrawalActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("money", money);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A reload re-queries the deposit status; on success the error panel is hidden again.
		case R.id.bt_reload:
			getCashDeposit();
			break;
		case R.id.tv_call:
			callPhone("400-000-0000");
			break;
		default:
			break;
		}
	}

	/**
	 * setErrorLayout and setSuccessLayout always toggle the two panels in opposite ways, so
	 * exactly one of them is visible.
	 */
	private void setErrorLayout() {
		fl_loadError.setVisibility(View.VISIBLE);
		ll_success.setVisibility(View.GONE);
	}

	private void setSuccessLayout() {
		fl_loadError.setVisibility(View.GONE);
		ll_success.setVisibility(View.VISIBLE);
	}

	/**
	 * Dials straight away through ACTION_CALL with a tel: URI; an empty number starts nothing.
	 */
	public void callPhone(String phone) {
		if (!TextUtils.isEmpty(phone)) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phone));
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The status is fetched here instead of in onCreate, so it is requested on first display
		// and again on every resume.
		getCashDeposit();
	}
}
