/*
 * Lets the user type a merchant promotion code and, on save, returns it trimmed under
 * "promotionCode" with result code 200; the back button finishes without setting a result.
 */
package com.selvifen.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;

/**
 * 商户优惠码 添加
 */
public class PromotionCodeActivity extends BaseActivity {
	private EditText et_promotionCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion_code);
		initViews();
	}

	@Override
	public void initViews() {
		et_promotionCode = (EditText) findViewById(R.id.et_promotionCode);
		setCommonTitle(new OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		}, "商户优惠码", "保存", new OnRightClickListener() {
			@Override
			public void onRightClick() {
				Intent data = new Intent();
				data.putExtra("promotionCode", et_promotionCode.getText().toString().trim());
				// Uses 200 rather than RESULT_OK, so the caller must check for 200.
				setResult(200, data);
				finish();
			}
		});
	}

	@Override
	public void initData() {

	}
}
