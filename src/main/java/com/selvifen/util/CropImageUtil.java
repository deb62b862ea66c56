/*
 * Lets a screen pick a photo from the gallery or take one with the camera, then previews,
 * compresses and uploads it. toGallery or toPhotograph starts the other app with one of two
 * request codes, and the hosting activity must pass its onActivityResult to onActivityResultCopy.
 * That method resolves a local file, shows it, and hands compressed bytes to upload. One shared
 * instance holds the camera's output file and every listener, so toPhotograph must run on it
 * before the camera result arrives. Listeners also have to be set before an upload finishes.
 */
package com.selvifen.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.selvifen.SelviFenApplication;
import com.selvifen.common.RequestUrl;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo from the gallery or the camera and uploads it to the picture host. The preference
 * "currentWhosUpload" says what it is (2 driver licence, 3 travel licence, 4 avatar, 5 car); the
 * upload of a licence reports its progress to that licence's listener.
 */
public class CropImageUtil {
	private static final String TAG = "CropImageUtil";
	/**
	 * onActivityResultCopy handles only these two codes itself; any other request code is passed
	 * to the OtherActivityResultListener.
	 */
	private static final int REQUEST_GALLERY = 1101, REQUEST_CAMERA = 1102;
	/**
	 * Created eagerly and shared by every caller, so a listener set by one screen stays in place
	 * until another screen replaces it.
	 */
	private static final CropImageUtil instance = new CropImageUtil();
	/**
	 * Set by toPhotograph and read when the camera result comes back, because the camera app
	 * writes the full image into this file.
	 */
	private File photoFile;
	private UploadQiNiuStatus uploadQiNiuStatus;
	/**
	 * A one-shot listener: onActivityResultCopy clears it before calling it.
	 */
	private OtherActivityResultListener activityResultListener;
	private OnDriveBenProUpdateListener onDriveBenProUpdateListener;
	private OnTravelBenProUpdateListener onTravelBenProUpdateListener;

	public static CropImageUtil getInstance() {
		return instance;
	}

	public void toGallery(Activity activity) {
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
	}

