// Stand-in for android-wheel (not served by any registry): a vertical wheel showing its visible items around the current one (the others dimmed); a tap on an item or a vertical drag changes the current item, and each change is told to the changing listeners.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends LinearLayout {
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final int touchSlop;
	private WheelViewAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private float downY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		adapter = viewAdapter;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) return;
		// An index outside the items is clamped to the first or last item here, whereas the
		// android-wheel library ignores such an index on a wheel that is not cyclic.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index == currentItem) return;
		int old = currentItem;
		currentItem = index;
		rebuild();
		for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			l.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void rebuild() {
		removeAllViews();
		if (adapter == null) return;
		int first = currentItem - visibleItems / 2;
		for (int i = first; i < first + visibleItems; i++) {
			View v = adapter.getItem(i, null, this);
			if (v == null) {
				v = adapter.getItem(0, null, this);
				if (v == null) return;
				v.setVisibility(INVISIBLE);
			}
			final int index = i;
			v.setAlpha(i == currentItem ? 1f : 0.4f);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					setCurrentItem(index);
				}
			});
			addView(v);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) downY = ev.getY();
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) downY = ev.getY();
		int row = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
		if (ev.getAction() == MotionEvent.ACTION_MOVE && row > 0) {
			int steps = (int) ((ev.getY() - downY) / row);
			if (steps != 0) {
				downY += steps * row;
				setCurrentItem(currentItem - steps);
			}
		}
		return true;
	}
}
