/*
 * Full-screen pager over the image addresses passed as "image_urls". It opens at "image_index" and
 * shows a position counter such as "3/5". Each page is a zoomable PhotoView created when the pager
 * asks for it and removed when the pager drops it.
 */
package com.selvifen.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comotech.vv.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * Pages through the "image_urls" pictures, starting at "image_index".
 */
public class ImagePagerActivity extends BaseActivity {
	private ViewPager mPager;
	private TextView mIndicator;
	private ArrayList<String> mUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vv_activity_image_pager);
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		mPager = (ViewPager) findViewById(R.id.vp_image_pager);
		mIndicator = (TextView) findViewById(R.id.tv_image_indicator);
	}

	@Override
	public void initData() {
		mUrls = getIntent().getStringArrayListExtra("image_urls");
		mPager.setAdapter(new ImagePagerAdapter());
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Pages are counted from 1: position 2 of 5 reads "3/5".
				mIndicator.setText((position + 1) + "/" + mUrls.size());
			}
		});
		int index = getIntent().getIntExtra("image_index", 0);
		mPager.setCurrentItem(index);
		// Setting the text here covers the first page: starting at index 0 selects no new page, so
		// the listener above never runs and would leave the counter blank.
		mIndicator.setText((index + 1) + "/" + mUrls.size());
	}

	private class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The PhotoView returned by instantiateItem is itself the page key, so a page matches
			// only its own view.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			ImageLoader.getInstance().displayImage(mUrls.get(position), photoView);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
