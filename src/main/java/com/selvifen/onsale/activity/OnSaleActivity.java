/*
 * Shows the user's coupons from the server and lets the user redeem a code for a new one. onCreate
 * binds the views in initViews, then initData requests the list, and
 * couponListAsyncHttpResponseHandler fills the list or shows an empty-state view. A successful
 * redeem calls initData again, so the list is fetched and rebuilt. When the screen is opened with
 * extra "from" equal to "ConfirmPayActivity", tapping a coupon returns it to the caller. The
 * title's right button opens OnSaleLastActivity, and the top banner opens the rules web page.
 */
package com.selvifen.onsale.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.adapter.CouponListAdapter;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.Coupon;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.setting.activity.SettingWebActivity;
import com.selvifen.util.Logger;

import java.util.List;

import org.json.JSONException;

public class OnSaleActivity extends BaseActivity implements View.OnClickListener {
    protected static final String TAG = OnSaleActivity.class.getName();
    private TextView tvAddCoupon;
    private EditText etInputCode;
    private ListView mCouponListView;
    private TextView tvEmpty;

    /**
     * A new adapter is built on each non-empty list response, so a reload replaces the old list
     * rather than changing it in place.
     */
    private CouponListAdapter mCouponListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onsale_layout);
        // initViews must run first because the list callback writes to tvEmpty and
        // mCouponListView, and those fields are only assigned there.
        initViews();
        initData();

    }

    @Override
    public void initViews() {
        // 初始化顶部公共布局
        setCommonTitle(new OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        }, "我的优惠劵", "已往优惠券", new OnRightClickListener() {
            @Override
            public void onRightClick() {
                Intent intent = new Intent(OnSaleActivity.this, OnSaleLastActivity.class);
                OnSaleActivity.this.startActivity(intent);
            }
        });

        tvEmpty = (TextView) findViewById(R.id.tv_empty_data);
        etInputCode = (EditText) findViewById(R.id.activity_coupon_input_code);
        tvAddCoupon = (TextView) findViewById(R.id.activity_coupon_add_tv);
        mCouponListView = (ListView) findViewById(R.id.activity_onsale_list);
        tvAddCoupon.setOnClickListener(this);

        mCouponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap does nothing unless the launching intent has extras and "from" is
                // "ConfirmPayActivity". TextUtils.equals also handles a missing "from", which
                // gives null.
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    String from = bundle.getString("from");
                    if (TextUtils.equals(from, "ConfirmPayActivity")) {
                        // The coupon is read from the tapped row's tag. If the tag is null the
                        // screen stays open and nothing is returned.
                        Coupon coupon = (Coupon) view.getTag();
                        if (coupon != null) {
                            Intent intent = new Intent();
                            Bundle bundle2 = new Bundle();
                            bundle2.putSerializable("key_coupon", coupon);
                            intent.putExtras(bundle2);
                            // The caller receives result code 100 with the Coupon as a
                            // Serializable extra under "key_coupon", and this screen closes.
                            setResult(100, intent);
                            finish();
                        }
                    }
                }
            }
        });

        findViewById(R.id.rlTop).setOnClickListener(this);

    }

    /**
     * No reload happens here, so the list is fetched only in onCreate and after a successful
     * redeem, not when the user returns from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        // The handler field was assigned when the object was constructed, before onCreate ran, so
        // it is never null here.
        ServerDataAccessUtil.getCouponList(couponListAsyncHttpResponseHandler);
    }


    /**
     * Handles the redeem response. A true parse result reloads the list and confirms; false means
     * the code was rejected. Parse, server and session errors each show a toast.
     */
    private ServerCallBack addCouponAsyncHttpResponseHandler =
            new ServerCallBack() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String content) {
                    try {
                        boolean isOk = ServerDataParseUtil.getAddCouponResult(content);
                        if (isOk) {
                            // The list is reloaded so the newly redeemed coupon appears.
                            initData();
                            showToast("兑换成功");
                        } else {
                            showToast("无效兑换码");
                        }
                    } catch (JSONException e) {
                        showToast("服务器异常，请重试！");
                    } catch (ResponseException e) {
                        showToast(e.getErrorMessage());
                    } catch (SessionInvalidException e) {
                        showToast(e.getErrorMessage());
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    showToast(content);
                    Logger.d(TAG, content);
                }
            };


    private ServerCallBack couponListAsyncHttpResponseHandler =
            new ServerCallBack() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String content) {
                    try {
                        List<Coupon> couponList = ServerDataParseUtil.getCouponList(content);
                        // A null list and an empty list both take the empty-state branch.
                        if (couponList != null && couponList.size() > 0) {
                            mCouponListAdapter = new CouponListAdapter(OnSaleActivity.this, couponList);
                            mCouponListView.setAdapter(mCouponListAdapter);
                            // 之前显示过空页面时恢复列表
                            tvEmpty.setVisibility(View.GONE);
                            mCouponListView.setVisibility(View.VISIBLE);
                        } else {

                            Drawable drawable = getResources().getDrawable(R.drawable.no_coupon);
                            // setCompoundDrawables draws using the drawable's own bounds, unlike
                            // the WithIntrinsicBounds variant. Without this call the icon would
                            // have zero size and not appear.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(),  drawable.getMinimumHeight());
                            tvEmpty.setText(R.string.cupon_empty_desc);
                            //左上右下
                            tvEmpty.setCompoundDrawables(null, drawable, null, null);
                            tvEmpty.setVisibility(View.VISIBLE);
                            // Hiding the list matters after a reload that empties it, because an
                            // earlier non-empty load left it visible.
                            mCouponListView.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        // Parse and server errors on the list load show a message, and whatever
                        // list or empty view was shown before stays unchanged.
                        e.printStackTrace();
                        showToast("服务器异常，请重试！");
                    } catch (ResponseException e) {
                        e.printStackTrace();
                        showToast(e.getErrorMessage());
                    } catch (SessionInvalidException e) {
                        showToast(e.getErrorMessage());
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    // The raw failure content is shown to the user and also logged under TAG.
                    showToast(content);
                    Logger.d(TAG, content);
                }
            };


    @Override
    public void onClick(View view) {
        Intent it;
        switch (view.getId()) {
            // Opens the coupon rules page by passing a title and a url to SettingWebActivity.
            case R.id.rlTop:
                it = new Intent(this, SettingWebActivity.class);
                it.putExtra("title", "优惠券使用规则");
                it.putExtra("url", "http://www.carpool.example/protocol_yhq.html");
                startActivity(it);
                break;
            case R.id.activity_coupon_add_tv:
                // Trimming means input made only of spaces counts as empty and is rejected before
                // any request is sent.
                String inputCode = etInputCode.getText().toString().trim();
                if (TextUtils.isEmpty(inputCode)) {
                    Toast.makeText(this, "请输入兑换码", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // An exception thrown while sending the request is only printed, and no
                        // message reaches the user.
                        ServerDataAccessUtil.addCoupon(inputCode, addCouponAsyncHttpResponseHandler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

        }

    }
}
