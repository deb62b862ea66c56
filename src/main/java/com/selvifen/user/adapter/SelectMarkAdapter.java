/*
 * Shows marks as centred TextViews and keeps the chosen ones in mCurrentSelectedMarks. The
 * constructor seeds that list from earlier picks, and each tap adds or removes a mark and redraws
 * the grid, so background and text colour follow the list.
 */
package com.selvifen.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.model.Mark;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of marks (dreams or hobbies); a tap toggles a mark. Marks already chosen before start
 * selected, matched by tag id. mCurrentSelectedMarks is the current choice, in tap order.
 */
public class SelectMarkAdapter extends BaseAdapter {

	private Context mContext;
	private List<Mark> mMarks;
	/**
	 * Holds instances from mMarks, not from preSelectedMarks, so getView and the click find the
	 * same objects the grid shows.
	 */
	public List<Mark> mCurrentSelectedMarks = new ArrayList<Mark>();

	public SelectMarkAdapter(Context context, List<Mark> marks, List<Mark> preSelectedMarks) {
		mContext = context;
		mMarks = marks;
		if (preSelectedMarks != null) {
			// Goes in the order of marks, so seeded picks follow grid order. Because of the break,
			// each mark is added at most once, even if several earlier picks share its tag id.
			for (Mark mark : marks) {
				for (Mark pre : preSelectedMarks) {
					// TextUtils.equals also treats two null tag ids as equal.
					if (TextUtils.equals(mark.getTag_id(), pre.getTag_id())) {
						mCurrentSelectedMarks.add(mark);
						break;
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		return mMarks.size();
	}

	@Override
	public Object getItem(int position) {
		return mMarks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView == null ? new TextView(mContext) : (TextView) convertView;
		final Mark mark = mMarks.get(position);
		tv.setText(mark.getTag_name());
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 20, 0, 20);
		boolean selected = mCurrentSelectedMarks.contains(mark);
		tv.setBackgroundResource(selected ? R.drawable.shape_cir_gridview_blue : R.drawable.shape_cir_gridview_white);
		tv.setTextColor(mContext.getResources().getColor(selected ? R.color.white : R.color.black));
		// Set again on each bind, so a recycled view's listener toggles the mark it now shows.
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// remove returns false when the mark was not chosen, so it is then appended,
				// keeping the list in tap order.
				if (!mCurrentSelectedMarks.remove(mark)) {
					mCurrentSelectedMarks.add(mark);
				}
				notifyDataSetChanged();
			}
		});
		return tv;
	}
}
