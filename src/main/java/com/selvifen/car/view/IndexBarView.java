/*
 * Draws the header texts of a sectioned list down a strip split into equal bands, one per section,
 * and turns touches into list jumps with a preview. Until setData supplies the list view, items
 * and header positions, or when there are no sections, it draws nothing and declines touches.
 */
package com.selvifen.car.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The letter bar of a PinnedHeaderListView: one letter per section; touching a letter jumps the
 * list to that section and previews the letter.
 */
public class IndexBarView extends View {

	private PinnedHeaderListView mListView;
	private ArrayList<String> mListItems;
	private ArrayList<Integer> mListSectionPos;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IndexBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.GRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setData(PinnedHeaderListView listView, ArrayList<String> listItems, ArrayList<Integer> listSectionPos) {
		mListView = listView;
		mListItems = listItems;
		mListSectionPos = listSectionPos;
		invalidate();
	}

	private float sectionHeight() {
		return (float) getHeight() / mListSectionPos.size();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mListSectionPos == null || mListSectionPos.isEmpty()) {
			return;
		}
		float h = sectionHeight();
		for (int i = 0; i < mListSectionPos.size(); i++) {
			// The baseline centres the text in band i at h*i + (h + textSize)/2, so h=40 and size
			// 30 give 75 for i=1.
			canvas.drawText(mListItems.get(mListSectionPos.get(i)), getWidth() / 2f, h * i + (h + mPaint.getTextSize()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mListSectionPos == null || mListSectionPos.isEmpty()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The band index is clamped, so drags past either end stay on the first or last
			// section; height 260 with 26 sections gives bands of 10, so y=-5 gives 0 and y=300
			// gives 25.
			int i = Math.max(0, Math.min(mListSectionPos.size() - 1, (int) (ev.getY() / sectionHeight())));
			int pos = mListSectionPos.get(i);
			mListView.setSelection(pos);
			mListView.setPreviewText(mListItems.get(pos));
			break;
		default:
			mListView.setPreviewText(null);
		}
		return true;
	}
}
