package com.selvifen.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/** Loads photos scaled down and compressed to JPEG for display and upload. */
public class BitmapUtil {

	/** The picture at path scaled to about 480x800 and compressed under 100 KB. */
	public static Bitmap getimage(String path) {
		byte[] jpeg = getCompressedBitmap(path, 480, 800, 100);
		return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
	}

	/** JPEG bytes of the picture at path, sampled down to about width x height, at most maxKB (quality 10 at worst). */
	public static byte[] getCompressedBitmap(String path, int width, int height, int maxKB) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() > maxKB * 1024 && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		bitmap.recycle();
		return out.toByteArray();
	}
}
