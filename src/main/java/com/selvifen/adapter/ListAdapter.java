/*
 * Supplies count, item and id for a list adapter backed by mList; subclasses fill mList and render
 * rows in getView, and a null mList counts as empty.
 */
package com.selvifen.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * BaseAdapter over mList; subclasses set mList and write getView.
 */
public abstract class ListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mList;

	public ListAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
