/*
 * Shows the pending-payment screen for one order and settles it with account balance, a coupon and
 * an external payment channel. initViews reads the order id and displayed price from the launching
 * Intent and wires a balance check box plus three payment radio buttons. It then calls
 * loadOrderToPay, which fetches the Order2Pay whose balance and default coupon fill the screen.
 * setNeedToPayMoney recomputes the shared willNum field whenever the coupon or balance choice
 * changes, and the confirm button reads that field to choose balance-only payment or Alipay, Baidu
 * wallet or WeChat Pay. Results return through server callbacks, a Handler, listeners, the WeChat
 * response hook or an EventBus event, and every success path shows a toast and finishes the
 * activity.
 */
package com.selvifen.passenger.pinche;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.comotech.vv.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.selvifen.activity.BaseActivity;
import com.selvifen.event.WechatPayResultEvent;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.AlipayOrderInfo;
import com.selvifen.model.BaiduPayOrderInfo;
import com.selvifen.model.Coupon;
import com.selvifen.model.Order2Pay;
import com.selvifen.model.WechatPayOrderInfo;
import com.selvifen.onsale.activity.OnSaleActivity;
import com.selvifen.passenger.pinche.util.WechatPay;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.AlipayUtil;
import com.selvifen.util.BaiduPayUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.MultiClipleckUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

public class ConfirmPayActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {

    /**
     * Log tag used by the server failure callbacks and by onResp.
     */
    private final String TAG = getClass().getSimpleName();
    private static final int payNum = 0;
    private static final int quanNum = 0;
    private TextView quanTv;
    private TextView useFaverableTv;
    private TextView routePriceTv;
    private TextView myBalanceTv;
    private TextView willNumTv;
    /**
     * Clickable coupon area that opens the coupon list for a result.
     */
    private View quanFl;

    /**
     * When checked, the balance is subtracted from the amount due and the balance string is passed
     * to the chosen channel.
     */
    private CheckBox balanceCb;
    private RadioButton alipayRb;
    private RadioButton baiduPayRb;
    private RadioButton wechatPayRb;

    private Button confirmPayBtn;

    /**
     * Amount still owed after the coupon and, if chosen, the balance. Only setNeedToPayMoney
     * writes it, and getNeedToPayMoney is its reader.
     */
    private double willNum = 0;

    /**
     * Null until the order request succeeds; until then the amount text is not updated and the
     * confirm button does nothing.
     */
    private Order2Pay order2Pay;

    /**
     * Currently applied coupon, set from the loaded order or from the coupon list result.
     */
    private Coupon coupon;

    /**
     * Order id from the Intent extras, sent with every payment request.
     */
    private String o_id;

    private String r_id;

    private String p_r_price;
    // 线路显示价格
    private String o_price;

