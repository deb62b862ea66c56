/*
 * Draws a full outer circle and, just inside it, a clockwise arc starting at twelve o'clock whose
 * length is minutes out of 60. Thicknesses, colours and the starting minutes come from the
 * TimeRing styleable in init, which also builds the two Paints. Only setMinutes triggers a redraw;
 * the other setters store values without touching the Paints or invalidating.
 */
package com.selvifen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.comotech.vv.R;

public class TimeRing extends View {
	
	private Paint outRingPaint;// 外环
	
	private Paint innerRingPaint;// 内环
	
	private float outRingThickness;// 外环厚度
	
	private float innerRingThickness;// 内环厚度
	
	private int outRingColor;// 外环颜色
	
	private int innerRingColor;// 内环颜色
	
	private int minutes;

	public TimeRing(Context context) {
		super(context);
		init(null, 0);
	}

	public TimeRing(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public TimeRing(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}
	
	/**
	 * Attributes are read by position 0 to 4, defaulting to 20 px thickness, blue, and 0 minutes.
	 */
	private void init(AttributeSet attrs, int defStyle) {
		final TypedArray a = getContext().obtainStyledAttributes(
				attrs, R.styleable.TimeRing, defStyle, 0);

		outRingThickness = a.getDimension(0,
				20);
		innerRingThickness = a.getDimension(1,
				20);
		outRingColor = a
				.getColor(2, Color.BLUE);
		innerRingColor = a
				.getColor(3, Color.BLUE);
		minutes = a.getInteger(4, 0);
		
		a.recycle();
		
		outRingPaint = new Paint();
		outRingPaint.setAntiAlias(true);
		outRingPaint.setStyle(Style.STROKE);
		outRingPaint.setStrokeWidth(outRingThickness);
		outRingPaint.setColor(outRingColor);
		
		innerRingPaint = new Paint();
		innerRingPaint.setAntiAlias(true);
		innerRingPaint.setStyle(Style.STROKE);
		// The inner stroke is drawn 2 px wider than the configured thickness.
		innerRingPaint.setStrokeWidth(innerRingThickness + 2);
		innerRingPaint.setColor(innerRingColor);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();

		int contentWidth = getWidth() - paddingLeft - paddingRight;
		int contentHeight = getHeight() - paddingTop - paddingBottom;
		
		int widthContent = getWidth();
		int heightContent = getHeight();

		// y holds half the width and x half the height, and the centre is drawn at (y, x); the
		// radius depends on width alone.
		int y = widthContent / 2;
		int x = heightContent / 2;
		
		// Inset by half the stroke so the stroke's outer edge meets the view edge: with width 200
		// and thickness 20, the radius is 90 and the stroke spans 80 to 100.
		float radius = (float) y - outRingThickness / 2;
		
		canvas.drawCircle(y, x, radius, outRingPaint);
		
		// Square bounds sized from the width, inset by the outer thickness plus half the inner
		// thickness: with width 200 and both thicknesses 20, the rect runs from 30 to 170, giving
		// an arc of radius 70 just inside the outer ring.
		RectF rectf = new RectF(outRingThickness + innerRingThickness / 2, outRingThickness + innerRingThickness / 2, widthContent - outRingThickness - innerRingThickness / 2, widthContent - outRingThickness - innerRingThickness / 2);
		
		float r = (float) y - outRingThickness / 2 - innerRingThickness / 2;
		
		// Integer sweep: 15 minutes gives 90 degrees and 60 gives a full circle; -90 starts the
		// arc at the top.
		canvas.drawArc(rectf, -90, minutes * 360 / 60, false, innerRingPaint);
	}

	/**
	 * Redraws at once, unlike the other setters.
	 */
	public void setMinutes(int minutes) {
		this.minutes = minutes;
		invalidate();
	}

	public Paint getOutRingPaint() {
		return outRingPaint;
	}

	public void setOutRingPaint(Paint outRingPaint) {
		this.outRingPaint = outRingPaint;
	}

	public Paint getInnerRingPaint() {
		return innerRingPaint;
	}

	public void setInnerRingPaint(Paint innerRingPaint) {
		this.innerRingPaint = innerRingPaint;
	}

	public float getOutRingThickness() {
		return outRingThickness;
	}

	/**
	 * Only the field changes; outRingPaint keeps its old stroke width and nothing is redrawn.
	 */
	public void setOutRingThickness(float outRingThickness) {
		this.outRingThickness = outRingThickness;
	}

	public float getInnerRingThickness() {
		return innerRingThickness;
	}

	public void setInnerRingThickness(float innerRingThickness) {
		this.innerRingThickness = innerRingThickness;
	}

	public int getOutRingColor() {
		return outRingColor;
	}

	public void setOutRingColor(int outRingColor) {
		this.outRingColor = outRingColor;
	}

	public int getInnerRingColor() {
		return innerRingColor;
	}

	public void setInnerRingColor(int innerRingColor) {
		this.innerRingColor = innerRingColor;
	}

	public int getMinutes() {
		return minutes;
	}

}
