/*
 * Shows a ride-post form that either collects a new post or displays an existing route read-only,
 * depending on the "flags" extra of the launching Intent. Start and destination come back from
 * ChooseAddressAcivity through onActivityResult under request codes 1 and 2, which update both the
 * address text and the coordinate strings; the swap button exchanges both together. Publishing
 * validates the two endpoints and forwards every field to ConfirmationActivity under request code
 * 5, and an OK result from that screen is passed straight back to this screen's caller. The
 * return-trip checkbox writes the static YztApplication.tridtype and shows or hides the
 * return-time row.
 */
package com.dradevik.dddc.activity.publicsh;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevik.dddc.R;
import com.dradevik.dddc.activity.BasicActivity;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.utils.DateTimePickerDialog;
import com.dradevik.dddc.utils.TimeRender;

/**
 * 发布信息页面
 */

public class PublishsActivity extends BasicActivity implements View.OnClickListener {

	private RelativeLayout relgotime;
	private RelativeLayout relbacktime;
	/**
	 * tspace holds the seat or passenger count as text; the plus and minus handlers parse it with
	 * Integer.parseInt, so it must always hold an integer or those clicks throw
	 * NumberFormatException.
	 */
	private TextView texttime, ftexttime, startext, endtext, texttitle, tspace;
	private CheckBox checkBox;
	private Button btnpublish;
	private ImageButton backbtn;
	private EditText edtdescription;

	private Button changebtn;
	/** 增加按钮 */
	private Button btnjia;
	/** 减 按钮 */
	private Button btnjian;
	/** 返程时间布局 */
	private RelativeLayout layout;

	private Intent intent;
	/**
	 * Coordinates are kept as strings and forwarded unchanged to ConfirmationActivity; they stay
	 * null until an address result or the flag-1000 extras fill them.
	 */
	private String ttor, startjing, startwei, endjing, endwei, address;

	// 详情
	private Button btninfo;

	private String routeid;

