/*
 * Draws a four-stage progress bar of circular icons joined by line segments, inflated from a
 * layout into this LinearLayout. setStep(n) checks icons 1 through n and the first 2(n-1) of the
 * six line segments. It uses changeIcon to swap drawables and changeLine to swap colors. Only the
 * two-argument constructor, the one Android uses when inflating from XML, looks up the child
 * views.
 */
package com.selvifen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.comotech.vv.R;

@SuppressLint("NewApi")
public class OrderStepBar extends LinearLayout {

	private LinearLayout stepLine1, stepLine2, stepLine3, stepLine4, stepLine5,
			stepLine6;
	private TextView stepText1, stepText2, stepText3, stepText4;
	private View stepIcon1, stepIcon2, stepIcon3, stepIcon4;

	/**
	 * Last value passed to setStep; it is stored even when it is outside 1 to 4.
	 */
	private int step;

	public OrderStepBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public OrderStepBar(Context context) {
		super(context);
	}

	/**
	 * The child views are inflated and bound only here. The other constructors leave every icon,
	 * line and text field null.
	 */
	public OrderStepBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(getContext()).inflate(
				R.layout.bar_passenger_order_step, this);
		stepIcon1 = findViewById(R.id.step_bar_find_iv);
		stepIcon2 = findViewById(R.id.step_bar_pay_iv);
		stepIcon3 = findViewById(R.id.step_bar_geton_iv);
		stepIcon4 = findViewById(R.id.step_bar_eva_iv);

		stepLine1 = (LinearLayout) findViewById(R.id.step_bar_line1);
		stepLine2 = (LinearLayout) findViewById(R.id.step_bar_line2);
		stepLine3 = (LinearLayout) findViewById(R.id.step_bar_line3);
		stepLine4 = (LinearLayout) findViewById(R.id.step_bar_line4);
		stepLine5 = (LinearLayout) findViewById(R.id.step_bar_line5);
		stepLine6 = (LinearLayout) findViewById(R.id.step_bar_line6);

		stepText1 = (TextView) findViewById(R.id.step_bar_find_text);
		stepText2 = (TextView) findViewById(R.id.step_bar_pay_text);
		stepText3 = (TextView) findViewById(R.id.step_bar_geton_text);
		stepText4 = (TextView) findViewById(R.id.step_bar_eva_text);

	}

	public void setStep(int step) {
		this.step = step;
		switch (step) {
		case 1:// 寻找车主
			changeIcon(stepIcon1, true);
			changeIcon(stepIcon2, false);
			changeIcon(stepIcon3, false);
			changeIcon(stepIcon4, false);

			changeLine(stepLine1, false);
			changeLine(stepLine2, false);
			changeLine(stepLine3, false);
			changeLine(stepLine4, false);
			changeLine(stepLine5, false);
			changeLine(stepLine6, false);
			break;
		case 2:// 等待支付
			changeIcon(stepIcon1, true);
			changeIcon(stepIcon2, true);
			changeIcon(stepIcon3, false);
			changeIcon(stepIcon4, false);
			
			changeLine(stepLine1, true);
			changeLine(stepLine2, true);
			changeLine(stepLine3, false);
			changeLine(stepLine4, false);
			changeLine(stepLine5, false);
			changeLine(stepLine6, false);
			break;
		case 3://等待上车
			changeIcon(stepIcon1, true);
			changeIcon(stepIcon2, true);
			changeIcon(stepIcon3, true);
			changeIcon(stepIcon4, false);
			
			changeLine(stepLine1, true);
			changeLine(stepLine2, true);
			changeLine(stepLine3, true);
			changeLine(stepLine4, true);
			changeLine(stepLine5, false);
			changeLine(stepLine6, false);
			break;
		case 4:// 待评价
			changeIcon(stepIcon1, true);
			changeIcon(stepIcon2, true);
			changeIcon(stepIcon3, true);
			changeIcon(stepIcon4, true);

			changeLine(stepLine1, true);
			changeLine(stepLine2, true);
			changeLine(stepLine3, true);
			changeLine(stepLine4, true);
			changeLine(stepLine5, true);
			changeLine(stepLine6, true);
			break;
		default:
			break;
		}
	}

	/**
	 * Both states set the same 12-pixel top margin and 6-pixel height, so only the background
	 * color tells checked from unchecked segments.
	 */
	private void changeLine(LinearLayout ll, boolean isChecked) {
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) ll
				.getLayoutParams();
		if (isChecked) {
			lParams.setMargins(0, 12, 0, 0);
			lParams.height = 6;
			ll.setBackgroundColor(Color.parseColor("#51a7ff"));
		} else {
			lParams.setMargins(0, 12, 0, 0);
			lParams.height = 6;
			ll.setBackgroundColor(Color.parseColor("#9b9b9b"));
		}
	}

	/**
	 * Chooses between the blue and gray circle drawables by isChecked, replacing whatever
	 * background the icon had.
	 */
	private void changeIcon(View icon, boolean isChecked) {
		if (isChecked) {
			icon.setBackgroundResource(R.drawable.circle_shape_blue);
		} else {
			icon.setBackgroundResource(R.drawable.circle_shape_gray);
		}
	}

}
