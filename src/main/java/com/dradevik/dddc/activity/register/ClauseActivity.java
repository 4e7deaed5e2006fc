/*
 * Displays one of three bundled text assets, chosen by the "type" extra: "1" for the user
 * agreement and privacy policy, "2" for the ride agreement and "3" for the about page. Each type
 * also sets the page title. The chosen asset is read whole, decoded as GB2312 and placed in one
 * TextView. The back button finishes the screen.
 */
package com.dradevik.dddc.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.activity.BasicActivity;
import com.dradevik.dddc.application.YztApplication;

import java.io.IOException;
import java.io.InputStream;

/**
 * 用户协议、搭乘协议及关于页面
 */
public class ClauseActivity extends BasicActivity {
	private ImageButton backbtn;// 返回
	private TextView contenttxt,ttitle;//条款具体的文字内容
	/**
	 * The asset file name and title are set in onCreate from the "type" extra, and init reads them
	 * afterwards.
	 */
	private String wenjian,title,content;
	
	private Intent intent;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(ClauseActivity.this);
		initWindow();
		setContentView(R.layout.clause);
		
		intent = new Intent();
		intent = getIntent();
		String type = intent.getStringExtra("type");
		// Any other type value leaves both the file name and the title unassigned.
		if("1".equals(type)){
			wenjian = "xieyi.txt";
			title = "用户协议,隐私政策";
		}else if("2".equals(type)){
			wenjian="yinsi.txt";
			title = "用户搭乘协议";
		}else if("3".equals(type)){
			wenjian="guanyu.txt";
			title = "关于";
		}
		init();
	}


	private void init() {
		contenttxt = (TextView) findViewById(R.id.text);
		ttitle = (TextView) findViewById(R.id.tv_title);
		ttitle.setText(title);
		backbtn = (ImageButton) findViewById(R.id.ib_back);
		// try-with-resources closes the stream even when reading fails.
		try (InputStream is = getAssets().open(wenjian)) { 
			// available() is taken as the full asset length, and the buffer is sized from it for a
			// single read.
			int size = is.available(); 
			// Read the entire asset into a local byte buffer. 
			byte[] buffer = new byte[size]; 
			is.read(buffer); 
			is.close(); 
			// Convert the buffer into a string. 
			String text = new String(buffer, "GB2312"); 
			// Finally stick the string into the text view. 
			contenttxt.setText(text); 
			} 

		catch (IOException e) { 
		} 
		

		backbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void onResume() {
		// The application-wide context is pointed at this screen each time it returns to the
		// foreground.
		YztApplication.context = this;
		super.onResume();
	}
}
