/*
 * Shows a five-star rating as five CheckBoxes inflated from a layout, with the star count set and
 * read through setRatNum and getRatNum. Attributes from XML decide the horizontal padding of each
 * star and whether taps may change the rating. In select mode a tap checks every star up to the
 * one tapped and reports that count to the registered listener; otherwise the stars only display a
 * value set from code.
 */
package com.selvifen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.comotech.vv.R;

import java.util.ArrayList;
import java.util.List;

public class MineRatingBar extends RelativeLayout implements View.OnClickListener,View.OnTouchListener{

	private Context context;
	private CheckBox cb_1,cb_2,cb_3,cb_4,cb_5;
	private boolean isSelect;
	private List<CheckBox> list;
	private OnRatingBarListener onRatingBarListener;
	private int padding;
	private int size;
	
	public interface OnRatingBarListener{
		public void onRatingBar(int num);
	}

	public MineRatingBar(Context context){
		super(context);
		this.context=context;
		initView(context);
	}

	/**
	 * Only this constructor reads isSelect, so a bar built from code alone stays read-only.
	 */
	public MineRatingBar(Context context, AttributeSet attrs) {
		super(context,attrs);
		isSelect=attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/com.comotech.vv", "isSelect", false);
		padding = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/com.comotech.vv", "padding", 0);
		size = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/com.comotech.vv", "size", 10);
		initView(context);
		
	}
	
	private void initView(Context context){
		LayoutInflater.from(context).inflate(R.layout.ratingbar, this);
		cb_1=(CheckBox) findViewById(R.id.cb_1);
		cb_2=(CheckBox) findViewById(R.id.cb_2);
		cb_3=(CheckBox) findViewById(R.id.cb_3);
		cb_4=(CheckBox) findViewById(R.id.cb_4);
		cb_5=(CheckBox) findViewById(R.id.cb_5);
		// Needs the CheckBox fields set above. Only left and right padding come from the
		// attribute; top and bottom are always zero.
		initParam();
		list=new ArrayList<CheckBox>();
		list.add(cb_1);
		list.add(cb_2);
		list.add(cb_3);
		list.add(cb_4);
		list.add(cb_5);
		if(isSelect){
			initSelect();
		}else{
			// Read-only mode: swallow touches so the stars can't be changed
			cb_1.setOnTouchListener(this);
			cb_2.setOnTouchListener(this);
			cb_3.setOnTouchListener(this);
			cb_4.setOnTouchListener(this);
			cb_5.setOnTouchListener(this);
		}
	}
	
	private void initParam() {
		cb_1.setPadding(padding,0,padding,0);
		cb_2.setPadding(padding,0,padding,0);
		cb_3.setPadding(padding,0,padding,0);
		cb_4.setPadding(padding,0,padding,0);
		cb_5.setPadding(padding,0,padding,0);
	}

	private void initSelect(){
		cb_1.setOnClickListener(this);
		cb_2.setOnClickListener(this);
		cb_3.setOnClickListener(this);
		cb_4.setOnClickListener(this);
		cb_5.setOnClickListener(this);
	}

	/**
	 * Values above 5 are ignored and leave the stars as they were; zero or a negative value clears
	 * every star.
	 */
	public void setRatNum(int num){
		if(num<=5){
			for (int i = 0; i < 5; i++) {
				list.get(i).setChecked(false);
			}
			for (int i = 0; i < num; i++) {
				list.get(i).setChecked(true);
			}
		}
	}

	/**
	 * Scans from the fifth star down to the highest checked one. With stars 1 to 3 checked it
	 * stops at index 2 and returns 3; with none checked the loop ends at -1 and returns 0.
	 */
	public int getRatNum(){
		int num=4;
		for (num = 4; num >=0; num--) {
			if (list.get(num).isChecked()) {
				break;
			}
		}
		return num+1;
	}

	/**
	 * The CheckBox toggles itself before this runs, so tapping a checked third star unchecks it,
	 * then setRatNum(3) checks it again. A listener must be registered before any tap in select
	 * mode, since it is called with no null check.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cb_1:
			setRatNum(1);
			onRatingBarListener.onRatingBar(1);
			break;
		case R.id.cb_2:
			setRatNum(2);
			onRatingBarListener.onRatingBar(2);
			break;
		case R.id.cb_3:
			setRatNum(3);
			onRatingBarListener.onRatingBar(3);
			break;
		case R.id.cb_4:
			setRatNum(4);
			onRatingBarListener.onRatingBar(4);
			break;
		case R.id.cb_5:
			setRatNum(5);
			onRatingBarListener.onRatingBar(5);
			break;

		default:
			break;
		}
	}

	public void setOnRatingBarListener(OnRatingBarListener onRatingBarListener){
		this.onRatingBarListener=onRatingBarListener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
	
	

}
