/*
 * Static helpers that decode a bitmap from a file with subsampling, decode a raw resource as
 * RGB_565 and order contacts by status.
 */
package com.dradevik.dddc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dradevik.dddc.vo.Contactor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileUtil {

	/** 读取图片文件，按 2 的幂缩小到宽高都不超过 size */
	public static Bitmap decodeFile(File file, int size) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// This first pass fills only outWidth and outHeight and allocates no pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), o);
		int scale = 1;
		// Doubling keeps scale a power of two. For example, 1000x600 with size 300 goes 1, 2, 4
		// and stops at 250x150, so inSampleSize is 4.
		while (o.outWidth / scale > size || o.outHeight / scale > size) {
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getPath(), o2);
	}

	/** 读取图片资源（搭车攻略），每像素两字节以省内存 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				// A close failure is ignored so that the decoded bitmap is still returned.
				is.close();
			} catch (IOException e) {
			}
		}
	}

	/** 通讯录排序：新的邀请（Status 1）在前，好友（Status 2）在后，同组保持原顺序 */
	public static void sort(List<Contactor> list) {
		Collections.sort(list, new Comparator<Contactor>() {
			@Override
			public int compare(Contactor a, Contactor b) {
				// Statuses compare as strings, so "1" sorts before "2". Collections.sort is
				// stable, and every status must be non-null.
				return a.getStatus().compareTo(b.getStatus());
			}
		});
	}
}
