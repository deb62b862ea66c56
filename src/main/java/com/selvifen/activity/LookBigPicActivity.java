/*
 * Shows a single picture full-screen from the imagePath extra and closes on a tap. A non-empty
 * path is loaded through Universal Image Loader with the optionsFaceMan display options. Once
 * loading completes, a PhotoViewAttacher enables zooming and its own tap listener closes the
 * screen. An empty or missing path shows the bundled default face drawable instead.
 */
package com.selvifen.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.comotech.vv.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selvifen.util.ImageLoaderUtil;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 
 * @ClassName: LookBigPicActivity
 * @Description: 查看头像大图
 */
public class LookBigPicActivity extends Activity {

	private ImageView iv_bigPic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_big_pic);
		String imagePath = getIntent().getStringExtra("imagePath");
		iv_bigPic = (ImageView) findViewById(R.id.iv_bigPic);
		// Closes on tap before any image loads, and stays the only way out when loading fails or
		// is cancelled, since no attacher is created then.
		iv_bigPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (!TextUtils.isEmpty(imagePath)) {
			ImageLoader.getInstance().displayImage(imagePath, iv_bigPic,
					ImageLoaderUtil.optionsFaceMan, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							// 启用图片缩放功能
							PhotoViewAttacher mAttacher = new PhotoViewAttacher(
									iv_bigPic);
							// Attached only after the bitmap arrives; the tap listener is set on
							// the attacher so taps keep closing the screen while it handles the
							// view's touches.
							mAttacher
									.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

										// 单击图片时退出
										@Override
										public void onViewTap(View view, float x,
												float y) {
											LookBigPicActivity.this.finish();
										}

									});
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}

					});
			}
		else {
			iv_bigPic.setImageDrawable(getResources().getDrawable(R.drawable.vv_face_man));
		}
	}

}
