/*
 * Edits one profile field, chosen by the "title" extra: nickname, age, personal description,
 * gender or licence plate. Every other profile value arrives as an intent extra and is kept in
 * fields. A save can then send the whole profile back through ChangeUserInfo, built by
 * XmlUtil.reqchangeuserinfo, with only the edited field replaced. The plate case skips the server
 * and returns the text to the caller as a result. Any server result closes the screen, while a
 * failure leaves it open.
 */
package com.dradevik.dddc.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.activity.BasicActivity;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.server.ChangeUserInfo;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.XmlUtil;
import com.dradevik.dddc.vo.Person;

/**
 * 基本资料编辑界面
 */
public class EditActivity extends BasicActivity implements View.OnClickListener,
		BaseDataService.DataServiceResponder {
	/**
	 * edt is the current value to prefill; title picks the editing mode and also becomes the page
	 * title.
	 */
	private String title,edt;
	private ImageButton ribtn, lebtn;
	private TextView titlet,tsave,tnan,tnv;
	private Intent intent;
	private EditText editText;
	private RelativeLayout relsex,relnan,relnv;
	/**
	 * The complete profile that each save request resends, together with the stored credential.
	 */
	private String crdential,usertype,
	regionid,
	name,
	gender,
	age,
	telno,
	description,//内容描述
	detectrange;//探测范围
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(EditActivity.this);
		setContentView(R.layout.edit);
		intent = new Intent();
		intent = getIntent();
		Person person = (Person) intent.getSerializableExtra("person");
		edt = intent.getStringExtra("text");
		title = intent.getStringExtra("title");
		usertype=intent.getStringExtra("usertype");
		name=intent.getStringExtra("name");
		gender=intent.getStringExtra("gender");
		regionid=intent.getStringExtra("regionid");
		// The gender extra arrives as a display word and is turned into the request code: "男"
		// becomes "1" and "女" becomes "2". Any other value is sent unchanged.
		if("男".equals(gender)){
			gender="1";
		}
		if("女".equals(gender)){
			gender="2";
		}
		age=intent.getStringExtra("age");
		telno=intent.getStringExtra("telno");
		detectrange=intent.getStringExtra("detectrange");
		description=intent.getStringExtra("description");
		// The credential is taken from shared preferences under "Credential" and defaults to an
		// empty string.
		crdential =sp.getString("Credential","").toString();
		init();
	}

	private void init() {
		ribtn = (ImageButton) findViewById(R.id.ib_right);
		ribtn.setOnClickListener(this);
		tnan=(TextView)findViewById(R.id.tnan);
		tnv=(TextView)findViewById(R.id.tnv);
		relnan=(RelativeLayout) findViewById(R.id.relnan);
		relnan.setOnClickListener(this);
		relnv=(RelativeLayout) findViewById(R.id.relnv);
		relnv.setOnClickListener(this);
		lebtn = (ImageButton) findViewById(R.id.ib_back);
		lebtn.setOnClickListener(this);
		tsave = (TextView) findViewById(R.id.txt_right);
		tsave.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.editcontent);
		if ("年龄".equals(title)) {
			// Age editing uses the phone input type, which gives a numeric keypad.
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
		}
		titlet = (TextView) findViewById(R.id.tv_title);
		titlet.setText(title);
		// Gender mode hides the text box and shows a two-row chooser. The check mark goes on the
		// first row only for "男"; every other prefill marks the second row.
		if ("性别".equals(title)) {
			relsex=(RelativeLayout) findViewById(R.id.relsex);
			relsex.setVisibility(View.VISIBLE);
			if ("男".equals(edt)) {
				tnan.setVisibility(View.VISIBLE);
			} else {
				tnv.setVisibility(View.VISIBLE);
			}
		}else {
			tsave.setVisibility(View.VISIBLE);
			editText.setVisibility(View.VISIBLE);
			editText.setText(edt);
			// When the prefilled text is not blank, the cursor is moved to its end so typing
			// appends.
			if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
				Editable etext = editText.getText();
				int position = etext.length();
				Selection.setSelection(etext, position);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.txt_right:
			// Plate editing sends no request and hands the raw text back under "select" with
			// RESULT_OK.
			if ("车牌号".equals(title)) {
				Intent intent = new Intent();
				intent.putExtra("select", editText.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}else{
				// Only the field named by the title is overwritten; the rest keep their incoming
				// values. For example, "年龄" with text " 30 " sends age "30", while name and
				// description are untouched.
				if("昵称".equals(title)){
					name=editText.getText().toString();
				}else if("年龄".equals(title)){
					age=editText.getText().toString().trim();
				}else if("个人描述".equals(title)){
					description=editText.getText().toString();
				}
				new ChangeUserInfo(this,
						this,
						XmlUtil.reqchangeuserinfo(crdential, usertype, regionid,name,gender,age,telno,detectrange,description),
						"ChangeUserInfo").execute();
			}
			break;
		case R.id.relnan:
			// Tapping a gender row saves at once with a fixed code ("1" here, "2" for the other
			// row), without changing the gender field.
			new ChangeUserInfo(this,
					this,
					XmlUtil.reqchangeuserinfo(crdential, usertype, regionid,name,"1",age,telno,detectrange,description),
					"ChangeUserInfo").execute();
			break;
		case R.id.relnv:
			new ChangeUserInfo(this,
					this,
					XmlUtil.reqchangeuserinfo(crdential, usertype, regionid,name,"2",age,telno,detectrange,description),
					"ChangeUserInfo").execute();
			break;
		}

	}

	@Override
	public void onResult(BaseDataService.DataServiceResult result) {
		finish();
	}

	@Override
	public void onFailure() {

	}
@Override
protected void onResume() {	YztApplication.context=this;
	super.onResume();
}
}
