/*
 * Shows one equal-width text tab per page of a ViewPager inside a horizontal scroller, and draws
 * an underline that slides from tab to tab as the pager scrolls. setViewPager must be called
 * before any tabs appear. It installs the strip's own page-change listener and then builds the
 * tabs from the adapter. The listener stores the scroll position and offset for onDraw and
 * recolors the tabs when a page is selected. Those two fields are the only state shared between
 * the listener and onDraw, and each callback is passed on to the outside listener when one is set.
 */
package com.selvifen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs, one per ViewPager page (titled by the adapter's getPageTitle), with an indicator
 * line under the current tab that follows the paging. Tapping a tab shows its page. The strip
 * takes the pager's page-change listener and hands the calls on to its OnPageChangeOutSideListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	private ViewPager pager;
	private OnPageChangeOutSideListener outSideListener;
	private int currentPosition;
	private float currentPositionOffset;
	private int tabTextColor = 0xff666666;
	private int tabTextSelectColor = 0xff007eff;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the container to the scroller's width, so the weighted tabs split the whole
		// strip between them.
		setFillViewport(true);
		// View groups skip onDraw by default, so without clearing this flag the indicator would
		// never be painted.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Converts 2 dp to pixels and truncates the result: a density of 3.0 gives 6 px, and 1.5
		// gives 3 px.
		indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
		// The indicator starts in the default selected text color; setTabTextSelectColor does not
		// change it afterwards, only setIndicatorColor does.
		indicatorPaint.setColor(tabTextSelectColor);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// ViewPager keeps a single listener set this way, so this replaces any listener set on the
		// pager earlier; callers should use setOnPageChangeOutSideListener instead.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// position is the page at the left of the scroll and positionOffset runs from 0 up
				// to 1 toward the next page; onDraw blends the two tabs by that fraction.
				currentPosition = position;
				currentPositionOffset = positionOffset;
				invalidate();
				if (outSideListener != null) {
					outSideListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				setTextSelect(position);
				if (outSideListener != null) {
					outSideListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (outSideListener != null) {
					outSideListener.onPageScrollStateChanged(state);
				}
			}
		});
		notifyDataSetChanged();
	}

	/**
	 * Throws away and rebuilds every tab; the pager must already have an adapter. A count of 0
	 * leaves the strip empty, and onDraw then draws nothing.
	 */
	private void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			// Final copy captured by the click listener, so each tab opens its own page rather
			// than the loop's last index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 gives each tab an equal share; with 4 tabs on a 480 px strip
			// each tab gets 120 px.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Starts the indicator and the colors at the pager's current page; the stored offset is
		// not reset.
		currentPosition = pager.getCurrentItem();
		setTextSelect(currentPosition);
	}

	/** Colors the tab at position as selected and the others as normal. */
	public void setTextSelect(int position) {
		// A position outside the tab range leaves every tab in the normal color.
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? tabTextSelectColor : tabTextColor);
		}
	}

	public void setIndicatorColor(int color) {
		indicatorPaint.setColor(color);
		invalidate();
	}

	public void setTabTextSelectColor(int color) {
		tabTextSelectColor = color;
		// Before a pager is attached, the new color is only stored, and the tabs built later pick
		// it up.
		if (pager != null) {
			setTextSelect(pager.getCurrentItem());
		}
	}

	public void setOnPageChangeOutSideListener(OnPageChangeOutSideListener listener) {
		this.outSideListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// getChildAt returns null for an index with no tab, for example before the tabs are built.
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		// Worked example: the current tab spans 0 to 120 and the next spans 120 to 240; an offset
		// of 0.25 gives left 30 and right 150.
		if (next != null && currentPositionOffset > 0) {
			left += (next.getLeft() - left) * currentPositionOffset;
			right += (next.getRight() - right) * currentPositionOffset;
		}
		// Fills a band indicatorHeight tall along the strip's bottom edge.
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
	}

	/**
	 * Mirrors ViewPager.OnPageChangeListener, so outside code still receives every paging callback
	 * the strip takes over.
	 */
	public interface OnPageChangeOutSideListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}
}
