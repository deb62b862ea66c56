/*
 * Reads the JPEG and PNG images from the media store and groups their paths by parent folder. It
 * lists one row per folder with its name, its image count and a cover picture. Tapping a folder
 * passes only that folder's path to PhotosActivity under request 555. When that screen answers
 * 555, this screen sets the same result for its own caller and closes.
 */
package com.selvifen.MyBeautifulPhotos;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvifen.activity.BaseActivity;
import com.selvifen.model.ImageFloder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Lists the phone's image folders; a folder opens PhotosActivity's multi-select, whose result 555
 * (photos uploaded) is passed back.
 */
public class SelectPhotosDirActivity extends BaseActivity {
	private ListView mDirListView;
	/**
	 * Maps each folder to the full paths of its images. Because a key is added only together with
	 * its first path, no list is empty.
	 */
	private final LinkedHashMap<String, List<String>> mDirs = new LinkedHashMap<String, List<String>>();
	/**
	 * Folders in the order they were first met, which is the row order used by the adapter and the
	 * click handler.
	 */
	private final List<String> mDirPaths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vv_activity_select_photos_dir);
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		setCommonTitle(new OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		}, "选择相册", null, null);
		mDirListView = (ListView) findViewById(R.id.lv_photo_dirs);
		mDirListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageFloder floder = new ImageFloder();
				floder.setDir(mDirPaths.get(position));
				Intent intent = new Intent(SelectPhotosDirActivity.this, PhotosActivity.class);
				intent.putExtra("image_floder", floder);
				// 555 serves as the request code here and as the result code that onActivityResult
				// checks for.
				startActivityForResult(intent, 555);
			}
		});
	}

	@Override
	public void initData() {
		// Images are sorted by modification time, newest first. The first path kept for each
		// folder is therefore its newest image, and that image becomes the cover.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA },
				MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// With no cursor, the list gets no adapter and stays empty.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			String path = cursor.getString(0);
			String dir = new File(path).getParent();
			if (!mDirs.containsKey(dir)) {
				mDirs.put(dir, new ArrayList<String>());
				mDirPaths.add(dir);
			}
			mDirs.get(dir).add(path);
		}
		cursor.close();
		mDirListView.setAdapter(new DirAdapter());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 555. A back press or any other result leaves this screen open so
		// another folder can be chosen.
		if (requestCode == 555 && resultCode == 555) {
			setResult(555);
			finish();
		}
	}

	private class DirAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mDirPaths.size();
		}

		@Override
		public Object getItem(int position) {
			return mDirPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(SelectPhotosDirActivity.this, R.layout.vv_item_photo_dir, null);
			}
			String dir = mDirPaths.get(position);
			List<String> images = mDirs.get(dir);
			((TextView) convertView.findViewById(R.id.tv_dir_name)).setText(new File(dir).getName());
			((TextView) convertView.findViewById(R.id.tv_dir_count)).setText(images.size() + "张");
			// Index 0 always exists because every folder list holds at least one path.
			ImageLoader.getInstance().displayImage("file://" + images.get(0),
					(ImageView) convertView.findViewById(R.id.iv_dir_image));
			return convertView;
		}
	}
}