	/**
	 * Alternates between 0 and 1 on each swap click; both branches exchange the same fields and
	 * differ only in which view gets a hint when it ends up empty.
	 */
	private int i = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		initWindow();
		setContentView(R.layout.publishs);
		this.intent = new Intent();
		this.intent = getIntent();
		init();
		// A missing "flags" extra yields 999, so only an explicit 1000 opens the editable form;
		// every other value shows route details.
		int flag = getIntent().getIntExtra("flags", 999);
		if (1000 != flag) {
			String startPos = getIntent().getStringExtra("startPos");
			String endPos = getIntent().getStringExtra("endPos");
			String seatNum = getIntent().getStringExtra("seatNum");
			String rideFee = getIntent().getStringExtra("rideFee");
			String triptype = getIntent().getStringExtra("tripType");
			String tod = getIntent().getStringExtra("tod");
			String tor = getIntent().getStringExtra("tor");
			String description = getIntent().getStringExtra("description");
			routeid = getIntent().getStringExtra("trid");
			// Compares the string form of flag, so this is true only when flag is exactly 1.
			if ("1".equals(flag + "")) {
				btninfo.setVisibility(View.VISIBLE);
			}
			showinfo(startPos, endPos, seatNum, rideFee, triptype, tod, tor,
					description);
		} else {
			// Missing doubles default to 0.00, so these strings become "0.0" rather than null.
			startjing = getIntent().getDoubleExtra("jing", 0.00) + "";
			startwei = getIntent().getDoubleExtra("wei", 0.00) + "";
			address = getIntent().getStringExtra("address");
			endjing = getIntent().getStringExtra("endjing");
			endwei = getIntent().getStringExtra("endwei");
			endtext.setText(getIntent().getStringExtra("endpos"));
			edtdescription.setText(getIntent().getStringExtra("description"));
			// The seat count is overwritten only by a non-empty extra; otherwise tspace keeps its
			// layout text.
			if (getIntent().getStringExtra("seatnum") != null
					&& !"".equals(getIntent().getStringExtra("seatnum"))) {
				tspace.setText(getIntent().getStringExtra("seatnum"));
			}
			if (getIntent().getStringExtra("triptype") != null
					&& "2".equals(getIntent().getStringExtra("triptype"))) {
				// setChecked fires the listener set in init, which shows the return row, sets
				// tridtype to "2" and fills ftexttime.
				checkBox.setChecked(true);
			}
		}

	}

	/**
	 * 初始化
	 */
	private void init() {
		// Only POST_TYPE values "1" and "2" change the label; any other value leaves the layout's
		// text.
		TextView cntNum = (TextView) findViewById(R.id.tv_cntnum);
		if ("1".equals(YztApplication.POST_TYPE)) {
			cntNum.setText("座位数");
		} else if ("2".equals(YztApplication.POST_TYPE)) {
			cntNum.setText("乘客数");
		}
		this.ftexttime = (TextView) findViewById(R.id.ftexttime);
		// The return-time view is filled with TimeRender.formartLate2() even while the return
		// checkbox is unchecked, and that text is sent as "backtime" on publish.
		ftexttime.setText(TimeRender.formartLate2());
		this.texttime = (TextView) findViewById(R.id.textgotime);
		this.tspace = (TextView) findViewById(R.id.textspace);
		this.texttitle = (TextView) findViewById(R.id.tv_title);
		if ("1".equals(YztApplication.POST_TYPE)) {
			texttitle.setText("我要搭人");
		} else {
			texttitle.setText("我要搭车");
		}
		this.edtdescription = (EditText) findViewById(R.id.edtcontent);
		this.btnjia = (Button) findViewById(R.id.btnjia);
		this.btnjia.setOnClickListener(this);
		this.relgotime = (RelativeLayout) findViewById(R.id.relgotime);
		this.relgotime.setOnClickListener(this);
		// layout and relbacktime (set below) both refer to R.id.relback, so showinfo and the
		// checkbox listener toggle the same row.
		this.layout = (RelativeLayout) findViewById(R.id.relback);
		this.btnjian = (Button) findViewById(R.id.btnjian);
		this.btnjian.setOnClickListener(this);
		this.startext = (TextView) findViewById(R.id.edt_start);
		this.startext.setOnClickListener(this);
		this.endtext = (TextView) findViewById(R.id.edt_end);
		this.endtext.setOnClickListener(this);
		this.changebtn = (Button) findViewById(R.id.btn_change);
		this.changebtn.setOnClickListener(this);
		this.backbtn = (ImageButton) findViewById(R.id.ib_back);
		this.backbtn.setOnClickListener(this);
		this.btnpublish = (Button) findViewById(R.id.btnpublish);
		this.btnpublish.setOnClickListener(this);
		this.texttime = (TextView) findViewById(R.id.textgotime);
		// Departure time starts as the literal "现在"; it is sent as "gotime" unless the picker
		// replaces it.
		texttime.setText("现在");
		this.relbacktime = (RelativeLayout) findViewById(R.id.relback);
		this.relbacktime.setOnClickListener(this);
		checkBox = (CheckBox) findViewById(R.id.returncheckbtn);
		// Keeps the shared tridtype in step with the checkbox: "2" with the return row visible,
		// "1" with it hidden and the return time cleared.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					relbacktime.setVisibility(View.VISIBLE);
					ftexttime.setText(TimeRender.formartLate2());
					YztApplication.tridtype = "2";
				} else {
					YztApplication.tridtype = "1";
					relbacktime.setVisibility(View.GONE);
					ftexttime.setText("");
				}

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 5 is the confirmation screen; its OK data is relayed to this activity's caller
		// before closing.
		if (requestCode == 5 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
		// 这个判断是地址的回传方法
		if (requestCode == 1) {
			if (resultCode == RESULT_CANCELED) {
				// A cancelled pick only changes the window title; text and coordinates keep their
				// previous values.
				setTitle("cancle");
			} else if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					startext.setText(bundle.getString("dizhi"));
					startjing = bundle.getString("jing");
					startwei = bundle.getString("wei");
					Log.e("startjing", startjing);
					Log.e("startwei", startwei);
				}
			}
		}
		// 这个判断是目的地的地址的回传方法--目的地经纬度
		if (requestCode == 2) {
			if (resultCode == RESULT_CANCELED) {
				setTitle("cancle");
			} else if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					endtext.setText(bundle.getString("dizhi"));
					endjing = bundle.getString("jing");
					endwei = bundle.getString("wei");
					Log.e("endjing", endjing);
					Log.e("endwei", endwei);
				}
			}
		}

	}

	/**
	 * 显示线路详情
	 */
	private void showinfo(String startPos, String endPos, String seatNum,
			String rideFee, String triptype, String tod, String tor,
			String description) {
		// Turns the form into a read-only view: buttons hidden, clickable views disabled, and the
		// description made non-focusable so it cannot be edited.
		btnpublish.setVisibility(View.GONE);
		startext.setText(startPos);
		endtext.setText(endPos);
		texttime.setText(tod);
		tspace.setText(seatNum);

		edtdescription.setText(description);
		edtdescription.setFocusable(false);
		checkBox.setClickable(false);

		edtdescription.setHint("");
		// Only triptype "2" shows the return row and checks the box; for other values the return
		// time stays whatever init set.
		if ("2".equals(triptype)) {
			layout.setVisibility(View.VISIBLE);
			checkBox.setChecked(true);
			checkBox.setClickable(false);
			// This line must follow setChecked, so that tor replaces the default time the listener
			// just wrote.
			ftexttime.setText(tor);
		}
		btnpublish.setVisibility(View.GONE);
		btnjia.setVisibility(View.INVISIBLE);
		btnjian.setVisibility(View.INVISIBLE);
		startext.setClickable(false);
		endtext.setClickable(false);
		changebtn.setClickable(false);
		relbacktime.setClickable(false);
		relgotime.setClickable(false);
		texttitle.setText("线路详情");
		ttor = tor;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back: {// 返回
			finish();
			break;
		}
		case R.id.edt_start: {// 起点
			// Request codes 1 and 2 tell onActivityResult whether the chosen address is the start
			// or the destination.
			this.intent = new Intent();
			this.intent.setClass(this, ChooseAddressAcivity.class);
			startActivityForResult(this.intent, 1);
			break;
		}
		case R.id.edt_end: {// 终点
			this.intent = new Intent();
			this.intent.setClass(this, ChooseAddressAcivity.class);
			startActivityForResult(this.intent, 2);
			break;
		}
		case R.id.btn_change: {// 起点与终点交换
			if (i == 0) {
				i = 1;
				String end = endtext.getText().toString();
				String start = startext.getText().toString();
				startext.setText(end);
				endtext.setText(start);
				String startjingn = startjing;
				String startwein = startwei;
				String endjingn = endjing;
				String endwein = endwei;
				startjing = endjingn;
				startwei = endwein;
				endjing = startjingn;
				endwei = startwein;
				// If the old destination was empty, the start view is now blank, so a prompt hint
				// is shown there.
				if ("".equals(end)) {
					startext.setHint("请输入起点");
				}
			} else if (i == 1) {
				i = 0;
				String start = endtext.getText().toString();
				String end = startext.getText().toString();
				startext.setText(start);
				endtext.setText(end);
				String startjingn = startjing;
				String startwein = startwei;
				String endjingn = endjing;
				String endwein = endwei;
				startjing = endjingn;
				startwei = endwein;
				endjing = startjingn;
				endwei = startwein;
				// Here end holds the old start text, now in endtext, so an empty value gives the
				// destination view a hint.
				if ("".equals(end)) {
					endtext.setHint("请输入目的地");
				}

			}
			break;
		}
		case R.id.relgotime: {// 时间
			DateTimePickerDialog dateTimePicKDialog = new DateTimePickerDialog(
					this);
			// The picker writes the chosen time directly into texttime; the return-time picker
			// below targets ftexttime instead.
			dateTimePicKDialog.dateTimePicKDialog(texttime, 0, 0);
			break;
		}
		case R.id.btnjian: {// 减
			// Minus is refused below 2 and plus above 2, so the count stays within 1..3: from 2,
			// plus gives 3, and at 3 another plus is refused.
			if (Integer.parseInt(tspace.getText().toString()) < 2) {
				Toast.makeText(this, "已少于最少座位", 500).show();
			} else {
				tspace.setText((Integer.parseInt(tspace.getText().toString()) - 1)
						+ "");
			}
			break;
		}
		case R.id.btnjia: {// 加
			if (Integer.parseInt(tspace.getText().toString()) > 2) {
				Toast.makeText(this, "已超过最多座位", 500).show();
			} else {
				tspace.setText((Integer.parseInt(tspace.getText().toString()) + 1)
						+ "");
			}

			break;
		}
		case R.id.relback: {// 返程
			DateTimePickerDialog dateTime = new DateTimePickerDialog(this);
			dateTime.dateTimePicKDialog(ftexttime, 0, 1);
			break;
		}
		case R.id.btnpublish: {// 发布

			// Checks run in order and the first failure returns: empty start, empty destination,
			// then identical texts, e.g. both "我的位置".
			if ("".equals(startext.getText().toString())) {
				Toast.makeText(this, "请选择出发地点", 500).show();
				return;
			}
			if ("".equals(endtext.getText().toString())) {
				Toast.makeText(this, "请输入目的地", 500).show();
				return;
			}
			if (startext.getText().toString().equals(endtext.getText().toString())) {
				Toast.makeText(this, "出发地和目的地相同请重新输入", 500).show();
				return;
			}

			Intent intent = new Intent();
			intent.setClass(this, ConfirmationActivity.class);
			intent.putExtra("startjing", startjing);
			intent.putExtra("startwei", startwei);
			intent.putExtra("endjing", endjing);
			intent.putExtra("endwei", endwei);
			intent.putExtra("gotime", texttime.getText().toString());
			intent.putExtra("backtime", ftexttime.getText().toString());
			intent.putExtra("address", address);
			// The literal "我的位置" is replaced by the address extra, which only the flag-1000 branch
			// of onCreate sets; in other cases null is sent.
			if ("我的位置".equals(startext.getText().toString())) {
				intent.putExtra("saddress", address);
			} else if (!"我的位置".equals(startext.getText().toString())) {
				intent.putExtra("saddress", startext.getText().toString());
			}
			if ("我的位置".equals(endtext.getText().toString())) {
				intent.putExtra("eaddress", address);
			} else if (!"我的位置".equals(endtext.getText().toString())) {
				intent.putExtra("eaddress", endtext.getText().toString());
			}
			intent.putExtra("seatnum", tspace.getText().toString());
			intent.putExtra("description", edtdescription.getText().toString());
			// A description extra on the launching Intent marks the action as "2", otherwise "1".
			if (getIntent().getStringExtra("description") != null) {
				intent.putExtra("actiontype", "2");
			} else {
				intent.putExtra("actiontype", "1");
			}
			// Request 5 routes the confirmation result back through onActivityResult.
			startActivityForResult(intent, 5);
			break;
		}

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		// Publishes this activity as the shared static context on each resume, before the
		// superclass call.
		YztApplication.context = this;
		super.onResume();
	}

}
