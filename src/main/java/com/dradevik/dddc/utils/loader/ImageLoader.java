/*
 * Forwards image display to ImageLoaderUtil.Load and holds no state of its own.
 */
package com.dradevik.dddc.utils.loader;

import android.content.Context;
import android.widget.ImageView;

import com.dradevik.dddc.ddutils.ImageLoaderUtil;

/**
 * 老一代界面的图片加载：交给 ddutils.ImageLoaderUtil（网络地址或本地文件，后台读取后显示）
 */
public class ImageLoader {

	/**
	 * The context is accepted but not kept.
	 */
	public ImageLoader(Context context) {
	}

	public void DisplayImage(String url, ImageView imageView) {
		ImageLoaderUtil.Load(url, imageView);
	}
}