	public void toPhotograph(Activity activity) {
		// The name carries the current milliseconds, so each capture writes a new file in the
		// external cache directory.
		photoFile = new File(activity.getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes into photoFile, so the camera result's intent data
		// is never read.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/** Fetches the upload token into the preference "token". */
	public void getNetQiNiuToken() {
		ServerDataAccessUtil.getQiNiuToken(new ServerCallBack() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String content) {
				try {
					// If parsing fails, the error is only logged and any token stored before stays
					// in the preference.
					PreferencesService.getInstance(SelviFenApplication.getInstance()).putString("token", ServerDataParseUtil.getQiNiuToken(content));
				} catch (JSONException | ResponseException | SessionInvalidException e) {
					Logger.e(TAG, "no upload token: " + e.getMessage());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Logger.e(TAG, "no upload token: " + content);
			}
		});
	}

	/**
	 * A picked or taken photo is copied to a local file, shown in imageView (if any) and uploaded
	 * with token; any other result goes to the OtherActivityResultListener set before.
	 */
	public void onActivityResultCopy(int requestCode, int resultCode, Intent data, Activity activity, boolean fromSystem,
			ImageView imageView, String token) {
		if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA) {
			// The listener is read and cleared before it is called, so it fires once; a listener
			// set again inside its own callback is kept for the next result.
			OtherActivityResultListener listener = activityResultListener;
			activityResultListener = null;
			if (listener != null) {
				listener.onOtherActivityResult(requestCode, resultCode, data);
			}
			return;
		}
		// A cancelled pick or capture does nothing: no preview, no upload and no status callback.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		try {
			// The camera case reads photoFile; a gallery content Uri is first copied to a cache
			// file so that BitmapUtil can work from a path.
			String path = requestCode == REQUEST_CAMERA ? photoFile.getPath() : copy(activity, data.getData());
			if (imageView != null) {
				imageView.setImageBitmap(BitmapUtil.getimage(path));
			}
			// "currentWhosUpload" is read at this moment and is 0 when unset, which selects no
			// progress listener in upload.
			upload(BitmapUtil.getCompressedBitmap(path, 400, 800, 1024), path, token,
					PreferencesService.getInstance(activity).getInt("currentWhosUpload"));
		} catch (IOException e) {
			// An IOException thrown before upload runs means no upload and no callback on
			// UploadQiNiuStatus.
			Logger.e(TAG, "photo not read: " + e.getMessage());
		}
	}

	/**
	 * Copies the picked content into a new file in the internal cache directory. The nested
	 * finally blocks close the output before the input, and close each one even when a write
	 * fails.
	 */
	private String copy(Activity activity, Uri uri) throws IOException {
		File file = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
		InputStream in = activity.getContentResolver().openInputStream(uri);
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				// Writes each chunk read and stops once read returns 0 or less; -1 marks the end
				// of the stream.
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		return file.getPath();
	}

	private void upload(byte[] bytes, final String path, String token, final int whosUpload) {
		// 2 picks the driver-licence listener and 3 the travel-licence listener; 4, 5 or an unset
		// 0 give null, so no progress calls are made.
		final OnProUpdateListener progress = whosUpload == 2 ? onDriveBenProUpdateListener : whosUpload == 3 ? onTravelBenProUpdateListener : null;
		if (progress != null) {
			progress.onStart();
		}
		// The key is also the last part of the success URL; for example, key img_123.jpg yields
		// BASE_URL + "/files/img_123.jpg".
		QiNiuUploadUtil.upload(bytes, "img_" + System.currentTimeMillis() + ".jpg", token, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject response) {
				// On success the progress listener gets no final call; it hears back only through
				// onFail on failure.
				if (info.isOK()) {
					if (uploadQiNiuStatus != null) {
						uploadQiNiuStatus.success(RequestUrl.BASE_URL + "/files/" + key, whosUpload, path);
					}
				} else {
					Logger.e(TAG, "upload failed: " + info);
					if (progress != null) {
						progress.onFail();
					}
					if (uploadQiNiuStatus != null) {
						uploadQiNiuStatus.fail();
					}
				}
			}
		}, new UploadOptions(null, "image/jpeg", false, new UpProgressHandler() {
			@Override
			public void progress(String key, double percent) {
				if (progress != null) {
					// The handler's fraction is scaled and truncated, so 0.456 is reported as 45.
					progress.onProUpdate((int) (percent * 100));
				}
			}
		}, null));
	}

	/** Degrees the photo's EXIF orientation turns it (0, 90, 180 or 270). */
	public static int getBitmapDegree(String path) {
		try {
			// A missing tag falls back to normal, and mirrored or transposed orientations reach
			// default, so both yield 0.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			// A file whose EXIF cannot be read counts as unrotated.
			return 0;
		}
	}

	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		Matrix matrix = new Matrix();
		// Bitmap.createBitmap with this matrix returns a new bitmap sized to the rotated bounds,
		// so 90 degrees turns 400x300 into 300x400; filtering is on.
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}

	public void setUploadQiNiuStatus(UploadQiNiuStatus uploadQiNiuStatus) {
		// A single shared slot: setting a new status replaces the old one, and null silences both
		// success and fail.
		this.uploadQiNiuStatus = uploadQiNiuStatus;
	}

	public void setActivityResultListener(OtherActivityResultListener listener) {
		activityResultListener = listener;
	}

	public void setOnDriveBenProUpdateListener(OnDriveBenProUpdateListener listener) {
		onDriveBenProUpdateListener = listener;
	}

	public void setOnTravelBenProUpdateListener(OnTravelBenProUpdateListener listener) {
		onTravelBenProUpdateListener = listener;
	}

	/** An upload's outcome: the picture's URL, what it is (currentWhosUpload) and the local file. */
	public interface UploadQiNiuStatus {
		/**
		 * requestcode holds the currentWhosUpload value the upload ran with, and path is the local
		 * file that was uploaded.
		 */
		void success(String imageUploadPath, int requestcode, String path);

		void fail();
	}

	public interface OtherActivityResultListener {
		void onOtherActivityResult(int requestCode, int resultCode, Intent data);
	}

	/** Progress of an upload, in percent. */
	public interface OnProUpdateListener {
		void onStart();

		void onProUpdate(int proUpdate);

		void onFail();
	}

	public interface OnDriveBenProUpdateListener extends OnProUpdateListener {
	}

	public interface OnTravelBenProUpdateListener extends OnProUpdateListener {
	}
}
