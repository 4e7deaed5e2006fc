/*
 * Lets the user set a cash-out password by entering it twice. On a match, the first entry is
 * hashed by MD5 into uppercase hex, wrapped by XmlUtil.SetCashOutPwd and sent through
 * SetCashPwdService. CashCoinActivity is then started without waiting for the reply; onResult
 * shows the server's message and onFailure shows a failure toast.
 */
package com.dradevik.dddc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dradevik.dddc.R;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.server.SetCashPwdService;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.utils.XmlUtil;

import java.security.MessageDigest;

public class SetCashPwdActivity extends BasicActivity implements
		View.OnClickListener, BaseDataService.DataServiceResponder {
	private static String TAG = "SetCashPwdActivity";
	private EditText pwd_1;
	private EditText pwd_2;
	private Button post;
	private String pwd1, pwd2;
	private String cashOutPwd;
	private Intent intent;
	private ImageButton back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		setContentView(R.layout.set_pwd);
		CommonUtil.initTitle(this, "叮叮商城");
		init();
	}

	private void init() {
		pwd_1 = (EditText) findViewById(R.id.pwd_one);
		pwd_2 = (EditText) findViewById(R.id.pwd_two);
		post = (Button) findViewById(R.id.post);
		post.setOnClickListener(this);
		back=(ImageButton)findViewById(R.id.ib_back);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.post:
			pwd1 = pwd_1.getText().toString().trim();
			pwd2 = pwd_2.getText().toString().trim();
			// MD5 returns 32 characters even for an empty string, so an empty first entry is
			// rejected only through the empty check on pwd2 together with the equality test.
			if (!TextUtils.isEmpty(MD5(pwd1))&& !TextUtils.isEmpty(pwd2) && pwd1.equals(pwd2)) {
				String md5=MD5(pwd1);
				String pwdXml=XmlUtil.SetCashOutPwd(md5);
				SetCashPwdService setCashPwd=new SetCashPwdService(this, pwdXml, "SetCashOutPwd", this);
				setCashPwd.execute();
				Intent intent=new Intent(this,CashCoinActivity.class);
				startActivity(intent);
			}else{
				CommonUtil.showToast(this, "请输入相同的提现密码");
			}
			
			break;
        case R.id.ib_back:
        	// Falls through into default, which only breaks.
        	finish();
		default:
			break;
		}
	}
	/**
	 * MessageDigest类用于为应用程序提供信息摘要算法的功能。
	 * 信息摘要是安全的单向哈希函数，它接收任意大小的数据，并输出固定长度的哈希值
	 * @param pwd
	 * @return 大写十六进制的MD5值，出错时为null
	 */
	public final static String MD5(String pwd) { 
	        //用于转换的十六进制字符 
	        char md5String[] =     { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' }; 
	        try { 
	            //使用平台的默认字符集将此 String 编码为 byte序列，并将结果存储到一个新的 byte数组中 
	            byte[] btInput = pwd.getBytes(); 
	            MessageDigest mdInst = MessageDigest.getInstance("MD5"); 
	            mdInst.update(btInput); 
	            byte[] md = mdInst.digest(); 
	            //把密文转换成十六进制的字符串形式 
	            int j = md.length; 
	            char str[] = new char[j * 2]; 
	            int k = 0; 
	            // Each digest byte yields two hex characters, so a 16-byte MD5 digest gives 32.
	            // Example: byte -89 widens to int 0xFFFFFFA7; >>> 4 gives 0x0FFFFFFA and & 0xf
	            // keeps 0xA, giving 'A'. Then -89 & 0xf is 7, so the pair is "A7". The mask drops
	            // the sign-extended bits, which would otherwise index past the table.
	            for (int i = 0; i < j; i++) { 
	                byte byte0 = md[i]; 
	                //>>>:无符号右移，取字节的高4位 
	                str[k++] = md5String[byte0 >>> 4 & 0xf]; 
	                //取字节的低4位
	                str[k++] = md5String[byte0 & 0xf]; 
	                
	            } 
	            return new String(str); 
	        } catch (Exception e) { 
	            e.printStackTrace(); 
	            return null; 
	        } 
	    }

	@Override
	public void onFailure() {
		CommonUtil.showToast(this, "设置密码失败");
	}

	@Override
	protected void onResume() {
		// Replaces the static application context with this activity on each resume.
		YztApplication.context = this;
		super.onResume();
	}

	@Override
	public void onResult(BaseDataService.DataServiceResult result) {
		if ("SetCashOutPwd".equals(result.action)) {
			// Only a 200 reply is shown; other codes produce no message here.
			if ("200".equals(result.msg)) {
				String ret = (String) result.result;
				CommonUtil.showToast(this, ret);
			}
		}
	}
}
