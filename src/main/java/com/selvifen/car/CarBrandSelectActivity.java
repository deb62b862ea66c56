/*
 * Lets the user pick a car brand from an alphabetical list with pinned section headers, an index
 * bar and a preview letter. onCreate first copies the bundled car_library.db asset into the app's
 * database directory, then initViews creates the shared lists and finds the views, and initData
 * starts a Poplulate task. Poplulate sorts the names and rebuilds mListItems and mListSectionPos,
 * then builds a new adapter and index bar over those same lists. ListFilter narrows the names by
 * prefix and reruns Poplulate on the result. A RESULT_OK from a started activity is passed back to
 * this activity's caller.
 */
package com.selvifen.car;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.car.view.CarBrandPinnedHeaderAdapter;
import com.selvifen.car.view.IndexBarView;
import com.selvifen.car.view.PinnedHeaderListView;
import com.selvifen.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class CarBrandSelectActivity extends BaseActivity {
	public final String TAG = getClass().getSimpleName();
	/**
	 * Full source list of brand names built from ITEMS. Poplulate sorts it in place when it is the
	 * list passed in.
	 */
	ArrayList<String> mItems;
	/**
	 * Flattened rows: each section letter followed by the names in that section. The adapter and
	 * index bar read this same instance, so it is cleared and refilled rather than replaced.
	 */
	ArrayList<String> mListItems;
	/**
	 * Indexes into mListItems where each section letter sits, in ascending order.
	 */
	ArrayList<Integer> mListSectionPos;
	CarBrandPinnedHeaderAdapter mAdaptor;
	PinnedHeaderListView mListView;
	ProgressBar mLoadingView;
	TextView mEmptyView;
	EditText mSearchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_car_brand);
		cofyFile2DbDir();
		initViews();
		initData();
	}

	/**
	 * Brand keys listed in the same order as imgRes, so that one index pairs a name with its logo
	 * drawable. Adding or removing a brand must change both arrays at the same place. The final
	 * "#" entry pairs with the catch-all _other drawable.
	 */
	private String[] ITEMS = new String[] { "aodi", "asidunmading", "baojun", "baoma", "baoshijie", "basibo", "beijingqiche", "beiqizhizao", "benchi", "benteng", "bentian", "biaozhi", "bieke",
			"binli", "biyadi", "bujiadi", "changan", "changanshangyong", "changcheng", "changhe", "daoqi", "dazhong", "dongfengfengdu", "dongfengfengshen", "dongfengfengxing", "dongnan", "ds", "falali",
			"feiyate", "fengtian", "fudi", "fute", "futian", "gmc", "guanggang", "guangqichuanqi", "guangqijiao", "guanzhi", "hafei", "hafu", "haima", "hongqi", "huanghai", "huatai", "jeep",
			"jianghuai", "jiangling", "jiebao", "jilidihao", "jiliquanqiuying", "jiliyinglun", "jinbei", "kaersen", "kaidilake", "kelaisile", "kenisaike", "ktm", "lanbojini", "laosilaisi", "leikesasi",
			"leinuo", "lianhuaqiche", "liebaoqiche", "lifan", "lingmu", "linian", "linken", "lufeng", "luhu", "lutesi", "maikailun", "mashaladi", "mazida", "mg", "mini", "mogen", "nazhijie", "oubao",
			"ouge", "oulang", "qichen", "qirui", "qiya", "richan", "rongwei", "ruhu", "ruiqi", "sanling", "shenbao", "shijue", "shuanghuan", "shuanglong", "sibalu", "sikeda", "siming", "smart", "tesila",
			"weilin", "weiziman", "woerwo", "xiandai", "xiyate", "xuefulan", "xuetielong", "yemaqiche", "yingfeinidi", "yiqi", "yongyuan", "zhonghua", "zhongtai", "zhongxing", "#"

	};

	private int[] imgRes = { R.drawable.aodi, R.drawable.asidunmading, R.drawable.baojun, R.drawable.baoma, R.drawable.baoshijie, R.drawable.basibo, R.drawable.beijingqiche, R.drawable.beiqizhizao,
			R.drawable.benchi, R.drawable.benteng, R.drawable.bentian, R.drawable.biaozhi, R.drawable.bieke, R.drawable.binli, R.drawable.biyadi, R.drawable.bujiadi, R.drawable.changan,
			R.drawable.changanshangyong, R.drawable.changcheng, R.drawable.changhe, R.drawable.daoqi, R.drawable.dazhong, R.drawable.dongfengfengdu, R.drawable.dongfengfengshen,
			R.drawable.dongfengfengxing, R.drawable.dongnan, R.drawable.ds, R.drawable.falali, R.drawable.feiyate, R.drawable.fengtian, R.drawable.fudi, R.drawable.fute, R.drawable.futian, R.drawable.gmc,
			R.drawable.guanggang, R.drawable.guangqichuanqi, R.drawable.guangqijiao, R.drawable.guanzhi, R.drawable.hafei, R.drawable.hafu, R.drawable.haima, R.drawable.hongqi, R.drawable.huanghai,
			R.drawable.huatai, R.drawable.jeep, R.drawable.jianghuai, R.drawable.jiangling, R.drawable.jiebao, R.drawable.jilidihao, R.drawable.jiliquanqiuying, R.drawable.jiliyinglun, R.drawable.jinbei,
			R.drawable.kaersen, R.drawable.kaidilake, R.drawable.kelaisile, R.drawable.kenisaike, R.drawable.ktm, R.drawable.lanbojini, R.drawable.laosilaisi, R.drawable.leikesasi, R.drawable.leinuo,
			R.drawable.lianhuaqiche, R.drawable.liebaoqiche, R.drawable.lifan, R.drawable.lingmu, R.drawable.linian, R.drawable.linken, R.drawable.lufeng, R.drawable.luhu, R.drawable.lutesi,
			R.drawable.maikailun, R.drawable.mashaladi, R.drawable.mazida, R.drawable.mg, R.drawable.mini, R.drawable.mogen, R.drawable.nazhijie, R.drawable.oubao, R.drawable.ouge, R.drawable.oulang,
			R.drawable.qichen, R.drawable.qirui, R.drawable.qiya, R.drawable.richan, R.drawable.rongwei, R.drawable.ruhu, R.drawable.ruiqi, R.drawable.sanling, R.drawable.shenbao, R.drawable.shijue,
			R.drawable.shuanghuan, R.drawable.shuanglong, R.drawable.sibalu, R.drawable.sikeda, R.drawable.siming, R.drawable.smart, R.drawable.tesila, R.drawable.weilin, R.drawable.weiziman,
			R.drawable.woerwo, R.drawable.xiandai, R.drawable.xiyate, R.drawable.xuefulan, R.drawable.xuetielong, R.drawable.yemaqiche, R.drawable.yingfeinidi, R.drawable.yiqi, R.drawable.yongyuan,
			R.drawable.zhonghua, R.drawable.zhongtai, R.drawable.zhongxing, R.drawable._other };

	@Override
	public void initViews() {
		setCommonTitle(new OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		}, "选择车型", null, null);
		// mItems is a separate ArrayList copy, so sorting it leaves ITEMS in its original order,
		// the order that matches imgRes by index.
		mItems = new ArrayList<String>(Arrays.asList(ITEMS));
		mListSectionPos = new ArrayList<Integer>();
		mListItems = new ArrayList<String>();
		mListView = (PinnedHeaderListView) findViewById(R.id.lv_car_brand);
		mLoadingView = (ProgressBar) findViewById(R.id.loading_view);
		mEmptyView = (TextView) findViewById(R.id.empty_view);
	}

	@Override
	public void initData() {
		// Starts the first population with the full brand list; the results reach the views on the
		// UI thread in onPostExecute.
		new Poplulate().execute(new ArrayList[] { mItems });
	}

	/**
	 * Called after each population, so every filter pass builds a fresh adapter, pinned header,
	 * index bar and preview view. The adapter and index bar share the mListItems and
	 * mListSectionPos instances that Poplulate fills, and the adapter also receives scroll events.
	 */
	private void setListAdaptor() {
		mAdaptor = new CarBrandPinnedHeaderAdapter(this, mListItems, mListSectionPos);
		mAdaptor.setItemsAndIcons(ITEMS, imgRes);
		mListView.setAdapter(mAdaptor);
		// set pinned header
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View pinnedHeaderView = inflater.inflate(R.layout.section_row_view, mListView, false);
		mListView.setPinnedHeaderView(pinnedHeaderView);

		// set index bar
		IndexBarView indexBarView = (IndexBarView) inflater.inflate(R.layout.index_bar_view, mListView, false);
		indexBarView.setData(mListView, mListItems, mListSectionPos);
		mListView.setIndexBarView(indexBarView);

		// set preview text
		View previewTextView = inflater.inflate(R.layout.preview_view, mListView, false);
		mListView.setPreviewView(previewTextView);

		mListView.setOnScrollListener(mAdaptor);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK from a started activity is forwarded with its extras as this activity's own
		// result, and then the screen closes; other result codes are ignored. data must be
		// non-null in the OK case.
		if (resultCode == RESULT_OK) {
			Intent intent = new Intent();
			intent.putExtras(data.getExtras());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * The index bar is hidden while a non-empty search text is applied, since a filtered list may
	 * lack some sections.
	 */
	private void setIndexBarViewVisibility(String constrain) {
		if (constrain != null && constrain.length() > 0) {
			mListView.setIndexBarVisibility(false);
		} else {
			mListView.setIndexBarVisibility(true);
		}
	}

	/**
	 * Filters brand names by case-insensitive prefix using the default locale; for example, "ba"
	 * keeps baojun, baoma, baoshijie and basibo. An empty constraint returns mItems itself rather
	 * than a copy.
	 */
	public class ListFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			String constraintStr = constraint.toString().toLowerCase(Locale.getDefault());
			Filter.FilterResults result = new Filter.FilterResults();
			if (constraint != null && constraint.toString().length() > 0) {
				ArrayList<String> filterItems = new ArrayList<String>();
				synchronized (this) {
					for (String item : mItems) {
						if (item.toLowerCase(Locale.getDefault()).startsWith(constraintStr)) {
							filterItems.add(item);
						}
					}
					result.count = filterItems.size();
					result.values = filterItems;
				}
			} else {
				synchronized (this) {
					result.count = mItems.size();
					result.values = mItems;
				}
			}
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			ArrayList<String> filtered = (ArrayList<String>) results.values;
			setIndexBarViewVisibility(constraint.toString());
			new Poplulate().execute(new ArrayList[] { filtered });
		}
	}

	@SuppressWarnings("rawtypes")
	private class Poplulate extends AsyncTask<ArrayList<String>, Void, Void> {

		private void showLoading(View contentView, View loadingView, View emptyView) {
			contentView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}

		private void showContent(View contentView, View loadingView, View emptyView) {
			contentView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		}

		private void showEmptyText(View contentView, View loadingView, View emptyView) {
			contentView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPreExecute() {
			showLoading(mListView, mLoadingView, mEmptyView);
			super.onPreExecute();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Void doInBackground(ArrayList<String>... params) {
			mListItems.clear();
			mListSectionPos.clear();
			ArrayList<String> items = params[0];
			if (mItems.size() > 0) {
				Collections.sort(items, new SortIgnoreCase());

				String prev_section = "";
				for (String current_item : items) {
					String current_section = current_item.substring(0, 1).toUpperCase(Locale.getDefault());
					if (!prev_section.equals(current_section)) {
						mListItems.add(current_section);
						mListItems.add(current_item);
						mListSectionPos.add(mListItems.indexOf(current_section));
						prev_section = current_section;
					} else {
						mListItems.add(current_item);
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (!isCancelled()) {
				if (mListItems.size() <= 0) {
					showEmptyText(mListView, mLoadingView, mEmptyView);
				} else {
					setListAdaptor();
					showContent(mListView, mLoadingView, mEmptyView);
				}
			}
			super.onPostExecute(result);
		}
	}

	public class SortIgnoreCase implements Comparator<String> {
		public int compare(String s1, String s2) {
			return s1.compareToIgnoreCase(s2);
		}
	}

	/**
	 * Resolves car_library.db under the app's database directory, removes any existing copy and
	 * copies the bundled asset over it in 1024-byte chunks. It returns true when the copy
	 * finishes, while an IOException deletes the partial file and returns false. The finally block
	 * closes whichever streams were opened.
	 */
	public boolean cofyFile2DbDir() {
		File db = getDatabasePath("car_library.db");
		if (db != null) {
			db.delete();
		}
		Logger.d(TAG, db.getAbsolutePath());
		Logger.d(TAG, "exist: " + db.exists());
		if (db.exists() && db.length() > 1000) {
			return true;
		}
		InputStream inputStream = null;
		FileOutputStream fos = null;
		try {
			inputStream = getAssets().open("car_library.db");
			db.getParentFile().mkdirs();
			fos = new FileOutputStream(db);
			byte[] buf = new byte[1024];
			int ch = -1;
			while ((ch = inputStream.read(buf)) != -1) {
				fos.write(buf, 0, ch);
			}
			inputStream.close();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			db.delete();
			return false;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException ignored) {
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException ignored) {
			}
		}

		Logger.d(TAG, "exist: " + db.exists());

		return true;
	}

	/**
	 * 将数据库文件 copy 到 该应用的database文件夹中
	 */
	public void copyCarLib2DB() {
		// Copies only when the file is absent, so an existing database stays untouched. Any
		// exception, including a missing asset, is logged and swallowed.
		try {
			InputStream inputStream = getAssets().open("car_library.db");
			File dataBase = getDatabasePath("car_library.db");
			String parent = dataBase.getParent();
			File dataBaseDir = new File(parent);
			if (!dataBaseDir.exists()) {
				dataBaseDir.mkdirs();
			}

			String fileName = "car_library.db";
			File carDBFile = new File(parent, fileName);
			Log.d(TAG,"carDBFile is exist: "+ getDatabasePath("car_library.db").exists());
			if (!carDBFile.exists()) {// 数据库文件不存在，则创建该文件
				carDBFile.createNewFile();
				CopyFile(inputStream, dataBase);
			}
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}
	}

	/**
	 * Writes all of fis into out in 1024-byte chunks, closes both streams and returns true. Before
	 * opening out it also makes sure car_library.db exists at the database path, whatever out is.
	 * An IOException is logged and gives false.
	 */
	public final boolean CopyFile(InputStream fis, File out) throws java.lang.Exception {
		FileOutputStream fos = null;
		try {
			File dataBase = getDatabasePath("car_library.db");
			if (!dataBase.exists()) {
				dataBase.createNewFile();
			}
			Log.d(TAG, "dataBase is exist2: " + dataBase.isFile());
			fos = new FileOutputStream(out);
			byte[] buf = new byte[1024];
			int ch = -1;
			while ((ch = fis.read(buf)) != -1) {
				fos.write(buf, 0, ch);
			}
			fis.close();
			fos.close();
			return true;
		} catch (IOException ie) {
			Logger.e(TAG, ie.getMessage());
			return false;
		}
	}
}
