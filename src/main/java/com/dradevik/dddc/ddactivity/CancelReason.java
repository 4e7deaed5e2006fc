/*
 * Screen where a driver picks one of four order-cancellation reasons and submits it back to the
 * calling activity. Tapping a row calls clickChange, which moves the checkmark and copies that
 * row's label into reasonString. The title-bar "submit" button returns reasonString as the
 * "reason" extra with result code 100 and closes the screen.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevik.dddc.R;

/**
 * 车主取消订单原因
 */
public class CancelReason extends DdBaseActivity implements View.OnClickListener {
	private ImageButton back;
	private TextView chang;
	private TextView wrong;
	private TextView pay;
	private TextView che;
	private TextView submitTextView;
	private ImageView route_change;
	private ImageView wrong_order;
	private ImageView pay_faile;
	private ImageView che_wenti;
	private TextView  submit;

	/**
	 * Starts as the third option's label in init, so submitting without a tap returns that reason.
	 */
	private String reasonString;//原因

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_order_cancel);
		initActionBar();
		init();
	}

	private void init() {
		back = (ImageButton) findViewById(R.id.ib_back);
		back.setOnClickListener(this);
		chang = (TextView) findViewById(R.id.tv_route_change);
		wrong = (TextView) findViewById(R.id.tv_wrong_order);
		pay = (TextView) findViewById(R.id.tv_pay_faile);
		che = (TextView) findViewById(R.id.tv_che_wenti);

		findViewById(R.id.rl_route_change).setOnClickListener(this);
		findViewById(R.id.rl_wrong_order).setOnClickListener(this);
		findViewById(R.id.rl_pay_faile).setOnClickListener(this);
		findViewById(R.id.rl_che_wenti).setOnClickListener(this);
		route_change = (ImageView) findViewById(R.id.iv_route_change);
		wrong_order = (ImageView) findViewById(R.id.iv_wrong_order);
		pay_faile = (ImageView) findViewById(R.id.iv_pay_faile);
		che_wenti = (ImageView) findViewById(R.id.iv_che_wenti);
		reasonString=pay.getText().toString();
	}

	/**
	 * Clears all four checkmarks first so only one shows. For i of 1 to 4, it checks that row and
	 * takes its label text. Any other i leaves every row unchecked and reasonString unchanged.
	 */
	private void clickChange(int i) {
		route_change.setImageResource(R.drawable.dd_no_choose);
		wrong_order.setImageResource(R.drawable.dd_no_choose);
		pay_faile.setImageResource(R.drawable.dd_no_choose);
		che_wenti.setImageResource(R.drawable.dd_no_choose);
		if (i == 1) {
			route_change.setImageResource(R.drawable.dd_choose);
			reasonString=chang.getText().toString();
		} else if (i == 2) {
			wrong_order.setImageResource(R.drawable.dd_choose);
			reasonString=wrong.getText().toString();
		} else if (i == 3) {
			pay_faile.setImageResource(R.drawable.dd_choose);
			reasonString=pay.getText().toString();
		} else if (i == 4) {
			che_wenti.setImageResource(R.drawable.dd_choose);
			reasonString=che.getText().toString();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back closes the screen without calling setResult, so no reason is returned.
		case R.id.ib_back:
			finish();
			break;
		case R.id.rl_route_change:
			clickChange(1);
			break;
		case R.id.rl_wrong_order:
			clickChange(2);
			break;
		case R.id.rl_pay_faile:
			clickChange(3);
			break;
		case R.id.rl_che_wenti:
			clickChange(4);
			break;
		default:
			break;
		}
	}

	private void initActionBar() {
		initTitle("选择取消原因");
		submitTextView = getTextButton();
		submitTextView.setText("提交");
		submitTextView.setVisibility(View.VISIBLE);
		submitTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent();
				intent.putExtra("reason", reasonString);
				// The caller must check for code 100 and read the "reason" extra.
				setResult(100, intent);
				finish();
			}
		});
	}

	@Override
	public void onBack() {
		super.onBack();
	}

}
