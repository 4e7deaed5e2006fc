/*
 * Shows the logged-in user's avatar full screen, with a back button that closes the screen.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.ddutils.ImageLoaderUtil;
import com.dradevik.dddc.ddutils.UserUtil;

public class MyInformationPhoto extends DdBaseActivity implements View.OnClickListener{
	
	private ImageButton back;
	private Intent intent;
	private ImageView photo;
	private String myPhoto;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_information_photo);
		intent = new Intent();
		intent = getIntent();
		// The "photo" extra is stored here, but the image loaded below is taken from the logged-in
		// user's avatar.
		myPhoto =intent.getStringExtra("photo");
		initTitle("我的头像");
		initView();
	}
	
	private void initView() {
		back = (ImageButton)findViewById(R.id.ib_back);
		back.setOnClickListener(this);
		photo = (ImageView)findViewById(R.id.iv_my_picture);		
		// R.drawable.header_default is passed to the loader together with the avatar and the
		// target view.
		ImageLoaderUtil.Load(UserUtil.getLoginUser().getUserAvatar(), photo, R.drawable.header_default);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		default:
			break;
		}
	}
}
