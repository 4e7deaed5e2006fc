/*
 * Shows exchangeable products and runs the exchange flow for them. Each row's pay button stores
 * its row position in its tag, and a click opens a confirm dialog through CommonUtil and saves
 * that position in tag. confirm(1) then builds a pay request for that product with XmlUtil.pay and
 * sends it with PayService. The adapter is its own responder: onResult toasts the server text and
 * broadcasts YztApplication.ACTION when msg is "200". Only the first row shows the kinds header,
 * and onTouch consumes touches on it.
 */
package com.dradevik.dddc.adpter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.server.PayService;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.utils.XmlUtil;
import com.dradevik.dddc.utils.loader.ImageLoader;
import com.dradevik.dddc.view.RoundedImageView;
import com.dradevik.dddc.vo.Production;
import com.dradevik.dddc.vo.UserInfo;

import java.util.List;

public class ProductionAdapter extends BaseAdapter implements
		View.OnTouchListener, View.OnClickListener, BaseDataService.DataServiceResponder,
		CommonUtil.DialogInterface {
	/**
	 * Points at the holder of the row bound most recently and is read only inside getView.
	 */
	private ViewHolder holder;
	private List<Production> list;
	private Context context;
	private ImageLoader loader;
	private SharedPreferences sp;
	/**
	 * The dialog for the exchange in progress; confirm and cancel both dismiss it.
	 */
	private Dialog dialog;
	/**
	 * Position of the product whose pay button was clicked last; confirm reads it to pick the
	 * product.
	 */
	private int tag;

	public ProductionAdapter(List<Production> list, Context context,
			SharedPreferences sp) {
		this.list = list;
		this.context = context;
		this.sp = sp;
		loader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {

		// getItem and getItemId carry no data, so callers must index list themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.goods_item, null);
			holder.head = (RoundedImageView) convertView
					.findViewById(R.id.iv_head);
			holder.kinds = (TextView) convertView.findViewById(R.id.tv_kinds);
			holder.llKinds = (LinearLayout) convertView
					.findViewById(R.id.ll_kinds);
			holder.rlGoods = (RelativeLayout) convertView
					.findViewById(R.id.rl_goods);
			holder.money = (Button) convertView.findViewById(R.id.btn_pay);
			// The adapter is the click listener for every pay button; it learns which row from the
			// button's tag.
			holder.money.setOnClickListener(this);
			holder.noPay = (Button) convertView.findViewById(R.id.btn_pay_no);

			holder.title = (TextView) convertView
					.findViewById(R.id.tv_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows must carry their current position
		holder.money.setTag(position);

		Production goods = list.get(position);
		// Only row 0 shows the kinds header; the else branch hides it again on recycled rows.
		if (position == 0) {
			holder.llKinds.setVisibility(View.VISIBLE);
		} else {
			holder.llKinds.setVisibility(View.GONE);
		}
		// If the user's balance is below the item's number, the disabled noPay button replaces
		// pay. If either value fails to parse, the pay button is shown and the server decides.
		try{
			int cur = Integer.parseInt(UserInfo.sharedUserInfo().ddb);
			int goodNum = Integer.parseInt(goods.getCommodityNum());
			if (cur < goodNum) {
				holder.money.setVisibility(View.GONE);
				holder.noPay.setVisibility(View.VISIBLE);
			} else {
				holder.money.setVisibility(View.VISIBLE);
				holder.noPay.setVisibility(View.GONE);
			}
		}catch(Exception e){
			holder.money.setVisibility(View.VISIBLE);
			holder.noPay.setVisibility(View.GONE);
		}
		
		// Set on every bind; onTouch returns true for this view, so its touches go no further.
		holder.llKinds.setOnTouchListener(this);
		holder.title.setText(goods.getCommodityName());
		holder.money.setText(goods.getCurrencyAmoun());
		holder.noPay.setText(goods.getCurrencyAmoun());
		loader.DisplayImage(goods.getAvatar(), holder.head);
		return convertView;
	}

	class ViewHolder {
		LinearLayout llKinds;
		RoundedImageView head;
		TextView kinds;
		TextView title;
		Button money;
		Button noPay;
		RelativeLayout rlGoods;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true only for ll_kinds, consuming the touch; touches on any other view are
		// passed on.
		switch (v.getId()) {
		case R.id.ll_kinds:
			return true;
		default:
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay:
			// Dialog code 1 comes back through confirm or cancel, and both of them dismiss the
			// dialog.
			dialog = CommonUtil.myDialogWhite(context, "确定兑换吗？", 1, this,
					"", "", "", "", "");
			dialog.show();
			// The tag is the position set in getView, for example 2 when the third row's button is
			// pressed.
			tag = (Integer) v.getTag();
			
			break;
		default:
			break;
		}

	}

	@Override
	public void onFailure() {
		CommonUtil.showToast(context, "网络异常");
	}

	@Override
	public void onResult(BaseDataService.DataServiceResult result) {
		// A msg of "200" counts as success. result.result is shown as a toast in both cases, but
		// only success broadcasts ACTION.
		if ("200".equals(result.msg)) {
			CommonUtil.showToast(context, (String) result.result);
			context.sendBroadcast(new Intent(YztApplication.ACTION));
		} else {
			CommonUtil.showToast(context, (String) result.result);
		}

	}

	@Override
	public void confirm(int code) {
		switch (code) {
		case 1:
			// Uses the position saved in onClick; the request carries "1", the product's currency
			// amount and its cid.
			Production pro = list.get(tag);
			String xml = XmlUtil.pay("1", pro.getCurrencyAmoun(),
					pro.getCid());
			// This adapter is passed as the responder, so the server reply comes back to onResult.
			PayService pay = new PayService(this, xml, "Pay", context);
			pay.execute();
			dialog.dismiss();
			break;
		}

	}

	@Override
	public void cancel(int code) {
		switch (code) {
		case 1:
			dialog.dismiss();
			break;
		}

	}
}
