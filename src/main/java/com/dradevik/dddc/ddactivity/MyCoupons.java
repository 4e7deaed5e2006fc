/*
 * Shows the signed-in user's coupons in a pull-to-refresh list and opens a detail screen when a
 * row is tapped. onCreate loads page 1 with a progress dialog, and a pull-down reloads page 1.
 * Both send the same "getCoupons" POST with tag 111, and onHttpRequestResult parses the reply into
 * getCouponsList. MyCouponsAdapter then draws each row from its type and status. A tapped row's
 * position is kept in index, and a later onNewIntent marks that row's coupon as status "2" and
 * redraws the list.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.R;
import com.dradevik.dddc.application.Constants;
import com.dradevik.dddc.ddbean.GetCoupons;
import com.dradevik.dddc.ddbean.GetCouponsBean;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddutils.RequestErrUtil;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.ddviews.reflushlistview.PullToRefreshBase;
import com.dradevik.dddc.ddviews.reflushlistview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠卷和洗车劵，点击条目后查看详情。
 *
 */
public class MyCoupons extends DdBaseActivity {
	PullToRefreshListView pullToRefreshListView;
	/**
	 * Page number sent with each request as a string. refreshData sets it back to 1, and
	 * onHttpRequestErr steps it down by one when it is above 1.
	 */
	private int pageindex = 1;
	private TextView useRule;
	private List<GetCouponsBean> getCouponsList = new ArrayList<>();
	private MyCouponsAdapter adapter = new MyCouponsAdapter();
	private Boolean isHasData = true;
	/**
	 * While false, a successful reply replaces the list instead of being appended to it. The shown
	 * code only ever sets it to false.
	 */
	private Boolean isLoadMoreData = false;
	private String isSuccess;
	private String userCouponId;
	private String couponStatus;
	/**
	 * Position of the last tapped row. It stays -1 until a row is clicked, and onNewIntent reads
	 * it to choose which coupon to update.
	 */
	private int index = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_coupons_list);
		initTitle("我的券");
		initListview(); // 初始化listview
		requestNet(); // 请求网络
	}

	private void initListview() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.my_coupons_list);
		pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap on an empty list is ignored, so get(position) is only reached when the
				// list holds items.
				if (getCouponsList.size() != 0) {
					// 首先给第二页传递必要的数据
					Intent intent = new Intent(context,CouponDetail.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("key", getCouponsList.get(position));
					intent.putExtras(bundle);
					// Besides the serialized bean passed under "key", the coupon id is also
					// written to the shared Constants field before the detail screen starts.
					Constants.userCouponId = getCouponsList.get(position).getUserCouponId();
					startActivity(intent);
					index = position;
				}
			}
		});
		pullToRefreshListView.setPullLoadEnabled(false);// 上拉加载关闭
		pullToRefreshListView.setScrollLoadEnabled(false);// 滚动翻页加载关闭
		pullToRefreshListView.setPullRefreshEnabled(true);// 下拉刷新开启
		pullToRefreshListView.getRefreshableView().setAdapter(adapter);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing the flag makes the pull-down reply replace the current rows rather than
				// add to them.
				isLoadMoreData = false;
				// 刷新数据操作
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});

	}

	/**
	 * Turns the base activity's text button into a visible "计费规则" button whose click only shows a
	 * short toast.
	 */
	private void initActionBar() {
		useRule = getTextButton();
		useRule.setText("计费规则");
		useRule.setVisibility(View.VISIBLE);
		useRule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtil.shortToast(context, "确定后修改");
			}
		});
	}

	/**
	 * Sends the same request as requestNet but resets to page 1 first and opens no progress
	 * dialog.
	 */
	private void refreshData() {
		pageindex = 1;
		// The UID comes from user preferences, with "uid" when the key is unset, and is sent with
		// "10" and the page number, all as strings.
		GetCoupons getCoupons = new GetCoupons(userInfoPreferences.getString("UID","uid"), "10", pageindex + "");
		RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("","getCoupons",getCoupons);
		// Tag 111 routes the reply to the list-filling branch of onHttpRequestResult.
		httpRequestByPost(requestNetBaseBean, 111);
	}

	private void requestNet() {
		showProgressDialog("正在加载数据，请稍后···");
		GetCoupons getCoupons = new GetCoupons(userInfoPreferences.getString("UID","uid"), "10", pageindex + "");
		RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("","getCoupons",getCoupons);
		httpRequestByPost(requestNetBaseBean, 111);
	}


	/**
	 * Sets the last tapped coupon to status "2", which getView draws with the activated background
	 * and "(已激活)". It depends on a row having been clicked first so that index is a real position.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		getCouponsList.get(index).setCouponStatus("2");
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the "userCouponId" entry from user preferences when the screen is destroyed.
		userInfoPreferences.edit().remove("userCouponId").commit();
	}

	class MyCouponsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return getCouponsList.size();
		}

		@Override
		public Object getItem(int position) {
			return getCouponsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView through its ViewHolder tag. Each row is then styled by coupon type
		 * ("1" or "2") and status ("1" to "4").
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.my_coupons_item, null);
				holder = new ViewHolder();
				holder.rl_my_coupons = (RelativeLayout) convertView.findViewById(R.id.rl_my_coupons);
				holder.xichequan = (TextView) convertView.findViewById(R.id.tv_xichequan);
				holder.jihuo = (TextView) convertView.findViewById(R.id.tv_jihuo);
				holder.end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
				holder.daijinquan = (TextView) convertView.findViewById(R.id.tv_daijinquan);
				holder.money = (ImageView) convertView.findViewById(R.id.iv_money);
				holder.coupon_money = (TextView) convertView.findViewById(R.id.tv_coupon_money);
				holder.jihuo_yhq = (TextView) convertView.findViewById(R.id.tv_jihuo_yhq);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			GetCouponsBean getCouponsBean = getCouponsList.get(position);

			// Type "1" rows use xichequan and type "2" rows use chuxingquan. For example, type "2"
			// with status "3" gets the youhuiquan_weijihuo background, the coupon money and
			// "(已使用)". A type or status outside these values leaves a recycled row showing
			// whatever it held before.
			if ("1".equals(getCouponsBean.getCouponType())) {
				if ("1".equals(getCouponsBean.getCouponStatus())) {
					xichequan(holder, R.drawable.xichequan_weijihuo, "(未激活)",
							"有效期至" + getCouponsBean.getExpiredTime());
				} else if ("2".equals(getCouponsBean.getCouponStatus())) {
					xichequan(holder, R.drawable.xichequan_yijihuo, "(已激活)",
							"有效期至" + getCouponsBean.getExpiredTime());
				} else if ("3".equals(getCouponsBean.getCouponStatus())) {
					xichequan(holder, R.drawable.xichequan_weijihuo, "(已使用)",
							"有效期至" + getCouponsBean.getExpiredTime());
				}else if ("4".equals(getCouponsBean.getCouponStatus())) {
					xichequan(holder, R.drawable.xichequan_weijihuo, "(已失效)",
							"有效期至" + getCouponsBean.getExpiredTime());
				}
			} else if ("2".equals(getCouponsBean.getCouponType())) {
				if ("1".equals(getCouponsBean.getCouponStatus())) {
					chuxingquan(holder, R.drawable.youhuiquan_weijihuo, getCouponsBean.getCouponMoney(), "(未激活)",
							"有效期至" + getCouponsBean.getExpiredTime());
				} else if ("2".equals(getCouponsBean.getCouponStatus())) {
					chuxingquan(holder, R.drawable.youhuiquan_yijihuo, getCouponsBean.getCouponMoney(), "(已激活)",
							"有效期至" + getCouponsBean.getExpiredTime());
				} else if ("3".equals(getCouponsBean.getCouponStatus())) {
					chuxingquan(holder, R.drawable.youhuiquan_weijihuo, getCouponsBean.getCouponMoney(), "(已使用)",
							"有效期至" + getCouponsBean.getExpiredTime());
				} else if("4".equals(getCouponsBean.getCouponStatus())){
					chuxingquan(holder, R.drawable.youhuiquan_weijihuo, getCouponsBean.getCouponMoney(), "(已失效)",
							"有效期至" + getCouponsBean.getExpiredTime());
				}

			}
			return convertView;
		}

		/**
		 * 出行券的方法
		 */
		private void chuxingquan(ViewHolder holder, int resId, String money, String jihuo_text,
				String end_text) {
			// Sets each view that xichequan also changes, but to the opposite visibility. This way
			// a recycled row never keeps the other coupon kind's fields.
			holder.rl_my_coupons.setBackgroundResource(resId);
			holder.daijinquan.setVisibility(View.VISIBLE);
			holder.xichequan.setVisibility(View.GONE);
			holder.money.setVisibility(View.VISIBLE);
			holder.coupon_money.setVisibility(View.VISIBLE);
			holder.coupon_money.setText(money);
			holder.jihuo.setVisibility(View.GONE);
			holder.jihuo_yhq.setVisibility(View.VISIBLE);
			holder.jihuo_yhq.setText(jihuo_text);
			holder.end_time.setText(end_text);
		}

		/**
		 * 洗车券的方法
		 */
		private void xichequan(ViewHolder holder, int resId, String jihuo_text, String end_text) {
			holder.rl_my_coupons.setBackgroundResource(resId);
			holder.xichequan.setVisibility(View.VISIBLE);
			holder.daijinquan.setVisibility(View.GONE);
			holder.money.setVisibility(View.GONE);
			holder.coupon_money.setVisibility(View.GONE);
			holder.jihuo.setVisibility(View.VISIBLE);
			holder.jihuo.setText(jihuo_text);
			holder.jihuo_yhq.setVisibility(View.GONE);
			holder.end_time.setText(end_text);
		}

		class ViewHolder {
			private RelativeLayout rl_my_coupons;
			private TextView xichequan;
			private TextView jihuo;
			private TextView end_time;
			private TextView daijinquan;
			private ImageView money;
			private TextView coupon_money;
			private TextView jihuo_yhq;
		}
	}

	@Override
	protected void onHttpRequestErr(String response, int tag) {
		super.onHttpRequestErr(response, tag);
		// Undoes the page step of a failed request so the next one asks for the same page again.
		// Page 1 is never lowered.
		if (pageindex != 1) {
			pageindex--;
		}
		Tool.refreshListView(pullToRefreshListView, 10);
	}

	@Override
	protected void onHttpRequestResult(String response, int tag) {
		super.onHttpRequestResult(response, tag);
		List<GetCouponsBean> getCoupons =null ;
		JSONObject jsonObject = JSON.parseObject(response);
		int resCode = jsonObject.getIntValue("responseCode");
		// fastjson's getIntValue gives 0 for a missing code, so that also lands here. On any
		// non-200 code the list is left unchanged and the pull is ended.
		if (resCode != 200) {
			ToastUtil.shortToast(context, RequestErrUtil.getMsgByCode(resCode));
			Tool.refreshListView(pullToRefreshListView, 10);
		} else {
			if (tag == 111) {
				JSONArray jsonArray = jsonObject.getJSONArray("responseBody");
				// A reply with no "responseBody" array counts as zero coupons, so a refresh
				// empties the list.
				if (jsonArray == null) {
					getCoupons = new ArrayList<>();
				} else {
					getCoupons = JSON.parseArray(jsonArray.toJSONString(),
							GetCouponsBean.class);
					// Once the loop ends, userCouponId and couponStatus hold the values of the
					// last parsed coupon. If the parsed list is empty, they are left unchanged.
					for(int i=0;i<getCoupons.size();i++){
						userCouponId = getCoupons.get(i).getUserCouponId();
						couponStatus = getCoupons.get(i).getCouponStatus();
					}
					
				}
				// Clearing comes before addAll, so a pull-down or first load shows only the new
				// page.
				if (!isLoadMoreData) {
					getCouponsList.clear();
				}
				if (getCouponsList == null) {
					Tool.refreshListView(pullToRefreshListView, getCouponsList.size());
				}else {
					getCouponsList.addAll(getCoupons);
					adapter.notifyDataSetChanged();
					// Ends the pull-to-refresh state and passes the new row count after the
					// adapter has been notified.
					Tool.refreshListView(pullToRefreshListView, getCouponsList.size());
				}
			}
		}
	}
}