    /**
     * Balance string from the loaded order; isHavaEnoughMoney parses it without a guard, so it
     * must be numeric before a payment is attempted.
     */
    private String u_balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_pay);
        // Registration lets onEvent receive WechatPayResultEvent; it is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    public void initViews() {
        // 设置标题
        setCommonTitle(new OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        }, "待支付", null, null);
        // The launching Intent must carry extras; without them getExtras returns null and the
        // lookups below throw.
        Bundle bundle = getIntent().getExtras();
        o_id = bundle.getString("o_id");
        r_id = bundle.getString("r_id");
        // The displayed route price arrives under the key "rout_price"; setNeedToPayMoney returns
        // early while it is empty.
        o_price = bundle.getString("rout_price");
        // 初始化界面
        quanFl = findViewById(R.id.fl_quan);

        routePriceTv = ((TextView) findViewById(R.id.tv_route_price));
        myBalanceTv = ((TextView) findViewById(R.id.tv_my_balance));
        willNumTv = ((TextView) findViewById(R.id.tv_will_num));
        useFaverableTv = ((TextView) findViewById(R.id.tv_use_favorable));
        quanTv = ((TextView) findViewById(R.id.tv_quan));

        quanFl.setOnClickListener(this);
        // cb rb
        balanceCb = ((CheckBox) findViewById(R.id.cb_balance_pay));
        alipayRb = ((RadioButton) findViewById(R.id.rb_alipay_pay));
        baiduPayRb = ((RadioButton) findViewById(R.id.rb_baidu_pay));
        wechatPayRb = ((RadioButton) findViewById(R.id.rb_wechat_pay));

        // setNeedToPayMoney stores the coupon code in the willNumTv tag once a coupon is applied,
        // so a null tag means no coupon is in effect when recomputing.
        balanceCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (willNumTv.getTag() == null) {
                    // 如果没有优惠券
                    setNeedToPayMoney(null);
                } else {
                    setNeedToPayMoney(coupon);
                }
            }
        });
        // Each channel listener clears the other two when it is checked, so at most one payment
        // channel stays selected.
        alipayRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    baiduPayRb.setChecked(false);
                    wechatPayRb.setChecked(false);
                }
            }
        });
        baiduPayRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    alipayRb.setChecked(false);
                    wechatPayRb.setChecked(false);
                }
            }
        });
        wechatPayRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    alipayRb.setChecked(false);
                    baiduPayRb.setChecked(false);
                }
            }
        });

        confirmPayBtn = ((Button) findViewById(R.id.tv_confirm_pay));
        confirmPayBtn.setOnClickListener(this);

        // Loading starts only after every view is bound, because the callback writes into these
        // views.
        loadOrderToPay();
    }

    /**
     * Fills the price and balance labels and applies the order's default coupon. The coupon code
     * goes into the quanTv tag, which the confirm button later reads.
     */
    public void setOrderInfo(Order2Pay orderToPay) {
        Coupon c = orderToPay.getCoupon();
        u_balance = orderToPay.getU_balance();
        routePriceTv.setText(o_price + "元");
        myBalanceTv.setText("我的余额 :" + u_balance + "元");
        setCoupon(c);// 设置优惠券
        // 选择优惠券之后，设置实际需要支付的费用，显示到待付款View
        if (c != null) {
            String quanMoney = c.getC_money();
            quanTv.setText(quanMoney + "元优惠券");
            quanTv.setTag(c.getCode());

            setNeedToPayMoney(c);
        } else {
            setNeedToPayMoney(null);
        }
    }

    /**
     * @function: 判断余额是否足够支付扣除优惠券后的金额（不够则使用支付宝或者百度钱包来支付）
     */
    public boolean isHavaEnoughMoney() {
        // willNum already has the balance subtracted when the box is checked. Example: 5 still due
        // against a balance of 3 returns false; 0 due returns true.
        Double mne = getNeedToPayMoney();
        double balance = Double.parseDouble(u_balance);
        if (mne > balance)// 支付宝
            return false;
        return true;
    }

    /**
     * Returns the part not covered by the balance. Example: 8 due with a balance of 3 gives 5;
     * with enough balance it gives 0.
     */
    public double getNeedToPayWithAlipayOrBaidu() {
        double other = 0;
        if (!isHavaEnoughMoney()) {// 支付宝
            other = getNeedToPayMoney() - Double.parseDouble(u_balance);
        }
        return other;
    }

    /**
     * Outcome of a WeChat payment delivered through EventBus; success closes the screen.
     */
    public void onEvent(WechatPayResultEvent event) {
        if (event.isSuccess()) {
            showToast("支付成功");
            finish();
        } else {
            showToast("支付失败");
        }
    }

    /**
     * 计算并显示实际需要支付的金额
     */
    public void setNeedToPayMoney(Coupon c) {
        // Without a route price nothing is computed, and willNum keeps its previous value.
        if(TextUtils.isEmpty(o_price)){
            return ; 
        }
        // Throws NumberFormatException if the price is not numeric.
        Double rp = Double.parseDouble(o_price);
        // 2,减去优惠券中金额
        if (c == null) {
            willNum = rp;// 没有优惠券就是原价
        } else {
            String cSource = c.getC_source();
            String cMon = c.getC_money();
            String coupon_code = c.getCode();
            String type = c.getType();
            // 得到了优惠券金额
            int ci = 0;
            try {
                // The coupon amount is truncated to whole units, so "5.8" gives 5; an unparseable
                // amount counts as 0.
                ci = (int) Double.parseDouble(cMon);
            } catch (Exception e) {
                ci = 0;
                e.printStackTrace();
            }
            // 如果是折扣券,用Type判断
            if (!TextUtils.equals(type, "4") && !TextUtils.equals(type, "92")) {
                // 不是折扣券
                willNum = rp - ci;
                // Plain coupons floor the result at zero. Example: price 10 with a 15 coupon gives
                // 0, while price 10 with a 3 coupon gives 7.
                if (willNum < 0) {
                    willNum = 0;// 如果优惠券金额大于线路价格，设实际为0，返回0元
                }
            } else {// 折扣券
                // For types "4" and "92", a coupon at or above the price leaves 1 to pay. Example:
                // price 10 with a 15 coupon gives 1, while price 10 with a 3 coupon gives 7.
                if (rp <= ci) {
                    willNum = 1;// 线路价格小于等于优惠的金额，支付1元
                }
                if (rp > ci) {
                    willNum = rp - ci;
                }
            }
            // Marks that a coupon is in effect, which the balance check box listener relies on.
            willNumTv.setTag(coupon_code);
        }
        // The balance step and the on-screen amount depend on the loaded order, so before loading
        // only willNum changes.
        Order2Pay orderToPay = getOrder2Pay();
        if (orderToPay != null) {
            String u_balance = orderToPay.getU_balance();
            double balance = 0;
            try {
                // An unparseable balance is treated as 0, so nothing is deducted.
                balance = Double.parseDouble(u_balance);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // 3,勾选余额支付时减去余额中金额
            if (balanceCb.isChecked()) {
                // Example: 8 due with a balance of 10 gives 0, while a balance of 3 leaves 5.
                if (balance >= willNum) {
                    willNum = 0;
                } else {
                    willNum = willNum - balance;
                }

            }
            // Shows the double as is, for instance "5.0元".
            willNumTv.setText(willNum + "元");
        }
    }

    public Double getNeedToPayMoney() {
        return willNum;
    }

    @Override
    public void initData() {

    }

    private static final int REQUESTCODE = 100;

    @Override
    public void onClick(View v) {
        // Rapid repeated clicks are dropped, which keeps a payment from starting twice.
        if (!MultiClipleckUtil.isMultipleClick()) {
            switch (v.getId()) {
                case R.id.fl_quan:// 转到优惠券列表
                    // Tags the request with its source screen; onActivityResult reads the chosen
                    // coupon back under "key_coupon".
                    Bundle data = new Bundle();
                    data.putString("from", "ConfirmPayActivity");
                    Intent intent = new Intent(this, OnSaleActivity.class);
                    intent.putExtras(data);
                    startActivityForResult(intent, REQUESTCODE);
                    break;
                case R.id.tv_confirm_pay:// 确认支付
                    Order2Pay orderToPay = getOrder2Pay();
                    if (orderToPay != null) {
                        String ali_id = orderToPay.getAli_id();
                        String u_balance = orderToPay.getU_balance();
                        String coupon_code = null;
                        // The coupon code comes from the quanTv tag set when a coupon was shown;
                        // it stays null if none was.
                        if (quanTv.getTag() != null) {
                            coupon_code = (String) quanTv.getTag();
                        }
                        Double needToPayMoney = getNeedToPayMoney();
                        if (balanceCb.isChecked()) {
                            // The balance and coupon cover everything, so no external channel is
                            // used.
                            if (needToPayMoney <= 0) {
                                // 如果只够余额支付，那么余额+优惠券支付
                                payWithBalance(o_id, coupon_code);
                                break;
                            }
                            // Part of the amount is still due; the balance string goes along as
                            // balanceW. If no channel is checked, nothing happens.
                            if (alipayRb.isChecked()) {
                                payWithAlipay(o_id + "", ali_id, coupon_code, u_balance);
                            } else if (baiduPayRb.isChecked()) {
                                payWithBaiduWallet(o_id + "", ali_id, coupon_code, u_balance);
                            } else if (wechatPayRb.isChecked()) {
                                payWithWechat(o_id + "", ali_id, coupon_code, u_balance);
                            }
                        } else {
                            // With the balance unchecked, "0" is sent as the balance used.
                            if (alipayRb.isChecked()) {
                                payWithAlipay(o_id + "", ali_id, coupon_code, "0");
                            } else if (baiduPayRb.isChecked()) {
                                payWithBaiduWallet(o_id + "", ali_id, coupon_code, "0");
                            } else if (wechatPayRb.isChecked()) {
                                payWithWechat(o_id + "", ali_id, coupon_code, "0");
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * @效果：待支付页面加载待支付订单数据
     */
    public void loadOrderToPay() {
        // Both callback paths dismiss this dialog.
        showPoressDialog("加载中...");
        ServerDataAccessUtil.getOrderToPay(orderToPayCallback);
    }

    private final ServerCallBack orderToPayCallback = new ServerCallBack() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String content) {
            dismissProgressDialog();
            try {
                // A null parse result leaves the screen unfilled and order2Pay null.
                Order2Pay orderToPay = ServerDataParseUtil.orderToPay(content);

                if (orderToPay != null) {
                    setOrder2Pay(orderToPay);
                    setOrderInfo(orderToPay);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showToast("加载失败");
            } catch (ResponseException e) {
                e.printStackTrace();
                showToast(e.getErrorMessage());
            } catch (SessionInvalidException e) {
                showToast(e.getErrorMessage());
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // A failed request only logs and closes the dialog, with no message to the user.
            Logger.d(TAG, content);
            dismissProgressDialog();
        }
    };

    public String getWillPayMoney() {
        int will = (payNum + quanNum);
        return will + "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The coupon is applied only when the returned result code equals the request code, 100.
        if (requestCode == resultCode) {
            Bundle b = data.getExtras();
            Coupon coupon = (Coupon) b.get("key_coupon");
            // 保存选择的优惠券并重新计算待支付金额
            setCoupon(coupon);
            // Mirrors setOrderInfo: label, tag with code, then recompute the amount due.
            String quanMoney = coupon.getC_money();
            quanTv.setText(quanMoney + "元优惠券");
            quanTv.setTag(coupon.getCode());
            setNeedToPayMoney(coupon);
        }
    }

    /**
     * @function: 余额支付
     * @param o_id 订单号
     * @param coupon_code 优惠券编号
     */
    public void payWithBalance(String o_id, String coupon_code) {
        // Sends the balance payment only when the amount due does not exceed the balance;
        // otherwise it returns silently.
        if (isHavaEnoughMoney()) {
            try {
                ServerDataAccessUtil.getOrderPay(o_id, coupon_code, payResultCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private final ServerCallBack payResultCallback = new ServerCallBack() {

        @Override
        public void onStart() {
            // The dialog opens when the request starts and closes in both outcomes.
            showPoressDialog("正在支付...");
        }

        @Override
        public void onSuccess(String content) {
            dismissProgressDialog();
            try {
                // A false result just closes the dialog, with no message.
                boolean result = ServerDataParseUtil.orderPay(content);
                if (result) {
                    showToast("支付成功");
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ResponseException e) {
                e.printStackTrace();
                showToast(e.getErrorMessage());
            } catch (SessionInvalidException e) {
                showToast(e.getErrorMessage());
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            dismissProgressDialog();
            Logger.d(TAG, content);
        }
    };

    /**
     * @function: 支付宝支付
     * @param o_id
     *            订单号
     * @param coupon_code
     *            优惠券编号
     */
    public void payWithAlipay(String o_id, String ali_id, String coupon_code, String balanceW) {
        // When nothing remains due, the order is paid from the balance instead of opening Alipay.
        if (getNeedToPayMoney() <= 0) {
            payWithBalance(o_id, coupon_code);
        } else {
            AlipayOrderInfo orderInfo = new AlipayOrderInfo(ali_id, null, null, coupon_code,
                    getNeedToPayMoney(), o_id, balanceW);
            // Alipay reports back through the handler field below.
            AlipayUtil.startPay(handler, this, orderInfo);
        }
    }

    public void payWithWechat(String o_id, String ali_id, String coupon_code, String balanceW) {
        // Same balance fallback as for Alipay.
        if (getNeedToPayMoney() <= 0) {
            payWithBalance(o_id, coupon_code);
        } else {
            WechatPayOrderInfo orderInfo = new WechatPayOrderInfo(ali_id, null, null,
                    coupon_code, getNeedToPayMoney(), o_id, balanceW);
            // The result comes back through onResp or a WechatPayResultEvent handled by onEvent.
            new WechatPay(this, orderInfo).startPay();
        }
    }

    /**
     * @function: 百度钱包支付
     * @param o_id
     *            订单号
     * @param coupon_code
     *            优惠券编号
     */
    public void payWithBaiduWallet(String o_id, String pay_id, String coupon_code, String balanceW) {
        // Same balance fallback as for the other channels.
        if (getNeedToPayMoney() <= 0) {
            payWithBalance(o_id, coupon_code);
        } else {

            BaiduPayOrderInfo orderInfo = new BaiduPayOrderInfo(pay_id, null, null, coupon_code,
                    getNeedToPayMoney(), o_id, balanceW);
            try {
                // If the wallet package lookup throws NameNotFoundException, the error is only
                // printed and no payment starts.
                BaiduPayUtil.startPay(this, orderInfo, new BaiduPayUtil.PayResultListener() {
                    @Override
                    public void onSuccess() {
                        showToast("支付成功");
                        finish();
                    }

                    @Override
                    public void onFailure() {
                        showToast("支付失败");
                    }
                });
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 支付宝支付Handler
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // AlipayUtil decodes the message and calls one of the listener methods.
            AlipayUtil.handlePayResult(msg, new AlipayUtil.PayResultListener() {

                @Override
                public void onSuccess() {
                    showToast("支付成功");
                    finish();
                }

                @Override
                public void onFailure() {
                    showToast("支付失败");
                }
            });
            // Returning false lets Handler also run its own handleMessage, which is empty for a
            // plain Handler.
            return false;
        }
    });

    public Order2Pay getOrder2Pay() {
        return order2Pay;
    }

    public void setOrder2Pay(Order2Pay orderToPay) {
        this.order2Pay = orderToPay;
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly.
        finish();
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        // 5: 微信支付结果
        if (resp.getType() == 5) {

            int errCode = resp.errCode;
            String errStr = resp.errStr;

            // errCode 0 means success; any other code shows the SDK's error string.
            if (errCode == 0) {
                showToast("支付成功");
                finish();
            } else {
                showToast("支付失败： " + errStr);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy to balance the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
