/*
 * Adds no members to ImageLoaderUtil, and the constructor that takes a context has an empty body.
 */
package com.dradevik.dddc.ddutils.imageloader;

import android.content.Context;

import com.dradevik.dddc.ddutils.ImageLoaderUtil;

/**
 * 图片加载：即 ImageLoaderUtil
 */
public class ImageLoader extends ImageLoaderUtil {

	public ImageLoader(Context context) {
	}
}
