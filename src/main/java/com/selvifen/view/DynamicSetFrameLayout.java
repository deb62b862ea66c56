/*
 * Sizes the frame from a fixed height-to-width ratio: the dimension the parent gives exactly sets
 * the other one. The ratio comes from the layout attribute or from setRatio, and onMeasure applies
 * it to the size inside the padding.
 */
package com.selvifen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.comotech.vv.R;

/**按宽高比确定尺寸的FrameLayout*/
public class DynamicSetFrameLayout extends FrameLayout{
	/**
	 * Height divided by width, so 0.5 gives a frame half as tall as it is wide.
	 */
	float ratio = 1;
	public DynamicSetFrameLayout(Context context) {
		super(context);
	}
	
	/**
	 * 构造函数
	 * @param context 上下文环境
	 * @param attrs  在layout文件中布局中配置的参数
	 */
	public DynamicSetFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.DynamicSetFrameLayout);   
		// Reads the first attribute of the DynamicSetFrameLayout styleable, and uses 0 when the
		// layout does not set it.
		ratio = a.getFloat(0,0.0f);
		a.recycle();
		
	}
	/**
	 * 设置宽高比
	 * @param ratio
	 */
	public void setRatio(int ratio){
		this.ratio = ratio;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//获取期望的size
		int wMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int wSize = View.MeasureSpec.getSize(widthMeasureSpec);
		//将父控件设置的padding也计算在内
		wSize = wSize-getPaddingLeft()-getPaddingRight();
		
		
		int hMode = View.MeasureSpec.getMode(heightMeasureSpec);
		int hSize = View.MeasureSpec.getSize(heightMeasureSpec);
		//将父控件设置的padding也计算在内
		hSize = hSize-getPaddingTop()-getPaddingBottom();
		// Width wins when both are exact. With width 300 and 10 padding on each side, the inner
		// width is 280; at ratio 0.5 the inner height is (int)(140 + 0.5) = 140, or 160 with
		// padding.
		if(wMode==View.MeasureSpec.EXACTLY){
			hSize = (int) ((wSize*ratio)+0.5f);
			
		}else if(hMode == View.MeasureSpec.EXACTLY){
			wSize = (int) ((hSize/ratio)+0.5f);
			
		}else{
			// An AT_MOST or UNSPECIFIED spec on both axes gives no fixed side to scale from.
			throw new RuntimeException("请确保宽和高中只要有一个为精确的");
		}
		
		//加上自身的padding
		wSize = wSize+getPaddingLeft()+getPaddingRight();
		hSize = hSize+getPaddingTop()+getPaddingBottom();
		//最后保存对应的大小
		super.onMeasure(View.MeasureSpec.makeMeasureSpec(wSize, View.MeasureSpec.EXACTLY),View.MeasureSpec.makeMeasureSpec(hSize, View.MeasureSpec.EXACTLY));
	}

}
