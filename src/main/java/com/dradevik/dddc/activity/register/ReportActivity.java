/*
 * Shows a trip summary built from intent extras and sends a report about the target user to the
 * server. onCreate reads the ids and display strings, and init fills the summary views, hides the
 * payment section and wires the header's right-hand text as the send button. Any reply from
 * ReportServer is shown as success and closes the screen.
 */
package com.dradevik.dddc.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.activity.BasicActivity;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.server.ReportServer;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.utils.XmlUtil;

/**
 * 舉報界面
 */
public class ReportActivity extends BasicActivity implements
		BaseDataService.DataServiceResponder {
	private ImageButton btnback;
	private EditText edtcontent;
	private Intent intent;
	private TextView txttile, txtpinglun;
	/**
	 * Userid is the "targetid" extra and trtrid is the "trid" extra; the rest are display strings.
	 * Any of them is null if its extra is missing.
	 */
	private String Userid, trtrid,nameStr, fromStr, toStr, disStr, rideFree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		setContentView(R.layout.report);
		intent = new Intent();
		intent = getIntent();
		Userid = intent.getStringExtra("targetid");
		trtrid = intent.getStringExtra("trid");
		
		nameStr = intent.getStringExtra("name");
		fromStr = intent.getStringExtra("from");
		toStr = intent.getStringExtra("to");
		disStr = intent.getStringExtra("distence");
		rideFree = intent.getStringExtra("rideFree");
		// the trip details shown by init() come from the extras read above
		init();

	}

	private void init() {
		edtcontent = (EditText) findViewById(R.id.content);
		txtpinglun = (TextView) findViewById(R.id.txt_right);
		LinearLayout ll_below = (LinearLayout) findViewById(R.id.ll_below);
		// The lower section and the pay button are hidden because this screen reuses a layout that
		// has payment controls.
		ll_below.setVisibility(View.GONE);
		Button btnpay = (Button) findViewById(R.id.btn_pay);
		btnpay.setVisibility(View.GONE);
		
		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		// Each null check keeps the layout's default text when that extra was not passed.
		if (nameStr!=null) {
			tv_name.setText(nameStr);
		}
		
		TextView tv_from = (TextView) findViewById(R.id.tv_from);
		if (fromStr!=null) {
			tv_from.setText(fromStr);
		}
		
		TextView tv_to = (TextView) findViewById(R.id.tv_to);
		if (toStr!=null) {
			tv_to.setText(toStr);
		}
		
		TextView tv_distence = (TextView) findViewById(R.id.tv_distence);
		if (disStr!=null) {
			tv_distence.setText(disStr);
		}
	
		TextView tv_price = (TextView) findViewById(R.id.tv_price);
		if (rideFree!=null) {
			tv_price.setText(rideFree);
		}
		
		txttile = (TextView) findViewById(R.id.tv_title);
		txttile.setText("举报");
		// The header's right-hand text view is reused as the send button.
		txtpinglun.setVisibility(View.VISIBLE);
		txtpinglun.setText("发送");
		txtpinglun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request carries the trip id, the target id, "1" and the typed text. The text
				// is not checked, so an empty report is still sent.
				ReportServer comment = new ReportServer(ReportActivity.this,
						ReportActivity.this, XmlUtil.getReport(trtrid, Userid,
								"1", edtcontent.getText().toString()), "Report");
				comment.execute();
			}
		});

		btnback = (ImageButton) findViewById(R.id.ib_back);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onResult(BaseDataService.DataServiceResult result) {
		// The reply is not inspected, so any response is reported as success before the screen
		// closes.
		CommonUtil.showToast(ReportActivity.this, "举报成功");
		finish();
	}

	@Override
	protected void onResume() {
		// The app-wide context is pointed at this screen each time it comes back to the
		// foreground.
		YztApplication.context = this;
		super.onResume();
	}
}
