/*
 * Grid adapter over the image names of one folder. Each row joins the folder and the name into a
 * full path. It loads the picture from that file and shows a checkbox that tracks whether
 * mSelectedImage holds the path. A tap on the picture toggles the path in that list. New ticks are
 * refused once the list fills the places left on the photo wall.
 */
package com.selvifen.MyBeautifulPhotos;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.comotech.vv.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.PreferencesService;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of one folder; a tap ticks or unticks one, up to the free places on the photo wall
 * (8 less "photos_count").
 */
public class MyPhotoAdapter extends BaseAdapter {
	private static final int MAX_PHOTOS = 8;
	private final Context mContext;
	private final List<String> mImgs;
	/**
	 * Joined to each image name with "/", so mImgs holds names within this folder rather than full
	 * paths.
	 */
	private final String mDir;
	/** Full paths of the ticked images. */
	public List<String> mSelectedImage = new ArrayList<String>();

	public MyPhotoAdapter(Context context, List<String> imgs, String dir) {
		mContext = context;
		mImgs = imgs;
		mDir = dir;
	}

	@Override
	public int getCount() {
		return mImgs.size();
	}

	@Override
	public Object getItem(int position) {
		return mImgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.my_beautiful_photo_item, null);
		}
		final ImageView image = (ImageView) convertView.findViewById(R.id.id_item_image);
		final ImageView select = (ImageView) convertView.findViewById(R.id.id_item_select);
		final String path = mDir + "/" + mImgs.get(position);
		ImageLoader.getInstance().displayImage("file://" + path, image);
		// Recycled rows may still show another image's tick, so the box is set from the list on
		// every bind.
		showSelected(select, mSelectedImage.contains(path));
		// The listener is replaced on each bind, so a recycled row acts on the path it now shows.
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSelectedImage.contains(path)) {
					// Unticking is always allowed and does not read the wall count.
					mSelectedImage.remove(path);
				} else {
					// The count is read on each tap. With 5 photos on the wall, free is 3, and a
					// fourth tick is refused with the toast "at most 3 more". A count of 8 or more
					// leaves free at 0 or below, so nothing can be ticked.
					int free = MAX_PHOTOS - Math.max(0, PreferencesService.getInstance(mContext).getInt("photos_count"));
					if (mSelectedImage.size() >= free) {
						CommonUtil.showToastShort("最多还能选" + free + "张");
						return;
					}
					mSelectedImage.add(path);
				}
				showSelected(select, mSelectedImage.contains(path));
			}
		});
		return convertView;
	}

	private void showSelected(ImageView select, boolean selected) {
		select.setImageResource(selected ? android.R.drawable.checkbox_on_background
				: android.R.drawable.checkbox_off_background);
	}
}
