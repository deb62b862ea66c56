/*
 * Shows one of the user's photos full size and offers two actions on it. initData loads the image
 * from the "url" extra with ImageLoader, and an empty extra shows a default drawable instead. A
 * tap closes the screen. A long press opens a bottom popup whose first option sends the URL to the
 * server as the new avatar and whose second asks the server to delete the photo. Both actions end
 * by returning the URL to the caller, with result code 444 after an avatar change and 333 after a
 * deletion.
 */
package com.selvifen.MyBeautifulPhotos;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.comotech.vv.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selvifen.SelviFenApplication;
import com.selvifen.activity.BaseActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.User;
import com.selvifen.model.UserStatistics;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.user.model.MenuInfo;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.ImageLoaderUtil;
import com.selvifen.util.PreferencesService;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

public class ShowBigPhotoActivity extends BaseActivity {

	private ImageView mPhotoIv;
	private User mUser;// 当前登录的用户信息
	private String mUrl;
	/**
	 * Created on the first long press and reused afterwards; only its content view is replaced
	 * each time.
	 */
	private PopupWindow mpopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_photo);
		setTitle();
		initViews();
		initData();
	}

	private void setTitle() {
		setCommonTitle(new OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				ShowBigPhotoActivity.this.finish();
			}
		}, "我的靓照", null, null);
	}

	@Override
	public void initViews() {
		mPhotoIv = (ImageView) findViewById(R.id.iv_big_photo);
		mPhotoIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPhotoIv.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				showAlertDialog();
				// Returning true consumes the long press, so the click listener does not also
				// close the screen.
				return true;
			}
		});

	}

	@Override
	public void initData() {
		mUser = SelviFenApplication.getInstance().getUser_2();
		// The starting intent must carry extras, though the url inside them may be empty.
		mUrl = getIntent().getExtras().getString("url");
		if (!TextUtils.isEmpty(mUrl)) {
			ImageLoader.getInstance().displayImage(mUrl, mPhotoIv, ImageLoaderUtil.optionsFaceMan,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							mPhotoIv.setImageBitmap(loadedImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
		} else {
			// A null or empty url shows the default face drawable and loads nothing.
			mPhotoIv.setImageDrawable(getResources().getDrawable(R.drawable.vv_face_man));
		}
	}

	private void showAlertDialog() {
		showPhotosSelectPopup();
	}

	/**
	 * 删除相册中的照片
	 */
	private void deletePhoto(String photoUrl) {
		try {
			ServerDataAccessUtil.deleteLifePics(mUser.getU_id(), photoUrl, new ServerCallBack() {

				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(String content) {
					try {
						// Only a true parse result leads to the toast, the 333 result and finish.
						// A false result leaves the screen open and shows no message.
						boolean b = ServerDataParseUtil.deleteLifePics(content);
						if (b) {
							showToast("照片删除成功");
							Bundle bundle = new Bundle();
							// The deleted URL goes back in the "url" extra together with code 333.
							bundle.putString("url", mUrl);
							Intent intent = new Intent();
							intent.putExtras(bundle);
							setResult(333, intent);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("照片删除失败");
					} catch (ResponseException e) {
						e.printStackTrace();
						// Server-side errors show the message carried by the exception.
						showToast(e.getErrorMessage());
					} catch (SessionInvalidException e) {
						e.printStackTrace();
						showToast(e.getErrorMessage());
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					showToast("照片删除失败");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void autoUploadAvatar(String avatarUploadPath) {
		// Only the second argument is filled, with the photo URL, and every other field is an
		// empty string. The reply goes to updateUserInfoServerCallBack.
		ServerDataAccessUtil.updateUserInfo("", avatarUploadPath, "", "", "", "", "", "", "", "", "", "",
				updateUserInfoServerCallBack);
	}

	/**
	 * Handles the reply to the avatar change. If the parser accepts the reply, this stores the URL
	 * under "avatar_url" in preferences, posts a MenuInfo event on the default EventBus and
	 * returns the URL with code 444.
	 */
	private ServerCallBack updateUserInfoServerCallBack = new ServerCallBack() {

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(String content) {
			dismissProgressDialog();
			try {
				ServerDataParseUtil.getResponseData(content);
			} catch (JSONException e) {
				// An unparseable reply is routed to onFailure, which only dismisses the progress
				// dialog.
				onFailure(e, content);
				return;
			} catch (ResponseException e) {
				showToast(e.getErrorMessage());
				return;
			} catch (SessionInvalidException e) {
				showToast(e.getErrorMessage());
				return;
			}
			PreferencesService preferencesService = PreferencesService.getInstance(ShowBigPhotoActivity.this);

			UserStatistics us = new UserStatistics();
			CommonUtil.showToastShort("设置头像成功");
			us.setU_avatar(mUrl);
			preferencesService.putString("avatar_url", mUrl);
			// The event is posted only after the new URL has been written to preferences.
			EventBus.getDefault().post(new MenuInfo());
			Bundle bundle = new Bundle();
			bundle.putString("url", mUrl);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(444, intent);
			finish();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			dismissProgressDialog();

		}
	};

	private void showPhotosSelectPopup() {
		View electLayout = View.inflate(this, R.layout.layout_process_big_photo, null);
		TextView cameraTv = (TextView) electLayout.findViewById(R.id.tv_camera);
		TextView photosTv = (TextView) electLayout.findViewById(R.id.tv_photos);
		cameraTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tv_camera view sets the photo as avatar. The popup is dismissed as soon as
				// the request is sent, before any reply arrives.
				autoUploadAvatar(mUrl);
				dismissMenu();
			}
		});
		photosTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tv_photos view deletes the photo.
				deletePhoto(mUrl);
				dismissMenu();
			}
		});
		electLayout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the field directly; the popup exists by then, because it is created before
				// it is shown.
				mpopupWindow.dismiss();
			}
		});
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(this);
			mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// A background, focus and outside-touch setting together let a touch outside the
			// content or the back key dismiss the popup.
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		mpopupWindow.setContentView(electLayout);
		// Shown at the bottom of the activity's content view; because its size is MATCH_PARENT, it
		// covers the whole screen.
		mpopupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}

	/**
	 * The null check covers calls made before the popup was ever created.
	 */
	private void dismissMenu() {
		if (mpopupWindow != null) {
			mpopupWindow.dismiss();
		}
	}
}
