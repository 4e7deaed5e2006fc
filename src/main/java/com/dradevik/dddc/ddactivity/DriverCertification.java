/*
 * Collects a driver's vehicle details (plate, brand and model, color) and shows the current
 * verification status from the stored login user. Plate and model arrive from SelectChePai and
 * SelectPinPai through onActivityResult, while color is picked on a cyclic wheel inside a bottom
 * dialog. Submitting requires plate, model and color to be non-empty. It then writes all four
 * values into the stored login user, persists it, and forwards them with the user id to
 * UploadCarPic.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.LoginUser;
import com.dradevik.dddc.ddinterfaces.ConfirmListener;
import com.dradevik.dddc.ddutils.BottomDialogUtil;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.UserUtil;
import com.dradevik.dddc.ddviews.wheel.AbstractWheelAdapter;
import com.dradevik.dddc.ddviews.wheel.OnWheelChangedListener;
import com.dradevik.dddc.ddviews.wheel.WheelView;

/**
 * function: 司机认证界面
 */
public class DriverCertification extends DdBaseActivity implements View.OnClickListener {
	private TextView chepaiTextView;// 车牌号码
	private TextView pinpaiTextView;
	private TextView colorTextView;
	private TextView  statusTextView;
	/**
	 * These hold the picked values; only plate, model and color are checked before submit, so
	 * brand may still be null when passed on.
	 */
	private String chepaiString;
	private String pinpaiString;
	/**
	 * Starts empty so the color check fails until a dialog confirm copies a wheel choice in.
	 */
	private String colorString = "";
	private String xinghaoString;
	private String statusString;
	/**
	 * Last color the wheel scrolled to; it changes only on a wheel change event and is copied to
	 * colorString on confirm.
	 */
	String coler;
	/**
	 * The two arrays are parallel and indexed by wheel position: index 2 is "红色" with the red
	 * circle drawable, and both must keep the same length and order.
	 */
	private String[] colorStrings = {"白色","棕色","红色","黑色","银色","蓝色","绿色","黄色","金色"};
	private int[] colorBackgroundIds = {
			R.drawable.color_type_circle_baise,R.drawable.color_type_circle_zongse,
			R.drawable.color_type_circle_hongse,R.drawable.color_type_circle_heise,
			R.drawable.color_type_circle_yinse,R.drawable.color_type_circle_lanse,
			R.drawable.color_type_circle_luse,R.drawable.color_type_circle_huangse,
			R.drawable.color_type_circle_jinse};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drivercertification);
		initview();
		initTitlebar();
	}

	private void initview() {
		//选择车牌号
		findViewById(R.id.drivercertification_linearlayout_chepaihao).setOnClickListener(this);
		//选择品牌
		findViewById(R.id.drivercertification_linearlayout_pinpai).setOnClickListener(this);
		findViewById(R.id.drivercertification_linearlayout_color).setOnClickListener(this);
		findViewById(R.id.drivercertification_textview_ok).setOnClickListener(this);
		findViewById(R.id.drivercertification_linearlayout_certification).setOnClickListener(this);

		chepaiTextView = (TextView) findViewById(R.id.drivercertification_textview_chepaihao);
		pinpaiTextView = (TextView) findViewById(R.id.drivercertification_textview_pinpai);
		colorTextView = (TextView) findViewById(R.id.drivercertification_textview_color);
		statusTextView = (TextView) findViewById(R.id.drivercertification_textview_status);
		// Status codes map to labels; "0" and "4" both show unverified, and any other value leaves
		// the layout's default text.
		statusString = UserUtil.getLoginUser().getVstatus();
		if("0".equals(statusString)){
			statusTextView.setText("未认证");
		}
		if("1".equals(statusString)){
			statusTextView.setText("审核中");
		}if("3".equals(statusString)){
			statusTextView.setText("审核未通过");
		}
		if("4".equals(statusString)){
			statusTextView.setText("未认证");
		}	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.drivercertification_linearlayout_chepaihao:
			// The current plate is passed along so the picker can start from it; the reply is
			// matched in onActivityResult.
			Intent in = new Intent(context,SelectChePai.class);
			in.putExtra("chepai",chepaiString);
			startActivityForResult(in,111);
			break;
		case R.id.drivercertification_linearlayout_pinpai:
			Intent inte = new Intent(context,SelectPinPai.class);
			startActivityForResult(inte,222);
			break;
		//选择颜色
		case R.id.drivercertification_linearlayout_color:
			initBottomDialog();
			break;
		case R.id.drivercertification_linearlayout_certification:
			// The checks run in order plate, model, color, and the first empty one shows its toast
			// and stops submission.
			if(TextUtils.isEmpty(chepaiString)){
				ToastUtil.shortToast(context, "请选择车牌号");
				return;
			}
			if(TextUtils.isEmpty(xinghaoString)){
				ToastUtil.shortToast(context, "请选择型号");
				return;
			}
			if(TextUtils.isEmpty(colorString)){
				ToastUtil.shortToast(context, "请选择颜色");
				return;
			}
			// The stored user is updated and saved before moving on, so the vehicle fields persist
			// even if the next screen is left early.
			LoginUser loginUser = UserUtil.getLoginUser();
			loginUser.setVehicleType(pinpaiString);
			loginUser.setVehicleColor(colorString);
			loginUser.setVehicleModel(xinghaoString);
			loginUser.setLisencePlate(chepaiString);
			UserUtil.updataLoginUser();
			Intent intent = new Intent(context,UploadCarPic.class);
			intent.putExtra("chepai", chepaiString);
			intent.putExtra("xinghao",xinghaoString);
			intent.putExtra("color",colorString);
			intent.putExtra("pinpai",pinpaiString);
			// The user id is relayed from the intent that opened this screen under "userId" and
			// sent on as "userid".
			intent.putExtra("userid",getIntent().getStringExtra("userId"));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * Builds the wheel view, preselects the color currently shown, then hands the view to
	 * BottomDialogUtil and shows it.
	 */
	private void initBottomDialog() {
		View view =View.inflate(context, R.layout.activity_app_test, null);
        WheelView wheelview = (WheelView)view.findViewById(R.id.wheelview);
        CustomLayoutWheelAdapter customLayoutWheelAdapter = new CustomLayoutWheelAdapter(this, R.layout.app_test_layout);
        wheelview.setViewAdapter(customLayoutWheelAdapter);
        wheelview.addChangingListener(new OnWheelChangedListener() {
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
         coler = colorStrings[newValue];
    }
});
		// Preselection follows the label text: "红色" moves to item 2, and the placeholder "请选择"
		// starts on item 3, black.
		String selectcoler = colorTextView.getText().toString();
		if("白色".equals(selectcoler)){
			wheelview.setCurrentItem(0);
		}
		if("棕色".equals(selectcoler)){
			wheelview.setCurrentItem(1);
		}
		if("红色".equals(selectcoler)){
			wheelview.setCurrentItem(2);
		}if("黑色".equals(selectcoler)){
			wheelview.setCurrentItem(3);
		}if("银色".equals(selectcoler)){
			wheelview.setCurrentItem(4);
		}if("蓝色".equals(selectcoler)){
			wheelview.setCurrentItem(5);
		}if("绿色".equals(selectcoler)){
			wheelview.setCurrentItem(6);
		}if("黄色".equals(selectcoler)){
			wheelview.setCurrentItem(7);
		}if("金色".equals(selectcoler)){
			wheelview.setCurrentItem(8);
		}
		if("请选择".equals(selectcoler)){
			wheelview.setCurrentItem(3);
		}
		wheelview.setVisibleItems(7);
		// Cyclic with seven visible rows, so the nine colors wrap around when scrolled.
		wheelview.setCyclic(true);
		// On confirm, the label and colorString both take coler, the value set by the last wheel
		// change.
		BottomDialogUtil.getBottomSingelDialog_color(this, context, view, colorStrings, new ConfirmListener() {
			public void confirm(String data1, String data2) {
				colorTextView.setText(coler);
				colorString = coler;
			}
		});
		BottomDialogUtil.showBottomDialog();
	}
	public class CustomLayoutWheelAdapter extends AbstractWheelAdapter {
        public Context context;
        public int layoutId;
        public LayoutInflater inflater;

        public CustomLayoutWheelAdapter(Context context, int layoutId) {
            this.context = context;
            this.layoutId = layoutId;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public View getItem(int index, View convertView, ViewGroup parent) {
            // Indexes outside 0..8 yield null instead of a row; otherwise a recycled row is reused
            // and re-filled.
            if (index >= 0 && index < getItemsCount()) {
                if (convertView == null)
                    convertView = inflater.inflate(layoutId, parent, false);
                TextView textView1 = (TextView) convertView.findViewById(R.id.textView1);
                TextView textView2 = (TextView) convertView.findViewById(R.id.textView2);
				textView1.setBackgroundResource(colorBackgroundIds[index]);
				textView2.setText(colorStrings[index]);
	            return convertView;
			}
            return null;
        }

        public int getItemsCount() {
            return colorStrings.length;
        }
    }
	private void initTitlebar() {
		initTitle("车辆信息");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The branch is chosen by resultCode rather than requestCode, so the picker screens must
		// return 111 for a plate and 222 for brand and model.
		if(resultCode == 111){
			chepaiString = data.getStringExtra("chepai");
			chepaiTextView.setText(chepaiString);
		}else if(resultCode == 222){
			xinghaoString = data.getStringExtra("xinghao");
			pinpaiString = data.getStringExtra("pinpai");
			// The brand row displays the model string, while the brand is kept only in
			// pinpaiString.
			pinpaiTextView.setText(xinghaoString);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
