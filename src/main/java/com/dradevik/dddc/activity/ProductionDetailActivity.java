/*
 * Shows a product passed in the launching intent and lets the user exchange it. onCreate binds
 * views from the Production extra, sets the confirm button's clickability from whether the current
 * balance covers the item's number, then requests the detail from the server. Tapping confirm
 * opens a dialog whose confirm callback sends a Pay request, and onResult shows the Pay reply as a
 * toast.
 */
package com.dradevik.dddc.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.server.GetCommodityDetail;
import com.dradevik.dddc.server.PayService;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.utils.XmlUtil;
import com.dradevik.dddc.utils.loader.ImageLoader;
import com.dradevik.dddc.vo.Production;
import com.dradevik.dddc.vo.UserInfo;

public class ProductionDetailActivity extends BasicActivity implements
		BaseDataService.DataServiceResponder, View.OnClickListener, CommonUtil.DialogInterface {
	private Button confirm;
	private TextView title;
	private TextView des;
	private TextView content;
	private Production pro;
	private Dialog dialog;
	private ImageView pic;
	private ImageButton back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		setContentView(R.layout.production_detail);
		initViews();
		// Must follow initViews, which sets pro and confirm.
		initMoney();
		getDetail();

	}

	/**
	 * Example: balance "30" and item number "50" make the button unclickable, while "50" and "50"
	 * keep it clickable. If either string is not an integer, the exception is swallowed and the
	 * button keeps the clickable state the layout gave it.
	 */
	private void initMoney() {
		try {
			int curMoney = Integer.parseInt(UserInfo.sharedUserInfo().ddb);
			int goodsMoney = Integer.parseInt(pro.getCommodityNum());
			if (curMoney < goodsMoney) {
				confirm.setClickable(false);
			} else {
				confirm.setClickable(true);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		// Publishes this activity through a static field before resuming, replacing whatever
		// activity set it last.
		YztApplication.context = this;
		super.onResume();
	}

	private void initViews() {
		pro = (Production) getIntent().getSerializableExtra("production");
		back = (ImageButton) findViewById(R.id.ib_back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText(pro.getCommodityName());
		pic = (ImageView) findViewById(R.id.iv_pic);
		ImageLoader loader = new ImageLoader(this);
		loader.DisplayImage(pro.getLogo(), pic);
		des = (TextView) findViewById(R.id.tv_description);
		des.setText(pro.getCommodityName());
		content = (TextView) findViewById(R.id.tv_content);
		content.setText(pro.getDescription());
		confirm = (Button) findViewById(R.id.btn_confirm);
		confirm.setOnClickListener(this);
	}

	private void getDetail() {
		String requestStr = XmlUtil.getGoodsDetail(pro.getCid());
		GetCommodityDetail getDetail = new GetCommodityDetail(this, requestStr,
				"GetCommodityDetail", this);
		getDetail.execute();
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onResult(BaseDataService.DataServiceResult result) {
		// The action string passed to each service constructor comes back in result.action and
		// selects the branch.
		if ("GetCommodityDetail".equals(result.action)) {
			if (result.msg.equals("200")) {
				Production p = (Production) result.result;

			}
		} else if ("Pay".equals(result.action)) {
			// Both the success and the failure payloads are shown as toast text, so the server's
			// message reaches the user either way.
			if ("200".equals(result.msg)) {
				String sucess = (String) result.result;
				CommonUtil.showToast(this, sucess);
			} else {
				String error = (String) result.result;
				CommonUtil.showToast(this, error);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			dialog = CommonUtil.myDialogWhite(this, "确定兑换吗？", 0, this,
					"", "", "", "", "");
			dialog.show();
			break;
		case R.id.ib_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void confirm(int flag) {
		switch (flag) {
		case 0:
			String requestStr = XmlUtil.pay("1", pro.getCurrencyAmoun(),
					pro.getCid());
			PayService pay = new PayService(this, requestStr, "Pay", this);
			pay.execute();
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void cancel(int flag) {
		switch (flag) {
		case 0:
			dialog.dismiss();
			break;

		default:
			break;
		}
	}

}
