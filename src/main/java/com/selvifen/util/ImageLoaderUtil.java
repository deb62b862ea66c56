package com.selvifen.util;

import android.widget.ImageView;

import com.comotech.vv.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvifen.model.User;

/** Image loading options (placeholder while loading, for no URL and on failure) and avatar display. */
public class ImageLoaderUtil {
	public static final DisplayImageOptions optionsFaceMan = options(R.drawable.vv_face_man);
	public static final DisplayImageOptions optionsFaceWoman = options(R.drawable.vv_face_woman);
	public static final DisplayImageOptions optionsJiaShiZheng_XingShiZheng = options(R.drawable.loading);
	public static final DisplayImageOptions optionsLoveCar = options(R.drawable.vv_upload_love_car);

	private static DisplayImageOptions options(int placeholder) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).build();
	}

	/** The user's avatar, with the default face of the user's sex ("2" woman). */
	public static void setAvatarImage(User user, ImageView iv) {
		ImageLoader.getInstance().displayImage(user.getU_avatar(), iv,
				Gender.Woman.gengerStatus().equals(user.getU_sex()) ? optionsFaceWoman : optionsFaceMan);
	}

	public static void setAvatarImageUnSex(String url, ImageView iv) {
		ImageLoader.getInstance().displayImage(url, iv, optionsFaceMan);
	}
}
