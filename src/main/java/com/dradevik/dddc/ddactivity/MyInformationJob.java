/*
 * Lets the user edit their occupation and save it to the server. The job box opens with the cached
 * login user's occupation. The row clicks only reveal their own check images. The save button in
 * the action bar posts an "updateUserInfo" request using request code 111. When the reply has
 * responseCode 200 and that request code, the cached login user's occupation is updated and
 * stored, MyInformation is started and this screen closes.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.LoginUser;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddbean.UpdateUserInfo;
import com.dradevik.dddc.ddutils.RequestErrUtil;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.UserUtil;

public class MyInformationJob extends DdBaseActivity implements View.OnClickListener{
	private ImageButton back;
	private TextView tv_sava;
	private EditText et_job; 
	private RelativeLayout rl_it;
	private ImageView iv_it;
	private RelativeLayout rl_dz;
	private ImageView iv_dz;
	private RelativeLayout rl_fc;
	private ImageView iv_fc;
	private RelativeLayout rl_jr;
	private ImageView iv_jr;
	private RelativeLayout rl_xf;
	private ImageView iv_xf;
	private RelativeLayout rl_jx;
	private ImageView iv_jx;
	private RelativeLayout rl_sf;
	private ImageView iv_sf;
	private RelativeLayout rl_wb;
	private ImageView iv_wb;
	private RelativeLayout rl_wh;
	private ImageView iv_wh;
	private RelativeLayout rl_qg;
	private ImageView iv_qg;
	private RelativeLayout rl_yl;
	private ImageView iv_yl;
	private RelativeLayout rl_hg;
	private ImageView iv_hg;
	private RelativeLayout rl_xn;
	private ImageView iv_xn;
	private RelativeLayout rl_zf;
	private ImageView iv_zf;
	private RelativeLayout rl_xs;
	private ImageView iv_xs;
	private RelativeLayout rl_qt;
	private ImageView iv_qt;
	private String name;
	private String age;
	private String sex;
	private String origin;
	private String job;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_information_job);
		initTitle("选择从事职业");
		initActionBar();
		initView();
	}

	/**
	 * The job box is filled from the user's occupation. What is typed there is what gets saved.
	 */
	private void initView() {
		// This pairs each row with its check image. The row gets the click listener, and the image
		// is what onClick reveals.
		back = (ImageButton) findViewById(R.id.ib_back);
		back.setOnClickListener(this);
		
		et_job = (EditText) findViewById(R.id.et_job);
		et_job.setText(UserUtil.getLoginUser().getOccupation());
		rl_it = (RelativeLayout)findViewById(R.id.rl_it);
		rl_it.setOnClickListener(this);
		iv_it = (ImageView)findViewById(R.id.iv_it);
		rl_dz = (RelativeLayout)findViewById(R.id.rl_dz);
		rl_dz.setOnClickListener(this);
		iv_dz = (ImageView)findViewById(R.id.iv_dz);
		rl_fc = (RelativeLayout)findViewById(R.id.rl_fc);
		rl_fc.setOnClickListener(this);
		iv_fc = (ImageView)findViewById(R.id.iv_fc);
		rl_jr = (RelativeLayout)findViewById(R.id.rl_jr);
		rl_jr.setOnClickListener(this);
		iv_jr = (ImageView)findViewById(R.id.iv_jr);
		rl_xf = (RelativeLayout)findViewById(R.id.rl_xf);
		rl_xf.setOnClickListener(this);
		iv_xf = (ImageView)findViewById(R.id.iv_xf);
		rl_jx = (RelativeLayout)findViewById(R.id.rl_jx);
		rl_jx.setOnClickListener(this);
		iv_jx = (ImageView)findViewById(R.id.iv_jx);
		rl_sf = (RelativeLayout)findViewById(R.id.rl_sf);
		rl_sf.setOnClickListener(this);
		iv_sf = (ImageView)findViewById(R.id.iv_sf);
		rl_wb = (RelativeLayout)findViewById(R.id.rl_wb);
		rl_wb.setOnClickListener(this);
		iv_wb = (ImageView)findViewById(R.id.iv_wb);
		rl_wh = (RelativeLayout)findViewById(R.id.rl_wh);
		rl_wh.setOnClickListener(this);
		iv_wh = (ImageView)findViewById(R.id.iv_wh);
		rl_qg = (RelativeLayout)findViewById(R.id.rl_qg);
		rl_qg.setOnClickListener(this);
		iv_qg = (ImageView)findViewById(R.id.iv_qg);
		rl_yl = (RelativeLayout)findViewById(R.id.rl_yl);
		rl_yl.setOnClickListener(this);
		iv_yl = (ImageView)findViewById(R.id.iv_yl);
		rl_hg = (RelativeLayout)findViewById(R.id.rl_hg);
		rl_hg.setOnClickListener(this);
		iv_hg = (ImageView)findViewById(R.id.iv_hg);
		rl_xn = (RelativeLayout)findViewById(R.id.rl_xn);
		rl_xn.setOnClickListener(this);
		iv_xn = (ImageView)findViewById(R.id.iv_xn);
		rl_zf = (RelativeLayout)findViewById(R.id.rl_zf);
		rl_zf.setOnClickListener(this);
		iv_zf = (ImageView)findViewById(R.id.iv_zf);
		rl_xs = (RelativeLayout)findViewById(R.id.rl_xs);
		rl_xs.setOnClickListener(this);
		iv_xs = (ImageView)findViewById(R.id.iv_xs);
		rl_qt = (RelativeLayout)findViewById(R.id.rl_qt);
		rl_qt.setOnClickListener(this);
		iv_qt = (ImageView)findViewById(R.id.iv_qt);
	}

	@Override
	public void onClick(View v) {
		// A row click only makes its own image visible. No click hides another image or changes
		// et_job, so more than one image can be showing at once.
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.rl_it:
			iv_it.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_dz:
			iv_dz.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_fc:
			iv_fc.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_jr:
			iv_jr.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_xf:
			iv_xf.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_jx:
			iv_jx.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_sf:
			iv_sf.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_wb:
			iv_wb.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_wh:
			iv_wh.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_qg:
			iv_qg.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_yl:
			iv_yl.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_hg:
			iv_hg.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_xn:
			iv_xn.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_zf:
			iv_zf.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_xs:
			iv_xs.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_qt:
			iv_qt.setVisibility(View.VISIBLE);
			break;
		}
		
	}

	private void initActionBar() {
		// The text button is taken from the inherited title bar and becomes the save action.
		tv_sava = getTextButton();
		tv_sava.setText("保存");
		tv_sava.setVisibility(View.VISIBLE);
		tv_sava.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The progress dialog is shown before the request is sent. Its dismissal, if any,
				// is left to the inherited request handling.
				showProgressDialog("正在保存资料，请稍后·····");
				job = et_job.getText().toString().trim();
				// The UID comes from the inherited userInfoPreferences and falls back to the
				// literal "UID" when it is absent. The job is read again from et_job, trimmed.
				UpdateUserInfo updateUser = new UpdateUserInfo(
						userInfoPreferences.getString("UID", "UID"), name, age, et_job.getText()
								.toString().trim(), origin, sex);
				RequestNetBaseBean requestBean = new RequestNetBaseBean("", "updateUserInfo", updateUser);
				// Request code 111 is the value onHttpRequestResult checks before it applies the
				// change.
				httpRequestByPost(requestBean, 111);
			
			}
		});
		
	}
	@Override
	protected void onHttpRequestResult(String responseStr, int requestCode) {
		super.onHttpRequestResult(responseStr, requestCode);
		// The whole reply is parsed as JSON. fastjson's getIntValue gives 0 when responseCode is
		// missing, which then goes to the error branch.
		int responseCode = JSON.parseObject(responseStr).getIntValue("responseCode");
		if(responseCode==200){
			// A 200 reply carrying any other request code is ignored.
			if(requestCode == 111){
				ToastUtil.shortToast(context, "修改信息成功");
				LoginUser loginUser = UserUtil.getLoginUser();
				// The cached user is changed only after the server accepts, and it uses the box's
				// current trimmed text. updataLoginUser then stores the change.
				loginUser.setOccupation(et_job.getText().toString().trim());
				UserUtil.updataLoginUser();
				Intent intent = new Intent(context,MyInformation.class);
				context.startActivity(intent);
				finish();
			}
		}else{
			// Any non-200 code is shown as the message RequestErrUtil maps for it, and the screen
			// stays open.
			ToastUtil.shortToast(context, RequestErrUtil.getMsgByCode(responseCode));
		}
		
	}
}
