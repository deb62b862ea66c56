/*
 * Collects a real name and an ID number for free insurance and returns them to the calling
 * activity as a result. initViews fills both fields from the current user's saved insurance data,
 * but only when both values are non-empty. The agreement checkbox switches the commit button's
 * background and clickability. Pressing commit runs checkInsurance, which validates the fields in
 * order and shows a toast for the first problem. Only when all checks pass does commitInsurance
 * put isInsurance, RealName and CardNumber into the result Intent, set RESULT_OK and finish.
 */
package com.selvifen.sfc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.comotech.vv.R;
import com.selvifen.SelviFenApplication;
import com.selvifen.activity.BaseActivity;
import com.selvifen.model.User;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.IdentityUtil;

import java.util.regex.Pattern;

/**
 * 投保页面
 * 
 */
public class SFC_InsuranceActivity extends BaseActivity implements View.OnClickListener {

	protected static final String TAG = SFC_InsuranceActivity.class.getName();

	private Button tvCommit;
	private CheckBox cbAgreeInsure;
	private EditText etRealName, etCardNumber;
	/**
	 * Trimmed inputs, copied only after validation passes and then read by commitInsurance.
	 */
	private String mRealName;
	private String mCardNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sfc_activity_get_insurance);
		initViews();
	}

	@Override
	public void initData() {

	}

	@SuppressWarnings("deprecation")
	@Override
	public void initViews() {
		setCommonTitle(new OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		}, "免费领取保险", null, null);
		etRealName = (EditText) findViewById(R.id.activity_insurance_input_name);
		etCardNumber = (EditText) findViewById(R.id.activity_insurance_input_cardid);
		cbAgreeInsure = (CheckBox) findViewById(R.id.activity_insurance_select_cb);
		User user = SelviFenApplication.getInstance().getUser_2();
		if (user != null) {
			if (!TextUtils.isEmpty(user.getU_real_name_ins()) && !TextUtils.isEmpty(user.getU_id_number_ins())) {
				this.etRealName.setText(user.getU_real_name_ins());
				this.etCardNumber.setText(user.getU_id_number_ins());
				// With both fields already filled, the keyboard is hidden.
				hideInputMethod();
			}
		}

		cbAgreeInsure.setOnCheckedChangeListener(checkedChangeListener);
		tvCommit = (Button) findViewById(R.id.activity_insurance_commit);
		tvCommit.setOnClickListener(this);
	}

	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				tvCommit.setBackgroundResource(R.drawable.corner_view_yellow_press);
				tvCommit.setClickable(true);
			} else {
				tvCommit.setBackgroundResource(R.drawable.corner_view_gray);
				tvCommit.setClickable(false);
			}
		}
	};

	/**
	 * 提交注册保险信息
	 */
	@SuppressWarnings("deprecation")
	private void commitInsurance() {
		Boolean isOk = checkInsurance();
		if (isOk) {
			Intent data = new Intent();
			// The checkbox state is passed through to the caller as isInsurance.
			data.putExtra("isInsurance", cbAgreeInsure.isChecked());
			data.putExtra("RealName", mRealName);
			data.putExtra("CardNumber", mCardNumber);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/**
	 * 判断注册保险输入框
	 */
	private Boolean checkInsurance() {
		// Checks run in order and stop at the first failure. For example, a valid name with an
		// empty ID number shows only the empty-ID toast.
		if (TextUtils.isEmpty(etRealName.getText().toString().trim())) {
			showToast("姓名不能为空");
			return false;
		} else if (!CommonUtil.isRealnameVerify(etRealName.getText().toString().trim())) {
			showToast("请输入合法的中文名字");
			return false;
		} else if (TextUtils.isEmpty(etCardNumber.getText().toString().trim())) {
			showToast("身份证号不能为空");
			return false;
		} else if (!IdentityUtil.checkIDCard(etCardNumber.getText().toString().trim())) {
			showToast("身份证号输入不合法,请重新输入");
			return false;
		} else {
			mRealName = etRealName.getText().toString().trim();
			mCardNumber = etCardNumber.getText().toString().trim();
			return true;
		}
	}

	/**
	 * 检验名字的合法性
	 */
	public static boolean nameValidation(String name) {
		// Matches 2 to 5 CJK ideographs in the range U+4E00 to U+9FA5, optionally followed by more
		// 2 to 5 character groups, each joined by a middle dot. A 3-character name matches, a
		// 1-character name does not.
		String regex = "[\u4e00-\u9fa5]{2,5}(?:·[\u4e00-\u9fa5]{2,5})*";
		return Pattern.matches(regex, name);
	}

	@Override
	public void onClick(View v) {

		// Only the commit button is handled here; the checkbox uses its own change listener.
		switch (v.getId()) {
		case R.id.activity_insurance_commit:
			commitInsurance();
			break;

		default:
			break;
		}
	}
}
