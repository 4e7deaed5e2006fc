/*
 * Lets the user take a photo or pick one from the gallery, and leaves the image in a single JPEG
 * file in the cache whose path goes back to the caller. onCreate fixes the target file from the
 * "filename" extra. onClick starts either the camera, which is told to write straight into that
 * file, or the image picker. onActivityResult copies a picked image into the same file before
 * returning "path". The result code sent back is the int the caller passed in "code", or RESULT_OK
 * if there was none.
 */
package com.dradevik.dddc.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.dradevik.dddc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或从相册选一张图片，存为文件 filename，结果里的 path 是这个文件
 */
public class ChangeHeadPhotoActivity extends BasicActivity implements View.OnClickListener {
	private static final int CODE_CAMERA = 1;
	private static final int CODE_GALLERY = 2;
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		setContentView(R.layout.change_head_photo);
		// The external cache dir is preferred, and the internal cache dir is the fallback when
		// getExternalCacheDir returns null.
		file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
				getIntent().getStringExtra("filename") + ".jpg");
		findViewById(R.id.btntakephoto).setOnClickListener(this);
		findViewById(R.id.btnchoosephoto).setOnClickListener(this);
		findViewById(R.id.btncancelphoto).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btntakephoto:
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Through EXTRA_OUTPUT the camera writes the full image into file, so its result needs
			// no copy step.
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(camera, CODE_CAMERA);
			break;
		case R.id.btnchoosephoto:
			Intent gallery = new Intent(Intent.ACTION_PICK);
			gallery.setType("image/*");
			startActivityForResult(gallery, CODE_GALLERY);
			break;
		case R.id.btncancelphoto:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or picker returns without finish(), so the screen stays open and the
		// user can try again or cancel.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Only gallery results are copied: the picker returns a content Uri whose bytes are
		// streamed into file. Camera results fall straight through to the result below.
		if (requestCode == CODE_GALLERY && data != null && data.getData() != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				try {
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buf = new byte[8192];
						// Copies in 8 KB chunks until read reports the end of the stream. Both
						// streams are closed in finally blocks even if a write fails.
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
			} catch (Exception e) {
				// Any open or copy failure returns early, so no result is set and the screen stays
				// open.
				e.printStackTrace();
				return;
			}
		}
		Intent result = new Intent();
		result.putExtra("path", file.getPath());
		// The caller's "code" extra becomes the result code: for example code 3 gives resultCode 3
		// in the caller's onActivityResult, and with no extra it is RESULT_OK.
		setResult(getIntent().getIntExtra("code", RESULT_OK), result);
		finish();
	}
}
