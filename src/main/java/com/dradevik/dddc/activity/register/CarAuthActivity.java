/*
 * Shows a read-only summary of the user's vehicle verification and its review status. The Person
 * passed in the "person" extra supplies the plate, colour, model and two vehicle images. The
 * "status" extra picks the status text. Only for status "3" does it show a resubmit button, which
 * opens CarConfirmActivity for the current user. The confirm and back buttons simply close the
 * screen.
 */
package com.dradevik.dddc.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.activity.BasicActivity;
import com.dradevik.dddc.activity.CarConfirmActivity;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.utils.loader.ImageLoader;
import com.dradevik.dddc.vo.Person;
import com.dradevik.dddc.vo.UserInfo;

/**
 * 车辆认证
 */
public class CarAuthActivity extends BasicActivity implements View.OnClickListener {
	private static final String TAG = "CarAuthActivity";
	/**
	 * Comes from the "person" extra in onCreate and must be set before init runs, because init
	 * reads every displayed value from it.
	 */
	private Person person;
	private EditText et_id_num;
	private TextView tv_id_type, tv_name;
	private Button btnqueding;
	private ImageView card_front, card_back;
	private Intent intent;
	private Button btn_replyc;
	private TextView txt_type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(CarAuthActivity.this);
		initWindow();
		setContentView(R.layout.car_confrim);
		intent = new Intent();
		// Kept as a field so init can read the "status" extra after onCreate has finished reading
		// "person".
		intent = getIntent();
		person = (Person) intent.getSerializableExtra("person");
		init();
		CommonUtil.initTitle(CarAuthActivity.this, "车辆信息验证");
	}

	private void init() {
		Log.i(TAG, "  -----" + intent.getStringExtra("status"));
		et_id_num = (EditText) findViewById(R.id.et_id_num);
		// Not focusable, so the plate number is shown but cannot be edited here.
		et_id_num.setFocusable(false);
		tv_id_type = (TextView) findViewById(R.id.tv_id_type);
		tv_name = (TextView) findViewById(R.id.tv_name);
		card_front = (ImageView) findViewById(R.id.card_front);
		card_back = (ImageView) findViewById(R.id.card_back);
		btnqueding = (Button) findViewById(R.id.btn_confirm);
		btnqueding.setText("确定");
		btnqueding.setOnClickListener(this);

		et_id_num.setText(person.getLisencePlate());// 车牌号
		tv_id_type.setText(person.getVehicleColor());// 车辆颜色
		tv_name.setText(person.getVehicleName());// 车辆型号
		ImageLoader imageLoader = new ImageLoader(CarAuthActivity.this);
		// The first vehicle image goes into card_front and the second into card_back; the view ids
		// are shared with the ID-card layout.
		imageLoader.DisplayImage(person.getVehicleImg1(), card_front);
		imageLoader.DisplayImage(person.getVehicleImg2(), card_back);
		txt_type = (TextView) findViewById(R.id.txt_type);
		// The status label is made visible before the status is checked, so an unknown or missing
		// status still leaves it showing whatever text the layout holds.
		txt_type.setVisibility(View.VISIBLE);
		btn_replyc = (Button) findViewById(R.id.btn_replyc);
		// The literal comes first in each comparison, so a missing "status" extra matches no
		// branch instead of being dereferenced. "1" means under review, "2" passed and "3" not
		// passed.
		if ("1".equals(intent.getStringExtra("status"))) {
			txt_type.setText("审核状态:审核中");
		} else if ("2".equals(intent.getStringExtra("status"))) {
			txt_type.setText("审核状态:通过");
		} else if ("3".equals(intent.getStringExtra("status"))) {
			// The resubmit button gets its visibility and click listener only here, so the
			// btn_replyc case in onClick can fire only for status "3".
			btn_replyc.setVisibility(View.VISIBLE);
			btn_replyc.setOnClickListener(this);
			txt_type.setText("审核状态:未通过");
		}
		Log.i(TAG, "  -----" + intent.getStringExtra("status"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			finish();
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_replyc:
			Intent card = new Intent(CarAuthActivity.this,
					CarConfirmActivity.class);
			// Starts a new verification entry for the uid held in the shared UserInfo singleton,
			// with flag 99 added alongside it.
			card.putExtra("userId", UserInfo.sharedUserInfo().uid);
			card.putExtra("flag", 99);
			startActivity(card);
			break;
		}
	}

}
