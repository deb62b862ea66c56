/*
 * Gives each non-header row a left icon looked up by its text, and a click that opens the model
 * picker for that brand; setItemsAndIcons must run before rows are drawn.
 */
package com.selvifen.car.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvifen.car.CarSelectActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Brand rows with their icons; tapping a brand opens CarSelectActivity for its models, whose
 * result comes back to the brand screen.
 */
public class CarBrandPinnedHeaderAdapter extends PinnedHeaderAdapter {

	private String[] mItems;
	private int[] mIcons;

	public CarBrandPinnedHeaderAdapter(Context context, ArrayList<String> listItems, ArrayList<Integer> listSectionPos) {
		super(context, listItems, listSectionPos);
	}

	/** items[i] is the icon name of imgRes[i]. */
	public void setItemsAndIcons(String[] items, int[] imgRes) {
		mItems = items;
		mIcons = imgRes;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) super.getView(position, convertView, parent);
		if (!isSection(position)) {
			final String name = mListItems.get(position);
			// Linear lookup per row; a name absent from mItems gives -1, which draws no left icon
			// because resource 0 means none.
			int i = Arrays.asList(mItems).indexOf(name);
			tv.setCompoundDrawablesWithIntrinsicBounds(i < 0 ? 0 : mIcons[i], 0, 0, 0);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, CarSelectActivity.class);
					// The brand name travels under car_brand_name; the cast requires mContext to
					// be an Activity, and the result arrives with request code 0.
					intent.putExtra("car_brand_name", name);
					((Activity) mContext).startActivityForResult(intent, 0);
				}
			});
		}
		return tv;
	}
}
