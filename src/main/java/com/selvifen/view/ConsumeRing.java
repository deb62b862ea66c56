/*
 * Draws a ring split into four colored arcs whose sizes follow four relative weights, or a plain
 * light ring when the weights sum to zero. Stroke width, the four colors and the initial weights
 * come from XML attributes. setColorsForEachRate and setRate replace them at runtime and
 * invalidate, so onDraw recomputes the angles on the next pass.
 */
package com.selvifen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.comotech.vv.R;

public class ConsumeRing extends View {

	private final String TAG = "RoundCircle";
	private float circleWidth; //粗细
	private int colorA, colorB, colorC, colorD;
	private int percentA, percentB, percentC, percentD;
	
	private Paint circlePaint;
	
	private int rateA,rateB,rateC,rateD;
	private int total;
	private float yuanSize;
	String moneyUnit = "元";
	public ConsumeRing(Context context) {
		super(context);
		init(null, 0);
	}

	public ConsumeRing(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public ConsumeRing(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ConsumeRing, defStyle, 0);
		circleWidth = a.getDimension(6, 0);
		colorA = a.getColor( 7, 0xFFFFFF00);
		colorB = a.getColor( 8, 0xFFFFFF00);
		colorC = a.getColor( 9, 0xFFFFFF00);
		colorD = a.getColor( 10, 0xFFFFFF00);
		percentA = a.getInteger( 11, 0);
		percentB = a.getInteger( 12, 0);
		percentC = a.getInteger( 13, 0);
		percentD = a.getInteger( 14, 0);
		a.recycle();
		circlePaint = new Paint();   
        //设置画笔是否抗锯齿
		circlePaint.setAntiAlias(true);
		//设置画笔的画笔粗细
		circlePaint.setStrokeWidth(circleWidth);
		Log.d(TAG,circleWidth+"");
		//设置画笔的风格
		circlePaint.setStyle(Paint.Style.STROKE);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Weights are normalized by their sum, so they need not add to 100: weights 1, 1, 2, 0
		// give total 4 and angles 90, 90, 180, 0, with integer division dropping fractions.
		total = percentA+percentB+percentC+percentD;
		if (total > 0) {
			rateA = percentA * 360 / total;
			rateB = percentB * 360 / total;
			rateC = percentC * 360 / total;
			rateD = percentD * 360 / total;
		}	
		//中心点
		int centerX, centerY;
		
		centerX = getWidth() / 2;
		// Height is taken to equal width, so the view is expected to be square.
		centerY = getWidth() / 2; // 高=宽； CenterX：圆中心的x
		
		float initial_value = -1;   //起始角度
		// Subtracting half the stroke keeps the stroke, which is centered on the path, inside the
		// view.
		float mRadius = centerX - circleWidth / 2;   //圆半径
		if (total == 0) {
			circlePaint.setColor(Color.parseColor("#A7D3FF"));
			canvas.drawCircle(centerX, centerY, mRadius, circlePaint);
		} else {
			float circleWidth = this.circleWidth/2;
			RectF oval = new RectF(centerX - mRadius,centerX - mRadius,centerX + mRadius ,centerX + mRadius);
			circlePaint.setColor(colorA);
			// Each non-empty arc sweeps 2 degrees past its share, so it overlaps the next arc's
			// start; with the example angles, arc A runs from -1 to 91, B from 90 to 182 and C
			// from 180 to 362.
			canvas.drawArc(oval, initial_value, rateA >0 ? (rateA+2) : rateA, false, circlePaint);

			circlePaint.setColor(colorB); // 设置圆弧的颜色
			canvas.drawArc(oval, rateA, rateB > 0 ? (rateB+2) : rateB , false, circlePaint); // 根据进度画圆弧

			circlePaint.setColor(colorC); // 设置圆弧的颜色
			canvas.drawArc(oval, rateA + rateB, rateC > 0 ? (rateC +2) : rateC , false, circlePaint); // 根据进度画圆弧

			circlePaint.setColor(colorD); // 设置圆弧的颜色
			canvas.drawArc(oval, rateA + rateB + rateC, rateD>0 ?(rateD + 2) : rateD , false, circlePaint); // 根据进度画圆弧
		}
		
		
	}
	
	
	/**
     * 绘制文字区域的高度
     */
    public float getFontHeight(Paint.FontMetrics fontMetrics) {
        // Ascent is negative, so descent minus ascent is the full line height, rounded up; e.g.
        // ascent -20.3 and descent 5.1 give 26.
        return (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }
	
	
    /**
     * Needs at least four entries; only the first four are used.
     */
    public void setColorsForEachRate(int[] colorsForEachRate) {
    	this.colorA = colorsForEachRate[0];
    	this.colorB = colorsForEachRate[1];
    	this.colorC = colorsForEachRate[2];
    	this.colorD = colorsForEachRate[3];
    	invalidate();
    }
    
    
	/**
	 * Needs at least four entries; the values are weights that onDraw normalizes, so 2, 2, 4, 0
	 * draws the same ring as 1, 1, 2, 0.
	 */
	public void setRate(int[] rate) {
    	this.percentA = rate[0];
    	this.percentB = rate[1];
    	this.percentC = rate[2];
    	this.percentD = rate[3];
    	invalidate();
    }

}
