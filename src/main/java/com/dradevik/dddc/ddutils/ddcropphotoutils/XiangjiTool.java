/*
 * Subclass of SelectPhotoTool that adds nothing and only forwards the context to the parent
 * constructor.
 */
package com.dradevik.dddc.ddutils.ddcropphotoutils;

import android.content.Context;

import com.dradevik.dddc.ddutils.SelectPhotoTool;

/**
 * 相机/相册选图，与SelectPhotoTool相同
 */
public class XiangjiTool extends SelectPhotoTool {

	public XiangjiTool(Context context) {
		super(context);
	}
}
