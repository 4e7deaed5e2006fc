/*
 * Shows a person's honor profile passed in the launching intent: onCreate reads the Person extra,
 * init binds the views and the back button, and setdata copies the person's figures into text
 * views and progress bars, loads the avatar and picks the gender and verification icons. init must
 * run before setdata because setdata writes into the views that init looks up.
 */
package com.dradevik.dddc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.utils.loader.ImageLoader;
import com.dradevik.dddc.vo.Person;

public class MyHonorActivity extends BasicActivity {
	private TextView txtname;
	private ProgressBar bar1, bar2, bar3;
	private TextView txtpailiang;
	private TextView txtxiaoneng;
	private TextView txtwanrenmi;
	private TextView txtdiyici;
	private TextView txtci;
	private TextView txtgongli;
	private TextView txthaoping;
	private ImageView imgsex, imgavater;
	private Person person;
	private Intent intent;
	private Button btn_back;
	private ImageButton carAuth,cardAuth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		initWindow();
		setContentView(R.layout.myhonor);
		intent = new Intent();
		intent = getIntent();
		// The caller must supply a Person under the key "person"; setdata dereferences it without
		// a null check.
		person = (Person) intent.getSerializableExtra("person");
		init();
		setdata();
	}

	private void init() {
		carAuth = (ImageButton) findViewById(R.id.ib_car_auth);
		cardAuth = (ImageButton) findViewById(R.id.ib_card_auth);
		txtname = (TextView) findViewById(R.id.tetname);
		txtpailiang = (TextView) findViewById(R.id.text1);
		txtxiaoneng = (TextView) findViewById(R.id.text2);
		txtwanrenmi = (TextView) findViewById(R.id.text3);
		txtdiyici = (TextView) findViewById(R.id.txtfirst);
		txtci = (TextView) findViewById(R.id.txtci);
		txtgongli = (TextView) findViewById(R.id.txtgongli);
		txthaoping = (TextView) findViewById(R.id.txthaoping);
		bar1 = (ProgressBar) findViewById(R.id.pro1);
		bar2 = (ProgressBar) findViewById(R.id.pro2);
		bar3 = (ProgressBar) findViewById(R.id.pro3);
		imgavater = (ImageView) findViewById(R.id.imageavater);
		imgsex = (ImageView) findViewById(R.id.imgsex);
		btn_back=(Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			   finish();
			}
		});

	}

	/**
	 * Three values are shown both as text and as bar progress, so getExpoture, getEffeciency and
	 * getHotfigure must hold decimal integer strings, or Integer.parseInt throws
	 * NumberFormatException here.
	 */
	private void setdata() {
		txtname.setText(person.getName());
		txtpailiang.setText(person.getExpoture());
		txtxiaoneng.setText(person.getEffeciency());
		txtwanrenmi.setText(person.getHotfigure());
		txtdiyici.setText(person.getInitialtime());
		txtci.setText(person.getRouteNum());
		txtgongli.setText(person.getRidedistance());
		txthaoping.setText(person.getMedalnum());
		bar1.setProgress(Integer.parseInt(person.getExpoture()));
		bar2.setProgress(Integer.parseInt(person.getEffeciency()));
		bar3.setProgress(Integer.parseInt(person.getHotfigure()));
		ImageLoader imageloader = new ImageLoader(this);
		imageloader.DisplayImage(person.getAvater(), imgavater);
		// Only the string "1" selects the boy icon; any other value, including null, falls to the
		// girl icon.
		if ("1".equals(person.getGender())) {
			imgsex.setBackgroundResource(R.drawable.img_boy);
		} else {
			imgsex.setBackgroundResource(R.drawable.img_girl);
		}
		// A non-empty plate gives the car icon its normal state, and an empty or null plate gives
		// the other state. The card icon is set again by the next block from the card number, so
		// that block decides its final state.
		if (!TextUtils.isEmpty(person.getLisencePlate())) {
			carAuth.setBackgroundResource(R.drawable.czrz_nor);
			cardAuth.setBackgroundResource(R.drawable.smrz_nor);
		}else{
			carAuth.setBackgroundResource(R.drawable.czrz_down);
		}
		if (!TextUtils.isEmpty(person.getCardNo())) {
			cardAuth.setBackgroundResource(R.drawable.smrz_nor);
		}else{
			cardAuth.setBackgroundResource(R.drawable.smrz_dwon);
		}
	}
}
