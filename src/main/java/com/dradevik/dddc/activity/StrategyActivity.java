/*
 * Displays a full-screen guide image titled "搭车攻略" and decodes the image off the main thread while
 * a progress bar shows. onCreate starts ImgRun on a new thread, and ImgRun posts the result back
 * through the handler. Message 1 carries the bitmap to the ImageView, while message 2 means
 * loading failed and closes the screen.
 */
package com.dradevik.dddc.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.utils.FileUtil;

public class StrategyActivity extends BasicActivity {

	private ImageButton btnback;
	private TextView txttitle;
	private ImageView img;

	/**
	 * The Handler is created while the activity is being constructed, so handleMessage runs on
	 * that thread's Looper, where views can be touched.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Both cases close the progress bar opened in onCreate: 1 sets the decoded bitmap, and
			// 2 gives up and finishes the activity.
			switch (msg.what) {
			case 1:
				closeProgressBar();
				img.setImageBitmap((Bitmap) msg.obj);
				break;
			case 2:
				closeProgressBar();
				finish();
				break;
			}

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		addActivity(this);
		setContentView(R.layout.strategy);

		img = (ImageView) findViewById(R.id.imgstrategy);

		btnback = (ImageButton) findViewById(R.id.ib_back);
		txttitle = (TextView) findViewById(R.id.tv_title);

		txttitle.setText("搭车攻略");

		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		showProgressBar(this, "请稍等...");
		new Thread(new ImgRun()).start();

	}

	class ImgRun implements Runnable {

		@Override
		public void run() {
			try {
				// Any exception while decoding R.drawable.gonglue is turned into message 2, so the
				// activity closes instead of showing an empty image.
				Bitmap bm = FileUtil.readBitMap(StrategyActivity.this,
						R.drawable.gonglue);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = bm;
				handler.sendMessage(msg);
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			}

		}

	}

}
