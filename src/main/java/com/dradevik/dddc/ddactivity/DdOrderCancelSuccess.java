/*
 * Tells the user that the order whose id arrives in the "oid" extra was cancelled, and that the
 * fee goes back to their account after platform review. Both the title-bar back and the hardware
 * back key start the main screen.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.ddutils.Tool;

public class DdOrderCancelSuccess extends DdBaseActivity {
    private TextView orderId;
    private Intent intent;
    private String oidString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_ordercancel_success);
        initTitle("订单取消");
        intent = new Intent();
        intent = getIntent();
        oidString = intent.getStringExtra("oid");
        Tool.dingdingLog("订单id" + oidString);
        orderId = (TextView) findViewById(R.id.tv_orderid);
        orderId.setText("您的订单" + oidString + "已取消，平台审核后将把费用返还到您账户中。");
    }

    @Override
    public void onBack() {
        Intent intent = new Intent(this, DdMainActivity.class);
        startActivity(intent);
        super.onBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed after the main screen is started, so the default back handling does not
        // run; every other key goes to the superclass.
        boolean consum = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(this, DdMainActivity.class);
                startActivity(intent);
                consum = true;
                break;
            default:
                consum = super.onKeyDown(keyCode, event);
                break;
        }
        return consum;
    }
}
