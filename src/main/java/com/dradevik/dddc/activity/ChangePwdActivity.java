/*
 * Screen for changing the login password from two input fields. Confirm goes ahead only when both
 * fields are non-empty and differ. It then builds the request with XmlUtil.changePwd and sends it
 * through ChangePwdServer under the action "ChangePwd", with this activity as the responder. A
 * reply with code "200" shows the returned text as a toast. Other codes show nothing, and
 * onFailure shows a fixed failure toast.
 */
package com.dradevik.dddc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.server.ChangePwdServer;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.utils.XmlUtil;

/**
 * 修改密码页面
 */
public class ChangePwdActivity extends BasicActivity implements View.OnClickListener,BaseDataService.DataServiceResponder {

    
    private Button confirm;
    private ImageButton back;
    private EditText etPwdone;
    private EditText etPwdtwo;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	addActivity(this);
	setContentView(R.layout.activity_password);
	initViews();
    }

    private void initViews() {
	confirm = (Button) findViewById(R.id.ib_confirm);
	confirm.setOnClickListener(this);
	etPwdone = (EditText) findViewById(R.id.et_pwd_one);
	etPwdtwo = (EditText) findViewById(R.id.et_pwd_two);
	back = (ImageButton) findViewById(R.id.ib_back);
	back.setOnClickListener(this);
	title = (TextView) findViewById(R.id.tv_title);
	title.setText("修改密码");
	
    }

    @Override
    protected void onResume() {
	YztApplication.context = this;
	super.onResume();
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.ib_confirm:
	    // The first field is not trimmed but the second is, so "abc " and "abc" count as different
	    // and pass the check.
	    String one = etPwdone.getText().toString();
	    String two = etPwdtwo.getText().toString().trim();
	    if (!TextUtils.isEmpty(one) && !TextUtils.isEmpty(two)
		    && !one.equals(two)) {
	    // Reads the second field again, giving the same trimmed value as two.
	    String xml = XmlUtil.changePwd(one, etPwdtwo.getText().toString().trim());
	    ChangePwdServer changePwd = new ChangePwdServer(this, xml, "ChangePwd", this);
	    changePwd.execute();
	    	
	    }else {
		CommonUtil.showToast(this, "请输入不同的新密码和旧密码");
	    }

	    break;
	case R.id.ib_back:
	    finish();
	    break;
	default:
	    break;
	}
    }

   

    public void onFailure() {
	CommonUtil.showToast(this, "修改密码失败");
    }

    @Override
    public void onResult(BaseDataService.DataServiceResult result) {
	// Only msg is checked, not the action, and a non-"200" code is shown to no one.
	if (result.msg.equals("200")) {
	    CommonUtil.showToast(this, (String) result.result);
	}
    }

    

}
