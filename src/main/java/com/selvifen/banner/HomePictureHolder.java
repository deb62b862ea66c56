package com.selvifen.banner;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvifen.model.Banner;

import java.util.List;

/**
 * The home banner: a ViewPager of local pictures (setLocalData) or network banners (setData) that
 * turns every few seconds while started. With more than one picture it wraps endlessly, so the
 * position given to the click listener is the raw page index (callers take it modulo the count).
 */
public class HomePictureHolder {

	public interface BannerClickListener {
		void onBannerClick(int position);
	}

	private static final long INTERVAL = 3000;
	private ViewPager mViewPager;
	private List<Integer> mLocalData;
	private List<Banner> mData;
	private BannerClickListener mListener;

	private Runnable mTurn = new Runnable() {
		@Override
		public void run() {
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			UIUtils.getHandler().postDelayed(this, INTERVAL);
		}
	};

	public HomePictureHolder() {
		mViewPager = new ViewPager(UIUtils.getContext());
		mViewPager.setAdapter(new PictureAdapter());
	}

	public View getRootView() {
		return mViewPager;
	}

	public void setLocalData(List<Integer> pictures) {
		mLocalData = pictures;
		mData = null;
		refresh();
	}

	public void setData(List<Banner> banners) {
		mData = banners;
		refresh();
	}

	public void setBannerClickListener(BannerClickListener listener) {
		mListener = listener;
	}

	private int size() {
		return mData != null ? mData.size() : mLocalData != null ? mLocalData.size() : 0;
	}

	private void refresh() {
		mViewPager.getAdapter().notifyDataSetChanged();
		// Starting in the middle lets the user swipe back as well as forward.
		mViewPager.setCurrentItem(size() > 1 ? size() * 1000 : 0, false);
		startBanner();
	}

	public void startBanner() {
		stopBanner();
		if (size() > 1) {
			UIUtils.getHandler().postDelayed(mTurn, INTERVAL);
		}
	}

	public void stopBanner() {
		UIUtils.getHandler().removeCallbacks(mTurn);
	}

	private class PictureAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return size() > 1 ? Integer.MAX_VALUE : size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView iv = new ImageView(UIUtils.getContext());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			int i = position % size();
			if (mData != null) {
				ImageLoader.getInstance().displayImage(mData.get(i).getImg_url(), iv);
			} else {
				iv.setImageResource(mLocalData.get(i));
			}
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onBannerClick(position);
					}
				}
			});
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
