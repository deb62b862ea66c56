/*
 * Shows the screen after an appointment is cancelled, choosing the title and order step from the
 * "cancalStatus" intent extra, and offers a try-again button that opens MainActivity and closes
 * this screen. The extra defaults to 0: value 0 shows step 2, value 1 shows step 3, and any other
 * value skips setCommonTitle and leaves the step bar as laid out.
 */
package com.selvifen.passenger.pinche;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.activity.MainActivity;
import com.selvifen.view.OrderStepBar;

public class PassengerCancleAppontmentActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tryAgainTextView;
	private int cancalStatus = 0;
	private OrderStepBar tab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancle_when_wait_for_pay);
		initViews();
	}

	@Override
	public void initViews() {
		tryAgainTextView = (TextView) findViewById(R.id.tv_try_again);
		tryAgainTextView.setOnClickListener(this);
		
		cancalStatus = getIntent().getIntExtra("cancalStatus",
				0);
		tab = (OrderStepBar) findViewById(R.id.passenger_order_step_bar);
		initTitleAndProgressBar(cancalStatus);
	}
	
	/**
	 * Must run after tab and tryAgainTextView are found, since both are used here; the button text
	 * is set for every status.
	 */
	public void initTitleAndProgressBar(int cancalStatus) {
		switch (cancalStatus) {
		case 0:
			tab.setStep(2);
			setCommonTitle(new OnLeftClickListener() {
				
				@Override
				public void onLeftClick() {
					finish();
				}
			}, "待支付", null, null);
			break;
		case 1:
			setCommonTitle(new OnLeftClickListener() {
				@Override
				public void onLeftClick() {
					finish();
				}
			}, "待上车", null, null);
			tab.setStep(3);
			break;

		default:
			break;
		}
		tryAgainTextView.setText("再拼一次");
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_try_again:
			Intent intent = new Intent(PassengerCancleAppontmentActivity.this,
					MainActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back only closes this screen, without opening MainActivity as the try-again button does.
		finish();
	}
}
