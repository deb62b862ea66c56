/*
 * Feeds a PinnedHeaderListView from one flat list in which some positions are section headers, and
 * tells the list which header to pin. Header rows get their own view type and layout. Every scroll
 * passes the first visible position to the list, which calls back getPinnedHeaderState and
 * configurePinnedHeader.
 */
package com.selvifen.car.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.comotech.vv.R;

import java.util.ArrayList;

/**
 * Adapter of a PinnedHeaderListView: listItems holds section headers and rows in display order,
 * listSectionPos the positions of the headers. Headers are not clickable.
 */
public class PinnedHeaderAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

	protected Context mContext;
	protected ArrayList<String> mListItems;
	protected ArrayList<Integer> mListSectionPos;
	private boolean isCarBrand = true;
	private ArrayList<Integer> mSubItemsPos;

	public PinnedHeaderAdapter(Context context, ArrayList<String> listItems, ArrayList<Integer> listSectionPos) {
		mContext = context;
		mListItems = listItems;
		mListSectionPos = listSectionPos;
	}

	/** false: the sections are sub-brands of a model list, whose header positions come from setSubItemsPos. */
	public void setCarBrand(boolean isCarBrand) {
		this.isCarBrand = isCarBrand;
	}

	/** For each model row, in order, the position of its section header. */
	public void setSubItemsPos(ArrayList<Integer> subItemsPos) {
		mSubItemsPos = subItemsPos;
	}

	public boolean isSection(int position) {
		// A linear scan of the header positions, run several times for each row drawn.
		return mListSectionPos.contains(position);
	}

	/** The position of the header of the section that holds position. */
	private int sectionOf(int position) {
		if (!isCarBrand && mSubItemsPos != null && !isSection(position)) {
			int headers = 0;
			for (int p : mListSectionPos) {
				if (p < position) {
					headers++;
				}
			}
			// Position minus the headers before it indexes mSubItemsPos; with headers at 0 and 3,
			// position 5 reads mSubItemsPos.get(3).
			return mSubItemsPos.get(position - headers);
		}
		// Otherwise the last header at or before position wins, which needs mListSectionPos in
		// ascending order; headers 0, 4 and 9 with position 6 give 4, and positions before any
		// header give 0.
		int section = 0;
		for (int p : mListSectionPos) {
			if (p <= position) {
				section = p;
			}
		}
		return section;
	}

	@Override
	public int getCount() {
		return mListItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSection(position) ? 1 : 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isSection(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The two view types keep header and row views in separate recycling pools, so a recycled
		// view already has the matching layout.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = (TextView) LayoutInflater.from(mContext).inflate(
					isSection(position) ? R.layout.section_row_view : R.layout.row_view, parent, false);
		}
		tv.setText(mListItems.get(position));
		return tv;
	}

	public int getPinnedHeaderState(int position) {
		if (position < 0 || mListItems.isEmpty() || mListSectionPos.isEmpty()) {
			return PinnedHeaderListView.PINNED_HEADER_GONE;
		}
		// The header is pushed up when the row after the first visible one starts a new section;
		// headers 0 and 4 with first visible 3 give PUSHED_UP.
		return isSection(position + 1) ? PinnedHeaderListView.PINNED_HEADER_PUSHED_UP : PinnedHeaderListView.PINNED_HEADER_VISIBLE;
	}

	public void configurePinnedHeader(View header, int position) {
		((TextView) header).setText(mListItems.get(sectionOf(position)));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Lets the adapter act as the list's scroll listener; other list types are ignored.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}
}
