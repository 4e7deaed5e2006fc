/*
 * Checks the user's cash-out password before a cash-out. On confirm, the trimmed input is
 * MD5-hashed into 32 uppercase hex characters and wrapped by XmlUtil. It is sent through
 * ValidateCashOutPwdServer under the action "ValidateCashOutPwd", with this activity as the
 * responder. onResult then opens CashCoinActivity on code "200" and shows a toast otherwise.
 * onResume points YztApplication.context at this activity before calling the superclass.
 */
package com.dradevik.dddc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dradevik.dddc.R;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.server.ValidateCashOutPwdServer;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.utils.XmlUtil;

import java.security.MessageDigest;

/**
 * 提现密码验证页面
 */
public class CashOutVerifyActivity extends BasicActivity implements View.OnClickListener,
	BaseDataService.DataServiceResponder {
    private ImageButton back;
    private Button pwd_sure;
    private EditText et_pwd;
    private String pwd;
    private String cashOutPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.out_record_verify);
	CommonUtil.initTitle(this, "提现认证");
	init();
    }

    private void init() {
	et_pwd = (EditText) findViewById(R.id.edit_pwd);
	pwd_sure = (Button) findViewById(R.id.pwd_sure);
	pwd_sure.setOnClickListener(this);
	back = (ImageButton) findViewById(R.id.ib_back);
	back.setOnClickListener(this);

    }

    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.ib_back:
	    finish();
	    break;
	case R.id.pwd_sure:
	    Log.i("验证密码", "" + pwd_sure);
	    // The text is only trimmed, with no length or empty check, so an empty field is hashed and
	    // sent as is.
	    pwd = et_pwd.getText().toString().trim();
	   // The request carries only the hex digest of the typed text, not the text itself.
	   String xml = XmlUtil.ValidateCashOutPwd(MD5(pwd));
	   ValidateCashOutPwdServer validateServer = new ValidateCashOutPwdServer(this, xml, "ValidateCashOutPwd", this);
	   validateServer.execute();
	    
	    
	    break;
	default:
	    break;
	}
    }

    /**
     * 计算MD5摘要，返回大写十六进制字符串，失败时返回null
     */
    public final static String MD5(final String pwd) {
	char md5String[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
		'A', 'B', 'C', 'D', 'E', 'F' };
	try {
	    // getBytes() uses the platform default charset, so the digest of non-ASCII input depends
	    // on that charset.
	    byte[] btInput = pwd.getBytes();
	    MessageDigest mdInst = MessageDigest.getInstance("MD5");
	    mdInst.update(btInput);
	    byte[] md = mdInst.digest();

	    int j = md.length;
	    char str[] = new char[j * 2];
	    int k = 0;
	    for (int i = 0; i < j; i++) {
		byte byte0 = md[i];
		// Each digest byte becomes two characters, high nibble first; the & 0xf drops sign
		// extension, so byte 0xA7 gives 'A' then '7', and 16 bytes give 32 characters.
		str[k++] = md5String[byte0 >>> 4 & 0xf];
		str[k++] = md5String[byte0 & 0xf];
	    }
	    return new String(str);
	} catch (Exception e) {
	    e.printStackTrace();
	}
	// Reached when the digest fails or pwd is null, since the NullPointerException from getBytes
	// is caught too.
	return null;
    }


    public void onFailure() {
	CommonUtil.showToast(this, "请输入正确的提现密码");
    }

    @Override
    protected void onResume() {
	YztApplication.context = this;
	super.onResume();
    }

    @Override
    public void onResult(BaseDataService.DataServiceResult result) {
	// Replies for any other action are ignored.
	if ("ValidateCashOutPwd".equals(result.action)) {
	    if ("200".equals(result.msg)) {
		Intent intent = new Intent(this,CashCoinActivity.class);
		startActivity(intent);
		 // The success toast shows the server's result text, cast to String.
		 CommonUtil.showToast(this,(String) result.result);
	    }else {
		CommonUtil.showToast(this,"请输入正确的密码");
	    }
	}
	
    }
    
   

}
