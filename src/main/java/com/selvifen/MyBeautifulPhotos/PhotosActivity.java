/*
 * Lists the image files of one folder in a grid and uploads the ones the user picks. initData
 * reads the folder from the "image_floder" extra, filters its file names and hands them to
 * MyPhotoAdapter, and this activity keeps that adapter's selection list by reference. The right
 * title button passes the list to upLoadPhotos, which compresses each file and sends it through
 * QiNiuUploadUtil. Each completed upload registers its URL with the server through addPic. Once as
 * many completions have arrived as files were sent, the activity closes with result code 555.
 */
package com.selvifen.MyBeautifulPhotos;

import android.os.Bundle;
import android.widget.GridView;

import com.comotech.vv.R;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.selvifen.SelviFenApplication;
import com.selvifen.activity.BaseActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.ImageFloder;
import com.selvifen.model.User;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.BitmapUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.QiNiuUploadUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotosActivity extends BaseActivity {
	private String TAG = getClass().getSimpleName();
	private File mImgDir;
	/**
	 * Bare names as returned by File.list, without the folder path.
	 */
	private List<String> mImgs;
	private List<String> mSelectedImage;
	private List<String> mLoadedUrls;
	/**
	 * Holds one false entry per file being sent, and each upload completion removes one, so an
	 * empty list means every upload has reported back.
	 */
	private List<Boolean> mUploadResult;
	private GridView mGirdView;
	private User mUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photos);
		setTitle();
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		mGirdView = (GridView) findViewById(R.id.id_gridView);
	}

	@Override
	public void initData() {
		mUser = SelviFenApplication.getInstance().getUser_2();
		ImageFloder floder = (ImageFloder) getIntent().getExtras().getSerializable("image_floder");
		mImgDir = new File(floder.getDir());
		// Keeps only names ending in .jpg, .png or .jpeg; the check is case-sensitive, so "A.JPG"
		// is left out.
		mImgs = Arrays.asList(mImgDir.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg"))
					return true;
				return false;
			}
		}));

		MyPhotoAdapter adapter = new MyPhotoAdapter(this, mImgs, floder.getDir());
		mGirdView.setAdapter(adapter);
		// This is the adapter's own list object, not a copy, so the upload button sees whatever
		// the adapter holds at click time.
		mSelectedImage = adapter.mSelectedImage;
	}

	private void setTitle() {
		setCommonTitle(new OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				PhotosActivity.this.finish();
			}
		}, "相册", "上传", new OnRightClickListener() {
			@Override
			public void onRightClick() {
				// A missing or empty selection makes the button do nothing.
				if (mSelectedImage != null && mSelectedImage.size() > 0) {
					upLoadPhotos(mSelectedImage);
				}
			}
		});
	}

	private void upLoadPhotos(List<String> imagePaths) {
		// Both lists are rebuilt on each upload round, so an earlier round leaves no pending
		// entries behind.
		mLoadedUrls = new ArrayList<String>();
		mUploadResult = new ArrayList<Boolean>();
		for (int i = 0; i < imagePaths.size(); i++) {
			mUploadResult.add(false);
		}
		showPoressDialog("图片上传中...");
		UploadOptions op = null;
		for (int i = 0; i < imagePaths.size(); i++) {
			final String path = imagePaths.get(i);
			UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
				@Override
				public void complete(String key, ResponseInfo info, JSONObject response) {
					Logger.d(TAG, "key:" + key + "...");
					try {
						if (response == null) {
							throw new JSONException("no response");
						}
						// The stored URL is the server base URL, then "/files/", then the key
						// returned in the upload response.
						String imageUrl = com.selvifen.common.RequestUrl.BASE_URL + "/files/" + response.getString("key");
						mLoadedUrls.add(imageUrl);
						addPic(imageUrl);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// This also runs after a null or unparseable response, because the
					// JSONException is caught above; such an upload still counts as done but adds
					// no URL. Example: three files start as [false, false, false], and after the
					// third callback the list is empty and the activity finishes.
					mUploadResult.remove(false);
					if (isAllUploaded(mUploadResult)) {
						dismissProgressDialog();
						showToast("图片上传成功");
						setResult(555);
						finish();
					}
				}
			};
			op = new UploadOptions(null, "image/*", false, new UpProgressHandler() {
				@Override
				public void progress(String key, double percent) {
					Logger.d(TAG, "key:" + key + "...percent:" + percent);
				}
			}, null);
			byte[] bytes = BitmapUtil.getCompressedBitmap(path, 400, 800, 1024);
			// Each file has its own handler and options, but all handlers share mUploadResult and
			// mLoadedUrls.
			QiNiuUploadUtil.upload(bytes, path, upCompletionHandler, op);

		}

	}

	private boolean isAllUploaded(List<Boolean> mUploadResult) {
		if (mUploadResult.size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Registers one uploaded URL with the server for the current user. The reply is parsed and its
	 * result is not used, parse errors are only printed, and onFailure does nothing.
	 */
	private void addPic(String pics) {
		try {
			ServerDataAccessUtil.addLifePics(mUser.getU_id(), pics, new ServerCallBack() {

				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(String content) {
					try {
						ServerDataParseUtil.addLifePics(content);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (ResponseException e) {
						e.printStackTrace();
					} catch (SessionInvalidException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
