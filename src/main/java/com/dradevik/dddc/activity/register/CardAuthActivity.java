/*
 * Shows a read-only summary of the user's identity-card verification: real name, card number, and
 * the front and back card images from the "person" extra. The "status" extra decides the review
 * label. Status "3" also shows a resubmit button that opens ConfirmActivity for the current user.
 * The confirm and back buttons just finish the activity.
 */
package com.dradevik.dddc.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.activity.BasicActivity;
import com.dradevik.dddc.activity.ConfirmActivity;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.utils.loader.ImageLoader;
import com.dradevik.dddc.vo.Person;
import com.dradevik.dddc.vo.UserInfo;

/**
 * 身份信息验证
 */
public class CardAuthActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * Read from the "person" extra in onCreate before init is called; init takes the name, card
	 * number and both image URLs from it.
	 */
	private Person person;
	private EditText et_name, et_id_num;
	private Button btnqueding;
	private ImageView card_front, card_back;
	private Intent intent;
	private Button btn_replyc;
	private TextView txt_type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(CardAuthActivity.this);
		initWindow();
		setContentView(R.layout.confirmation);
		intent = new Intent();
		intent = getIntent();
		person = (Person) intent.getSerializableExtra("person");
		init();
		CommonUtil.initTitle(CardAuthActivity.this, "身份证验证");
	}

	private void init() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_id_num = (EditText) findViewById(R.id.et_id_num);
		card_front = (ImageView) findViewById(R.id.card_front);
		card_back = (ImageView) findViewById(R.id.card_back);
		btnqueding = (Button) findViewById(R.id.btn_confirm);
		btnqueding.setText("确定");
		btnqueding.setOnClickListener(this);
		// Both fields are not focusable, so the name and card number are for display only.
		et_name.setFocusable(false);
		et_id_num.setFocusable(false);

		et_name.setText(person.getRealName());
		et_id_num.setText(person.getCardNo());
		ImageLoader imageLoader = new ImageLoader(CardAuthActivity.this);
		// The card front image fills card_front and the back image fills card_back, loaded through
		// a fresh ImageLoader bound to this activity.
		imageLoader.DisplayImage(person.getCardImgFront(), card_front);
		imageLoader.DisplayImage(person.getCardImgBack(), card_back);
		txt_type = (TextView) findViewById(R.id.txt_type);
		txt_type.setVisibility(View.VISIBLE);
		btn_replyc = (Button) findViewById(R.id.btn_replyc);
		// Each branch calls equals on the extra itself, so this screen expects a non-null "status"
		// extra; "1" is under review, "2" passed, "3" not passed.
		if (intent.getStringExtra("status").equals("1")) {
			txt_type.setText("审核状态:审核中");
		} else if (intent.getStringExtra("status").equals("2")) {
			txt_type.setText("审核状态:通过");
		} else if (intent.getStringExtra("status").equals("3")) {
			// Only the not-passed state shows the resubmit button and registers its listener,
			// which makes the btn_replyc branch of onClick reachable.
			btn_replyc.setVisibility(View.VISIBLE);
			btn_replyc.setOnClickListener(this);
			txt_type.setText("审核状态:未通过");
		}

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
			Intent card = new Intent(CardAuthActivity.this, ConfirmActivity.class);
			// Opens ConfirmActivity for the uid in the shared UserInfo singleton and adds flag 99
			// with it.
			card.putExtra("userId", UserInfo.sharedUserInfo().uid);
			card.putExtra("flag", 99);
			startActivity(card);
			break;
		}
	}

}
