package com.dradevik.dddc.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class FileUtil {

	/** 读取图片文件，按 2 的幂缩小到宽高都不超过 size */
	public static Bitmap decodeFile(File file, int size) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), o);
		int scale = 1;
		while (o.outWidth / scale > size || o.outHeight / scale > size) {
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getPath(), o2);
	}
}
