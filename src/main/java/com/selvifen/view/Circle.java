package com.selvifen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled circle in the middle of the view; its radius (px) is animated through setRadius.
 */
public class Circle extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int radius;

	public Circle(Context context) {
		this(context, null);
	}

	public Circle(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0x55007eff);
	}

	public void setRadius(int radius) {
		this.radius = radius;
		invalidate();
	}

	public int getRadius() {
		return radius;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
	}
}
