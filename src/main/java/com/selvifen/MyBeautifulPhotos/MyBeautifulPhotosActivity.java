/*
 * Shows the signed-in user's photo wall and avatar, and lets the user add, view and remove photos
 * and replace the avatar. loadPics fetches the photo URLs into mImageUrls, appends an "add"
 * placeholder while there are fewer than eight entries, stores the count in preferences and
 * rebinds the grid adapter, which reads that same list. Camera shots are compressed, uploaded
 * through QiNiuUploadUtil, registered with addPic and then reloaded. Gallery picks and the
 * full-size viewer report back through onActivityResult by request code. Avatar changes go through
 * CropImageUtil, after which refreshData shows the rotated bitmap and autoUploadAvatar saves the
 * new URL to the profile.
 */
package com.selvifen.MyBeautifulPhotos;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.comotech.vv.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.selvifen.SelviFenApplication;
import com.selvifen.activity.BaseActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.User;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.user.model.MenuInfo;
import com.selvifen.user.model.PersonAvatar;
import com.selvifen.util.BitmapUtil;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.CropImageUtil;
import com.selvifen.util.ImageLoaderUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.PreferencesService;
import com.selvifen.util.QiNiuUploadUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的靓照
 */
public class MyBeautifulPhotosActivity extends BaseActivity implements OnClickListener {
	private String TAG = getClass().getSimpleName();
	private GridView mGridView;
	private MyFavoritesPhotosAdapter mAdapter;
	private List<String> mImageUrls;
	private TextView mDescTv;
	private PopupWindow mSelectPhotoPopupWindow;
	/**
	 * Request code for the camera intent; the viewer uses 333 and the album picker 555, both
	 * written as literals below.
	 */
	static final int REQUEST_TAKE_PHOTO = 2;
	/**
	 * Set by createImageFile before the camera starts and read in onActivityResult; saved across
	 * recreation under the "imagthPath" key.
	 */
	private String mCurrentPhotoPath;	// 拍照的照片所在的路径
	private ImageView mHeadImageView;
	/**
	 * 用户信息
	 */
	private User mUser;
	private PreferencesService mService;
	// 个人头像修改使用
	private PopupWindow mpopupWindow;
	/**
	 * Filled by modifyPhotograph; refreshData puts it into mHeadImageView right after, so it holds
	 * the last avatar processed.
	 */
	private Bitmap rotateBitmapByDegree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the camera output path in case the activity was recreated while the camera
			// app was in front; without it the result handler would get a null path.
			mCurrentPhotoPath = savedInstanceState.getString("imagthPath");
			Logger.d(TAG, "savedInstanceState: " + mCurrentPhotoPath);
		}
		setContentView(R.layout.activity_my_beautiful_photos);
		setTitle();
		initViews();
		initData();
	}

	public void initViews() {
		mHeadImageView = (ImageView) findViewById(R.id.img_avatar);
		mGridView = (GridView) findViewById(R.id.gv);
		mDescTv = (TextView) findViewById(R.id.tv_desc);
		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String url = (String) view.getTag();
				// Each grid cell carries its list entry as its tag, so the "add" placeholder opens
				// the upload choices instead of the viewer.
				if (TextUtils.equals("add", url)) {
					showPhotosSelectPopup();
					return;
				}
				Bundle data = new Bundle();
				data.putString("url", url);
				Intent intent = new Intent(MyBeautifulPhotosActivity.this, ShowBigPhotoActivity.class);
				intent.putExtras(data);
				// The viewer answers with result 333 to delete this URL or 444 to make it the
				// avatar; onActivityResult handles both.
				startActivityForResult(intent, 333);
			}
		});
		mService = PreferencesService.getInstance(this);
	}

	public void initData() {
		mUser = SelviFenApplication.getInstance().getUser_2();
		String u_sex = mUser.getU_sex();
		// Sex value "1" picks the first description; any other value, null included, gets the
		// second.
		if (TextUtils.equals("1", u_sex)) {
			mDescTv.setText("神奇的照片墙，让您成为别人心目中的焦点\n\nPS: 车主也可以上传人与车的合影哦~\n");
		} else {
			mDescTv.setText("满墙的靓照，不求众人瞩目，\n但求成为路边那道美丽的小风景～\n");
		}
		ImageLoaderUtil.setAvatarImage(mUser,mHeadImageView);
		// 点击弹出PopMenu
		mHeadImageView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				CommonUtil.HideKeyboard(v);
				showPopMenu();

			}
		});
		loadPics();
	}

	private void loadPics() {
		try {
			ServerDataAccessUtil.getLifePics(mUser.getU_id(), new ServerCallBack() {

				public void onSuccess(String content) {
					try {
						mImageUrls = ServerDataParseUtil.getLifePics(content);
						// A null parse result is treated as an empty wall, so the grid still shows
						// the placeholder.
						if (mImageUrls == null) {
							mImageUrls = new ArrayList<String>();
						}

						// Caps the wall at eight entries: below that the "add" cell is appended
						// once and the stored count leaves it out. For example 5 URLs become 6
						// entries with photos_count 5, while 8 URLs get no placeholder and
						// photos_count 8.
						if (mImageUrls.size() < 8) {
							if (!mImageUrls.contains("add")) {
								mImageUrls.add("add");
							}
							mService.putInt("photos_count", mImageUrls.size() - 1);
						} else {	// 允许添加的照片已经达到上限
							mService.putInt("photos_count", mImageUrls.size());
						}

						// A fresh adapter is bound on each load; it reads mImageUrls directly, so
						// later edits of that list only need notifyDataSetChanged.
						mAdapter = new MyFavoritesPhotosAdapter();
						mGridView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (ResponseException e) {
						e.printStackTrace();
					} catch (SessionInvalidException e) {
						e.printStackTrace();
					}
				}

				public void onFailure(Throwable error, String content) {

				};

				public void onStart() {

				};
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setTitle() {
		setCommonTitle(new OnLeftClickListener() {

			public void onLeftClick() {
				finish();
			}
		}, "我的靓照", null, null);
	}

	private void dispatchTakePictureIntent() {

		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Proceeds only when some app can handle the capture intent; otherwise the tap does
		// nothing.
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			// Create the File where the photo should go
			File photoFile = null;
			try {
				photoFile = createImageFile();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			// If the file could not be created the camera is not launched, since it would have no
			// output location.
			if (photoFile != null) {
				Uri fileUri = Uri.fromFile(photoFile);
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
			// The camera wrote the full image to mCurrentPhotoPath through EXTRA_OUTPUT, so data
			// is not read here; the file is compressed to bytes before upload.
			byte[] bitmap = BitmapUtil.getCompressedBitmap(mCurrentPhotoPath, 400, 800, 1024);
			QiNiuUploadUtil.upload(bitmap, mCurrentPhotoPath, new UpCompletionHandler() {

				public void complete(String key, ResponseInfo info, JSONObject response) {
					Logger.d(TAG, "key:" + key + "...");
					// With no response there is no key to build a URL from, so nothing is
					// registered.
					if (response == null) {
						return;
					}
					try {
						// The returned key becomes a URL under BASE_URL, which addPic sends to the
						// server; a successful add triggers loadPics.
						String nece_pic = com.selvifen.common.RequestUrl.BASE_URL + "/files/" + response.getString("key");
						addPic(nece_pic);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new UploadOptions(null, "image/*", false, new UpProgressHandler() {

				public void progress(String key, double percent) {
					Logger.d(TAG, "key:" + key + "...percent:" + percent);
				}
			}, null));
		} else if (requestCode == 333 && resultCode == 333) {
			Bundle bundle = data.getExtras();
			String url = bundle.getString("url");
			// Drops the deleted URL locally instead of reloading; the same eight-entry rule as in
			// loadPics then restores the placeholder and count.
			mImageUrls.remove(url);
			if (mImageUrls.size() < 8) {
				if (!mImageUrls.contains("add")) {
					mImageUrls.add("add");
				}
				mService.putInt("photos_count", mImageUrls.size() - 1);
			} else {	// 允许添加的照片已经达到上限
				mService.putInt("photos_count", mImageUrls.size());
			}
			mAdapter.notifyDataSetChanged();
		} else if (requestCode == 333 && resultCode == 444) {
			// 设置头像
			Bundle bundle = data.getExtras();
			String url = bundle.getString("url");
			// Only a non-empty URL replaces the shown avatar.
			if(!TextUtils.isEmpty(url))ImageLoader.getInstance().displayImage(url, mHeadImageView, ImageLoaderUtil.optionsFaceMan);
		} else if (requestCode == 555 && resultCode == 555) {
			// 图片上传完成
			loadPics();
		}

		// Runs for every result, leaving it to CropImageUtil to handle the avatar gallery and
		// camera results; the token comes from preferences.
		String token = mService.getString("token");
		boolean fromSystem = true;
		// 头像修改
		CropImageUtil.getInstance().onActivityResultCopy(requestCode, resultCode, data, MyBeautifulPhotosActivity.this, fromSystem, null,
				token);
		// Registers the avatar upload callback after each result; on success the view is refreshed
		// and a PersonAvatar event is posted for other screens.
		CropImageUtil.getInstance().setUploadQiNiuStatus(new CropImageUtil.UploadQiNiuStatus() {

			public void success(String url, int whosUpload_on_head, String imagePath) {
				Logger.i("==", "个人信息requestcode" + whosUpload_on_head);
				refreshData(imagePath, url);
				// 通知用户信息界面，刷新数据。
				EventBus.getDefault().post(new PersonAvatar(imagePath, url));

			}

			public void fail() {

			}
		});

	}

	private void addPic(String pics) {
		try {
			ServerDataAccessUtil.addLifePics(mUser.getU_id(), pics, new ServerCallBack() {

				public void onSuccess(String content) {
					try {
						// Reloads the whole wall only when the server reports the add succeeded;
						// otherwise the grid stays as it was.
						boolean b = ServerDataParseUtil.addLifePics(content);
						if (b) {
							loadPics();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (ResponseException e) {
						e.printStackTrace();
					} catch (SessionInvalidException e) {
						e.printStackTrace();
					}
				}

				public void onFailure(Throwable error, String content) {

				};

				public void onStart() {

				};
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		// Uses the shared public Pictures directory, creating it first if absent.
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!storageDir.exists()) {
			storageDir.mkdirs();
		}
		File image = File.createTempFile(imageFileName, /* prefix */
		".jpg", /* suffix */
		storageDir /* directory */
		);
		if (!image.exists()) {
			image.mkdirs();
		}
		// Recorded here because the camera result carries no path; onActivityResult reads this
		// field.
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	/**
	 * "上传照片"弹出窗口: 相册  拍照  取消
	 */
	private void showPhotosSelectPopup() {
		// A new layout is inflated on each call, while the PopupWindow is created once and reused
		// with the new content.
		View electLayout = View.inflate(this, R.layout.layout_select_camera_or_photos, null);
		TextView cameraTv = (TextView) electLayout.findViewById(R.id.tv_camera);
		TextView photosTv = (TextView) electLayout.findViewById(R.id.tv_photos);
		cameraTv.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dispatchTakePictureIntent();
				dismissMenu();
			}
		});

		photosTv.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(MyBeautifulPhotosActivity.this, SelectPhotosDirActivity.class);
				// Result code 555 from the picker makes onActivityResult reload the wall.
				startActivityForResult(intent, 555);
				dismissMenu();
			}
		});
		electLayout.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				mSelectPhotoPopupWindow.dismiss();
			}
		});

		if (mSelectPhotoPopupWindow == null) {
			mSelectPhotoPopupWindow = new PopupWindow(this);
			mSelectPhotoPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mSelectPhotoPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			mSelectPhotoPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mSelectPhotoPopupWindow.setFocusable(true);
			mSelectPhotoPopupWindow.setOutsideTouchable(true);
		}

		mSelectPhotoPopupWindow.setContentView(electLayout);
		// Full width, pinned to the bottom edge of the content root.
		mSelectPhotoPopupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
		mSelectPhotoPopupWindow.update();
	}

	private void dismissMenu() {
		if (mSelectPhotoPopupWindow != null) {
			mSelectPhotoPopupWindow.dismiss();
		}
	}

	/**
	 * ************************************个人头像修改***********************************
	 */
	private void showPopMenu() {
		View view = View.inflate(getActivity(), R.layout.popup_share_menu, null);
		view.findViewById(R.id.tv_gallery).setOnClickListener(this);
		view.findViewById(R.id.tv_photograph).setOnClickListener(this);
		// Tapping the full-screen background outside the two buttons closes the menu.
		view.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				mpopupWindow.dismiss();
			}
		});

		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(getActivity());
			mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			// Full-screen height so the background view catches outside taps.
			mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}

		mpopupWindow.setContentView(view);
		mpopupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}

	private void dismissHeadPopup() {
		if (mpopupWindow != null) {
			mpopupWindow.dismiss();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_gallery:
			// Both choices store upload target 4 in preferences before handing off to
			// CropImageUtil, whose result comes back through onActivityResult.
			mService.putInt("currentWhosUpload", 4);
			CropImageUtil.getInstance().toGallery(MyBeautifulPhotosActivity.this);
			dismissHeadPopup();
			break;
		case R.id.tv_photograph:
			mService.putInt("currentWhosUpload", 4);
			CropImageUtil.getInstance().toPhotograph(MyBeautifulPhotosActivity.this);
			dismissHeadPopup();
			break;
		default:
			break;
		}
	}

	/**
	 * EventBus delivery of PersonAvatar runs the same refresh as the direct upload callback.
	 */
	public void onEvent(PersonAvatar personAvatar) {
		refreshData(personAvatar.getAvatarPath(), personAvatar.getAvatarUploadPath());
	}

	private void refreshData(String avatarPath, String avatarUploadPath) {

		// The local file path is decoded for display while the uploaded URL is saved to the
		// profile; modifyPhotograph must run before the image is set, because it fills
		// rotateBitmapByDegree.
		Logger.i("头像上传路径avatarUploadPath:", avatarUploadPath);
		Logger.i("头像路径Path:", avatarPath);

		// 头像更改
		modifyPhotograph(avatarPath);
		// 头像上传自动保存
		mHeadImageView.setImageBitmap(rotateBitmapByDegree);
		autoUploadAvatar(avatarUploadPath);
	}

	private void modifyPhotograph(String path) {
		// A non-zero degree means the stored image needs turning; the decoded bitmap is rotated by
		// that angle and the unrotated copy recycled, so only the corrected one is kept.
		int bitmapDegree = CropImageUtil.getBitmapDegree(path);
		if (bitmapDegree != 0) {
			Bitmap bm = BitmapUtil.getimage(path);

			rotateBitmapByDegree = CropImageUtil.rotateBitmapByDegree(bm, bitmapDegree);
			bm.recycle();
		} else {
			rotateBitmapByDegree = BitmapUtil.getimage(path);
		}

	}

	/** 头像的链接地址 */
	private String avatarUploadPathL;

	/** 上传头像信息 */
	private void autoUploadAvatar(final String avatarUploadPath) {
		// Kept in a field so the success callback saves this same URL as avatar_url.
		avatarUploadPathL = avatarUploadPath;
		// Only the second argument, the avatar URL, is filled; the other profile fields are sent
		// as empty strings.
		ServerDataAccessUtil.updateUserInfo("", avatarUploadPath, "", "", "", "", "", "", "", "", "", "", new ServerCallBack() {

			public void onSuccess(String content) {
				dismissProgressDialog();
				try {
					ServerDataParseUtil.getResponseData(content);
				} catch (JSONException e) {
					// A parse error goes to onFailure, which does nothing, so no success toast or
					// save happens.
					onFailure(e, content);
					return;
				} catch (ResponseException e) {
					showToast(e.getErrorMessage());
					return;
				} catch (SessionInvalidException e) {
					showToast(e.getErrorMessage());
					return;
				}
				PreferencesService service = PreferencesService.getInstance(getActivity());
				CommonUtil.showToastShort("上传头像成功");
				// The avatar URL is stored only after the server accepts it, and MenuInfo is
				// posted so menu screens can refresh.
				service.putString("avatar_url", avatarUploadPathL);
				EventBus.getDefault().post(new MenuInfo());

			}

			public void onFailure(Throwable error, String content) {

			}

			public void onStart() {
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Persists the camera output path; onCreate reads the same key back.
		outState.putString("imagthPath", mCurrentPhotoPath);
		Logger.d(TAG, "onSaveInstanceState: " + mCurrentPhotoPath);
	}

	/**
	 * Backs the grid directly with mImageUrls, including the "add" placeholder, so counts and
	 * positions match that list.
	 */
	class MyFavoritesPhotosAdapter extends BaseAdapter {

		public int getCount() {
			return mImageUrls.size();
		}

		public Object getItem(int position) {
			return mImageUrls.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new cell on every call without reusing convertView.
			View view = View.inflate(MyBeautifulPhotosActivity.this, R.layout.my_beautiful_photo_item, null);
			ImageView iv = (ImageView) view.findViewById(R.id.id_item_image);
			view.findViewById(R.id.id_item_select).setVisibility(View.GONE);
			String url = (String) getItem(position);
			// The placeholder cell shows the add icon and label and opens the upload choices when
			// its image is tapped; other cells load their URL.
			if (TextUtils.equals("add", (String) getItem(position))) {
				iv.setImageResource(R.drawable.add_photo);
				iv.setScaleType(ScaleType.CENTER_INSIDE);
				view.findViewById(R.id.tv_add_photo).setVisibility(View.VISIBLE);
				iv.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						showPhotosSelectPopup();
					}
				});
			} else {
				ImageLoader.getInstance().displayImage(url, iv);
			}
			// The tag is what onItemClick reads to tell the placeholder from a photo.
			view.setTag(url);
			return view;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.d(TAG, "onDestroy");
	}

}
