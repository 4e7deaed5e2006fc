/*
 * Shows the logged-in user's vehicle model, licence plate, colour and vehicle image, all read from
 * UserUtil.getLoginUser(); the screen displays them and offers no way to edit them.
 */
package com.dradevik.dddc.ddactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.ddutils.ImageLoaderUtil;
import com.dradevik.dddc.ddutils.UserUtil;

public class MyInformationCar extends DdBaseActivity implements View.OnClickListener {
	private ImageButton back;
	private TextView tv_xinghao;
	private TextView tv_chepai;
	private TextView tv_color;
	private ImageView carPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_information_car);
		initTitle("车辆信息");
		initView();
	}

	private void initView() {
		back = (ImageButton) findViewById(R.id.ib_back);
		back.setOnClickListener(this);

		tv_xinghao = (TextView) findViewById(R.id.uploadcarpic_textview_xinghao);
		tv_xinghao.setText(UserUtil.getLoginUser().getVehicleModel());
		tv_chepai = (TextView) findViewById(R.id.uploadcarpic_textview_chepai);
		tv_chepai.setText(UserUtil.getLoginUser().getLisencePlate());
		tv_color = (TextView) findViewById(R.id.uploadcarpic_textview_color);
		tv_color.setText(UserUtil.getLoginUser().getVehicleColor());

		carPhoto = (ImageView) findViewById(R.id.uploadcarpic_imageView_carpic);
		// The vehicle image URL is loaded into carPhoto, with the default car picture drawable
		// passed to the loader as well.
		ImageLoaderUtil.Load(UserUtil.getLoginUser().getVehicleImage(), carPhoto, R.drawable.timerpage_dialog_default_carpic);
	}

	@Override
	public void onClick(View v) {
		// Back is the only click this screen handles.
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;

		default:
			break;
		}
	}

}
