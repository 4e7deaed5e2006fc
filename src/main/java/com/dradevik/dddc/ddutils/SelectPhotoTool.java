/*
 * Starts either the camera or the gallery picker from the Activity passed in, then turns the
 * result into a local file path. camera remembers where it asked the camera app to save, so
 * onActivityResult must be called on the same instance to read that path back. A gallery result is
 * resolved directly from a file URI or through a MediaStore query.
 */
package com.dradevik.dddc.ddutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dradevik.dddc.application.Constants;

import java.io.File;

/**
 * 选择照片：拍照或从相册选取。调用方在onActivityResult里调用本类的onActivityResult取得图片路径
 */
public class SelectPhotoTool {
	/**
	 * onActivityResult uses these codes to recognise its own requests; any other code returns
	 * null.
	 */
	private static final int REQUEST_CAMERA = 1001;
	private static final int REQUEST_MEDIA_STORE = 1002;

	/**
	 * This must be an Activity, because both start methods cast it to start activities for a
	 * result.
	 */
	private Context context;
	/** 拍照时照片保存的路径 */
	private String cameraPath;

	public SelectPhotoTool(Context context) {
		this.context = context;
	}

	/** 拍照 */
	public void camera() {
		File dir = new File(Constants.FILE_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The timestamp in the name gives each shot its own file, so earlier photos are not
		// overwritten.
		File file = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
		cameraPath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		((Activity) context).startActivityForResult(intent, REQUEST_CAMERA);
	}

	/** 从相册选取 */
	public void mediaStore() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		((Activity) context).startActivityForResult(intent, REQUEST_MEDIA_STORE);
	}

	/**
	 * @return 选中图片的本地路径；不是本类发起的请求、取消或取不到时返回null
	 */
	public String onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return null;
		}
		if (requestCode == REQUEST_CAMERA) {
			// The existence check covers a camera app that returned OK without writing the file.
			return cameraPath != null && new File(cameraPath).exists() ? cameraPath : null;
		}
		if (requestCode == REQUEST_MEDIA_STORE && data != null && data.getData() != null) {
			Uri uri = data.getData();
			// file: URIs already carry the path; other URIs, such as content: URIs, are queried
			// for the DATA column.
			if ("file".equals(uri.getScheme())) {
				return uri.getPath();
			}
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor == null) {
				return null;
			}
			// An empty cursor gives null, and the cursor is closed in both cases.
			String path = cursor.moveToFirst() ? cursor.getString(0) : null;
			cursor.close();
			return path;
		}
		return null;
	}
}
