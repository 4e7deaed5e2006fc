/*
 * Full-screen image viewer. A Uri in "photo" whose scheme starts with http loads through
 * ImageLoaderUtil, any other Uri, such as file or content, goes to setImageURI, and a tap on the
 * image closes the screen.
 */
package com.dradevik.dddc.ddactivity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.ddutils.ImageLoaderUtil;

/**
 * 查看聊天中的图片：显示 "photo" 的Uri，网络图片由 ImageLoaderUtil 加载；点击图片关闭。
 */
public class PhotoActivity extends DdBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.de_ac_photo);
		ImageView photo = (ImageView) findViewById(R.id.iv_photo);
		Uri uri = getIntent().getParcelableExtra("photo");
		// Without a Uri the view stays empty but still closes on tap.
		if (uri != null) {
			if (uri.getScheme() != null && uri.getScheme().startsWith("http")) {
				ImageLoaderUtil.Load(uri.toString(), photo);
			} else {
				photo.setImageURI(uri);
			}
		}
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
