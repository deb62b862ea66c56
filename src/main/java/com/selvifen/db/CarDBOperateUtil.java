/*
 * Copies the car_library.db asset into the app's databases directory the first time it is needed,
 * then opens that copy read-only for each query. Both public readers call open, walk a raw query
 * cursor into bean objects, and close the cursor and the database before returning, so no
 * connection outlives a call. When the copy fails, open logs the error and returns null, and the
 * readers then return an empty list instead of throwing.
 */
package com.selvifen.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvifen.car.bean.CarBrand;
import com.selvifen.car.bean.CarModel;
import com.selvifen.util.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads the car library shipped in assets/car_library.db (brands and their models). The asset is
 * copied into the app's databases directory on first use.
 */
public class CarDBOperateUtil {

	private static final String TAG = "CarDBOperateUtil";
	private static final String DB_NAME = "car_library.db";
	private Context context;

	public CarDBOperateUtil(Context context) {
		this.context = context;
	}

	private SQLiteDatabase open() {
		File db = context.getDatabasePath(DB_NAME);
		if (!db.exists()) {
			db.getParentFile().mkdirs();
			// The asset is written to a .tmp file and renamed only once it is complete, so a
			// half-written copy never sits at the final path, where the exists check would later
			// take it as finished.
			File tmp = new File(db.getPath() + ".tmp");
			InputStream in = null;
			FileOutputStream out = null;
			try {
				in = context.getAssets().open(DB_NAME);
				out = new FileOutputStream(tmp);
				byte[] buf = new byte[1024];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				// The streams are closed before the rename so the whole file has been written; if
				// anything throws, the catch closes them again quietly.
				in.close();
				out.close();
				if (!tmp.renameTo(db)) {
					throw new IOException("Could not move " + tmp.getPath() + " to " + db.getPath());
				}
			} catch (IOException e) {
				Logger.e(TAG, e.getMessage());
				closeQuietly(in);
				closeQuietly(out);
				// Deleting the partial temp file lets the next call retry the copy from the start.
				tmp.delete();
				return null;
			}
		}
		return SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** All brands, sorted by first letter. */
	public ArrayList<CarBrand> getCarBrands() {
		ArrayList<CarBrand> list = new ArrayList<CarBrand>();
		SQLiteDatabase db = open();
		if (db == null) {
			return list;
		}
		// The column indexes 0 to 3 below follow this select list, and ordering by brand_id within
		// a letter keeps brands in a stable order from call to call.
		Cursor c = db.rawQuery("SELECT brand_id, brand_name, first_letter, car_image FROM brands ORDER BY first_letter, brand_id", null);
		while (c.moveToNext()) {
			CarBrand brand = new CarBrand();
			brand.setBrand_id(c.getInt(0));
			brand.setBrand_name(c.getString(1));
			brand.setFirst_letter(c.getString(2));
			brand.setCarImage(c.getString(3));
			list.add(brand);
		}
		c.close();
		db.close();
		return list;
	}

	/** The models of one brand, those of one sub-brand next to each other. */
	public ArrayList<CarModel> getCarModelsByBrandId(int brand_id) {
		ArrayList<CarModel> list = new ArrayList<CarModel>();
		SQLiteDatabase db = open();
		if (db == null) {
			return list;
		}
		// brand_id is bound as a string argument; sorting by sub_brand_name puts each sub-brand's
		// models together, and model_id orders them within it.
		Cursor c = db.rawQuery("SELECT sub_brand_name, model_name FROM models WHERE brand_id = ? ORDER BY sub_brand_name, model_id",
				new String[] { String.valueOf(brand_id) });
		while (c.moveToNext()) {
			CarModel model = new CarModel();
			model.setSub_brand_name(c.getString(0));
			model.setModel_name(c.getString(1));
			list.add(model);
		}
		c.close();
		db.close();
		return list;
	}
}
