/*
 * Collects a real name and ID number for free ride insurance, checks them and submits them to the
 * server. initViews reads the launching extra and fills the fields from the app's user, then
 * initData reads a submission count from preferences. A count of 2 or more locks the fields and
 * removes the submit button. A successful reply stores the values and the count, sets the activity
 * result and then picks the next screen. onCreate must run initViews before initData, because
 * initData reads the views and may replace the title bar.
 */
package com.selvifen.route.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.SelviFenApplication;
import com.selvifen.activity.BaseActivity;
import com.selvifen.activity.MainActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.User;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.setting.activity.SettingWebActivity;
import com.selvifen.user.activity.PersonInfoActivity;
import com.selvifen.util.IdentityUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.PreferencesService;

import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * 领取保险
 *
 */
public class InsuranceActivity extends BaseActivity {
    protected static final String TAG = InsuranceActivity.class.getName();

    private final boolean mAgree = true; // 默认同意
    private EditText etRealName, etCardNumber;
    private CheckBox cbAgreeInsure;
    private TextView tvTipsInfo;
    private String fromWhichActivity;
    /**
     * Values saved earlier on the user, read in initViews. checkInsurance compares the input
     * against them to detect unchanged input.
     */
    private String u_real_name_ins, u_id_number_ins;// 本地姓名，身份证
    /**
     * Set only when every check in checkInsurance passes, and these are the values sent to the
     * server.
     */
    private String mRealName, mCardNumber;
    private User user;
    /**
     * Mirrors the checkbox through checkedChangeListener. It starts true, so the agreement counts
     * as given until the box is unchecked.
     */
    private boolean isSelected = true;

    /**
     * Read in initData and pre-incremented after each accepted submission. Its value decides
     * whether the fields stay editable.
     */
    private int ins_update_sum;// 保险信息提交次数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_get_insurance);

        // 初始化UI
        initViews();

