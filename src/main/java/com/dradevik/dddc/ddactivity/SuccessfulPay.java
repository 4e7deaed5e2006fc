/*
 * Shows the dd_successfulpay screen and makes both the title-bar back action and the hardware back
 * key open DdMainActivity.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dradevik.dddc.R;

/**
 * 提现认证
 */
public class SuccessfulPay extends DdBaseActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_successfulpay);
        initTitle("提现认证");
  }

    //返回键进入主页面
    @Override
    public void onBack() {
        Intent intent = new Intent(this,DdMainActivity.class);
        startActivity(intent);
        super.onBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so default handling does not also run and only
        // DdMainActivity is started.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this,DdMainActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