        // 初始化数据
        initData();
    }

    // 初始化数据
    @Override
    public void initData() {
        String u_ins_update_sum;
        user = SelviFenApplication.getInstance().getUser_2();
        u_ins_update_sum = PreferencesService.getInstance(this).getString("u_ins_update_sum");
        // Empty or non-positive stored values fall back to "0". For example, "-3" becomes 0 and
        // "2" stays 2.
        if (TextUtils.isEmpty(u_ins_update_sum) || Integer.parseInt(u_ins_update_sum) <= 0) {
            u_ins_update_sum = "0";
        }
        try {
            ins_update_sum = Integer.parseInt(u_ins_update_sum);
        } catch (NumberFormatException e) {
            ins_update_sum = 0;
            e.printStackTrace();
        }
        // Counts 0 and 1 keep the fields editable and differ only in the tip text. Any higher
        // count takes the locked branch.
        if (ins_update_sum == 0) {
            showInputMethod();
            tvTipsInfo.setText(getResources().getString(R.string.insurance_not_filled));
        } else if (ins_update_sum == 1) {
            tvTipsInfo.setText(getResources().getString(R.string.insurance_had_filled));
            showInputMethod();
        } else if (ins_update_sum > 1) {
            // An empty label takes the title-only branch, so the screen offers no submit action
            // and commitInsurance cannot be reached.
            setTitleBar("");
            etRealName.setTextColor(getResources().getColor(R.color.color_insurance_text));
            etRealName.setFocusable(false);
            etRealName.setFocusableInTouchMode(false);
            etCardNumber.setTextColor(getResources().getColor(R.color.color_insurance_text));
            etCardNumber.setFocusable(false);
            etCardNumber.setFocusableInTouchMode(false);
            cbAgreeInsure.setSelected(true);
            cbAgreeInsure.setEnabled(false);
            tvTipsInfo.setText(getResources().getString(R.string.insurance_cant_change));
            hideInputMethod();
        }
    }

    /**
     * A non-empty label adds a right button that submits. Both branches give the same left action,
     * which opens MainActivity first when the screen was started from login.
     */
    private void setTitleBar(String txt) {
        if (!TextUtils.isEmpty(txt)) {
            setCommonTitle(new OnLeftClickListener() {

                @Override
                public void onLeftClick() {
                    if (!TextUtils.isEmpty(fromWhichActivity) && fromWhichActivity.equals("LoginActivity")) {
                        // 从登录进入时跳转到主界面
                        startActivity(new Intent(InsuranceActivity.this, MainActivity.class));
                    }
                    InsuranceActivity.this.finish();
                }

            }, "免费拼车险", txt, new OnRightClickListener() {

                @Override
                public void onRightClick() {
                    commitInsurance();
                }
            });
        } else {
            setCommonTitle(new OnLeftClickListener() {

                @Override
                public void onLeftClick() {
                    if (!TextUtils.isEmpty(fromWhichActivity) && fromWhichActivity.equals("LoginActivity")) {
                        // 从登录进入时跳转到主界面
                        startActivity(new Intent(InsuranceActivity.this, MainActivity.class));
                    }
                    InsuranceActivity.this.finish();
                }
            }, "免费拼车险", null, null);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. MainActivity is then started only
        // when the from_which extra is "LoginActivity".
        super.onBackPressed();
        if (!TextUtils.isEmpty(fromWhichActivity) && fromWhichActivity.equals("LoginActivity")) {
            // 从登录进入时跳转到主界面
            startActivity(new Intent(InsuranceActivity.this, MainActivity.class));
        }
        InsuranceActivity.this.finish();
    }

    // 初始化UI
    @Override
    public void initViews() {
        // The same extra decides the right button label here and the extra navigation in the back
        // handlers.
        fromWhichActivity = getIntent().getStringExtra("from_which");
        String txt;
        if (!TextUtils.isEmpty(fromWhichActivity) && fromWhichActivity.equals("LoginActivity")) {
            txt = "下一步";
        } else {
            txt = "保存";
        }
        setTitleBar(txt);

        etRealName = findViewById(R.id.activity_insurance_input_name);
        etCardNumber = findViewById(R.id.activity_insurance_input_cardid);
        cbAgreeInsure = findViewById(R.id.activity_insurance_select_cb);
        tvTipsInfo = findViewById(R.id.insurance_tips_info);

        // This local user shadows the field, which initData sets from the same source.
        User user = SelviFenApplication.getInstance().getUser_2();
        u_real_name_ins = user != null ? user.getU_real_name_ins() : null;
        u_id_number_ins = user != null ? user.getU_id_number_ins() : null;

        // 填充上次保存值
        if (user != null && !TextUtils.isEmpty(u_real_name_ins) && !TextUtils.isEmpty(u_id_number_ins)) {
            etRealName.setText(u_real_name_ins);
            etCardNumber.setText(u_id_number_ins);
            hideInputMethod();
            setTitleBar("修改");
        }

        // 是否同意复选框
        cbAgreeInsure.setOnCheckedChangeListener(checkedChangeListener);

        // 保险协议链接
        findViewById(R.id.iv_insurance).setOnClickListener(clickListener);
    }

    /**
     * 点击事件
     */
    private final View.OnClickListener clickListener = view -> {
        switch (view.getId()) {
            // 跳转到保险协议界面
            case R.id.iv_insurance:
                Intent baoXianIntent = new Intent(InsuranceActivity.this, SettingWebActivity.class);
                baoXianIntent.putExtra("url", "http://www.carpool.example/protocol_bx.html");
                baoXianIntent.putExtra("title", "保险协议");
                startActivity(baoXianIntent);
                break;

            default:
                break;
        }
    };

    /**
     * 选择复选框事件
     */
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener = (btn, isChecked) -> isSelected = isChecked;

    /**
     * Nothing is sent unless checkInsurance returns true, and it only returns true after setting
     * mRealName and mCardNumber.
     */
    private void commitInsurance() {
        boolean isOk = checkInsurance();
        if (isOk) {
            ServerDataAccessUtil.updateUserInfoInsurance(mCardNumber, mRealName, updateInsuranceAsyncHttpResponseHandler);
        }
    }

    /**
     * The checks run in order, and the first failure shows its toast and stops. When all pass but
     * the name and ID equal the saved values, the activity finishes and nothing is sent.
     */
    private Boolean checkInsurance() {
        if (TextUtils.isEmpty(etRealName.getText().toString().trim())) {
            showToast("姓名不能为空");
            return false;
        } else if (!nameValidation(etRealName.getText().toString().trim())) {
            showToast("请输入中文姓名");
            return false;
        } else if (TextUtils.isEmpty(etCardNumber.getText().toString().trim())) {
            showToast("身份证号不能为空");
            return false;
        } else if (!IdentityUtil.checkIDCard(etCardNumber.getText().toString().trim())) {
            showToast("身份证号输入不合法,请重新输入");
            return false;
        } else if (!isSelected) {
            showToast("请勾选阅读并同意");
            return false;
        } else {
            mRealName = etRealName.getText().toString().trim();
            mCardNumber = etCardNumber.getText().toString().trim();
            // Any missing saved value or any difference from the saved pair counts as a change
            // worth sending.
            if (user == null || TextUtils.isEmpty(user.getU_real_name_ins()) || TextUtils.isEmpty(user.getU_id_number_ins()) || !mRealName.equals(u_real_name_ins) || !mCardNumber.equals(u_id_number_ins)) {
                return true;
            } else {
                // 信息未改动，直接关闭
                finish();
                return false;
            }
        }
    }

    /**
     * @param name 待验证的字符串
     * @return 是否为2到5个汉字组成、可用·连接的中文姓名
     */
    public static boolean nameValidation(String name) {
        // Pattern.matches needs the whole string to match: 2 to 5 characters from U+4000 to
        // U+9FBF, optionally followed by more such groups joined by "·". "张三" matches, "张" fails
        // because it has one character, and "阿卜杜·热合曼" matches.
        String regex = "[\\u4000-\\u9FBF]{2,5}(?:·[\\u4000-\\u9FBF]{2,5})*";
        return Pattern.matches(regex, name);
    }

    /**
     * 服务器回调函数
     */
    private final ServerCallBack updateInsuranceAsyncHttpResponseHandler = new ServerCallBack() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String content) {
            dismissProgressDialog();
            try {
                boolean isOk = ServerDataParseUtil.getInsuranceResult(content);
                if (isOk) {
                    // 保存保险信息
                    PreferencesService preferencesService = PreferencesService.getInstance(InsuranceActivity.this);
                    // The stored values are read again from the fields rather than from mRealName
                    // and mCardNumber.
                    preferencesService.putString("id_number_ins", etCardNumber.getText().toString().trim());
                    preferencesService.putString("real_name_ins", etRealName.getText().toString().trim());
                    preferencesService.putString("is_insurance", "1");
                    Intent data = new Intent();
                    data.putExtra("isInsurance", true);
                    data.putExtra("real_name_ins", etRealName.getText().toString().trim());
                    data.putExtra("id_number_ins", etCardNumber.getText().toString().trim());
                    // The result code is 0, and the caller reads the name, ID and isInsurance flag
                    // from the extras.
                    setResult(0, data);

                    // The pre-increment stores the new count. A first save stores "1", and a
                    // second stores "2", which locks the fields on the next visit.
                    preferencesService.putString("u_ins_update_sum", String.valueOf(++ins_update_sum));

                    verifyToActivity();
                }
            } catch (JSONException e) {
                e.printStackTrace();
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
            Logger.d(TAG, content);
        }

    };

    // 跳转到要到的Activity
    private void verifyToActivity() {
        // From the passenger release screen, the activity only finishes and hands its result back.
        // Otherwise, an owner whose first_enter_vvpc is 1 and whose driver check is neither "1"
        // nor "2" is sent to PersonInfoActivity, and every other case goes to MainActivity.
        String identity = PreferencesService.getInstance(this).getString("from");
        int firstEnter = PreferencesService.getInstance(this).getInt("first_enter_vvpc");
        String fromWhere = getIntent().getStringExtra("from_which");
        if (!TextUtils.isEmpty(fromWhere) && fromWhere.equals("PassengerReleaseRoute")) {
            finish();
        } else {
            if (1 == firstEnter && identity.equals("owner")) {
                if (!user.getU_is_driver_check().equals("1") && !user.getU_is_driver_check().equals("2")) {
                    Intent intent = new Intent(InsuranceActivity.this, PersonInfoActivity.class);
                    // Opens PersonInfoActivity on page 1 and tells it to continue to route
                    // release.
                    intent.putExtra("current_page", 1);
                    intent.putExtra("willToDo", "toReleaseRoute");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(InsuranceActivity.this, MainActivity.class));
                }
            } else {
                startActivity(new Intent(InsuranceActivity.this, MainActivity.class));
            }
            finish();
        }
    }
}
