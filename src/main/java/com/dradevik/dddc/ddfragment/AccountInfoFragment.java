/*
 * Shows a paged list of either balance entries or withdrawal records, chosen by the requestType
 * string given to newInstance. onCreateView wires a list that loads more only on pull-up and posts
 * page 1; each pull-up raises pageindex and posts the next page, both with request id 123.
 * onHttpRequestResult appends parsed rows to datas or withdraw and notifies the single adapter,
 * while failures step pageindex back so the next pull-up repeats that page.
 */
package com.dradevik.dddc.ddfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.DdDetailBean;
import com.dradevik.dddc.ddbean.DdDetailEntityBean;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddbean.Withdrawdetail;
import com.dradevik.dddc.ddutils.RequestErrUtil;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.ddviews.reflushlistview.PullToRefreshBase;
import com.dradevik.dddc.ddviews.reflushlistview.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 账户明细列表：收支明细或提现记录
 */
public class AccountInfoFragment extends DdBaseFragment {
	private View convertView;
	/**
	 * Context of the hosting activity, set in newInstance and again when the view is created.
	 */
	private Context context;
	/**
	 * Page number of the latest request, starting at 1; raised before each load-more and lowered
	 * on failure, but never below 1.
	 */
	private int pageindex = 1;
	private LinearLayout mingxi_default;
	private LinearLayout mingxi_fragment_ll;
	PullToRefreshListView pullToRefreshListView;
	private MyDetailAdapter adapter = new MyDetailAdapter();
	/**
	 * Filled only when requestType is "getUserBalanceList", as withdraw is only for
	 * "getUserDepositList"; rows are appended and never cleared, so pages accumulate.
	 */
	private List<DdDetailBean> datas = new ArrayList<>();
	private List<Withdrawdetail> withdraw = new ArrayList<>();
	/**
	 * Sent as the request's second argument and also used by the result handler and adapter to
	 * pick a list; any other value parses no rows and the adapter falls back to withdraw.
	 */
	private String requestType;

	/**
	 * The type goes into both the field and the arguments bundle; onCreateView reads it from the
	 * bundle, which the framework keeps when it recreates the fragment.
	 */
	public static AccountInfoFragment newInstance(Context t, String Type) {
		AccountInfoFragment fragment = new AccountInfoFragment();
		fragment.requestType = Type;
		Bundle args = new Bundle();
		args.putString("requestType", Type);
		fragment.setArguments(args);
		fragment.context = t;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		context = getActivity();
		requestType = getArguments().getString("requestType");
		View view = inflater.inflate(R.layout.dd_mingxi, null);
		mingxi_default = (LinearLayout) view.findViewById(R.id.mingxi_default);
		mingxi_fragment_ll = (LinearLayout) view
				.findViewById(R.id.mingxi_fragment_ll);
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.mingxi_fragment_list);

		initListview();
		requestNet();
		return view;
	}

	private void initListview() {

		pullToRefreshListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
					}
				});

		// More rows load by pulling up or scrolling to the end, and pull-down refresh is off, so
		// onPullDownToRefresh does nothing and the list only grows.
		pullToRefreshListView.setPullLoadEnabled(true);
		pullToRefreshListView.setScrollLoadEnabled(true);
		pullToRefreshListView.setPullRefreshEnabled(false);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 不需要下拉刷新
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadMoreData();
					}
				});

		pullToRefreshListView.getRefreshableView().setAdapter(adapter);
	}

	/**
	 * 加载更多数据
	 */
	private void loadMoreData() {
		// The page is raised before the request is built so the bean carries the new number; after
		// page 1 a pull-up sends 2, and if that fails pageindex returns to 1 and the next pull-up
		// sends 2 again.
		pageindex++;
		DdDetailEntityBean ddDetailEntityBean = new DdDetailEntityBean();
		ddDetailEntityBean.setPageIndex(pageindex);
		ddDetailEntityBean.setPageSize(10);
		// Sends an empty user id when no UID is stored in preferences.
		ddDetailEntityBean.setUserId(userInfoPreferences.getString("UID", ""));
		RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("",
				requestType, ddDetailEntityBean);
		// Uses the same id 123 as the first load, so the result handler treats both alike and
		// appends to the existing rows.
		httpRequestByPost(requestNetBaseBean, 123);
	}

	/**
	 * 请求网络，获取明细数据
	 */
	private void requestNet() {
		showProgressDialog("正在加载数据。。。");
		DdDetailEntityBean ddDetailEntityBean = new DdDetailEntityBean();
		ddDetailEntityBean.setPageIndex(pageindex);
		ddDetailEntityBean.setPageSize(10);
		ddDetailEntityBean.setUserId(userInfoPreferences.getString("UID", ""));
		RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("",
				requestType, ddDetailEntityBean);
		httpRequestByPost(requestNetBaseBean, 123);
	}

	@Override
	protected void onHttpRequestResult(String response, int requestId) {
		super.onHttpRequestResult(response, requestId);
		JSONObject jsonObject = JSON.parseObject(response);
		// fastjson's getIntValue gives 0 for a missing responseCode, which takes the failure
		// branch below.
		int resCode = jsonObject.getIntValue("responseCode");
		if (resCode == 200) {
			if (requestId == 123) {
				mingxi_fragment_ll.setVisibility(View.VISIBLE);
				mingxi_default.setVisibility(View.GONE);
				JSONArray jsonArray = jsonObject.getJSONArray("responseBody");
				// A null body means this page had no rows; the empty-state view replaces the list
				// only when both lists are still empty, so earlier pages stay visible.
				if (jsonArray == null) {
					if (datas.isEmpty() && withdraw.isEmpty()) {
						mingxi_fragment_ll.setVisibility(View.GONE);
						mingxi_default.setVisibility(View.VISIBLE);
					}
					Tool.refreshListView(pullToRefreshListView, 0);
				} else {
					if (requestType.equals("getUserBalanceList")) {
						// The array is re-serialized and parsed into the bean class matching
						// requestType, then appended; the page's own size, not the total, goes to
						// Tool.refreshListView.
						List<DdDetailBean> list = JSON.parseArray(
								jsonArray.toJSONString(), DdDetailBean.class);
						datas.addAll(list);
						adapter.notifyDataSetChanged();
						Tool.refreshListView(pullToRefreshListView,
								list.size());
					}else if(requestType.equals("getUserDepositList")){
						List<Withdrawdetail> list = JSON.parseArray(
								jsonArray.toJSONString(), Withdrawdetail.class);
						withdraw.addAll(list);
						adapter.notifyDataSetChanged();
						Tool.refreshListView(pullToRefreshListView,
								list.size());
					}
				}

			}
		} else {
			// A non-200 code lowers pageindex like onHttpRequestErr does.
			if (pageindex != 1) {
				pageindex--;
			}
			ToastUtil.shortToast(context,
					RequestErrUtil.getMsgByCode(resCode));
			Tool.refreshListView(pullToRefreshListView, 10);
		}
	}

	@Override
	protected void onHttpRequestErr() {
		super.onHttpRequestErr();
		// A network failure steps back one page unless on page 1, e.g. from 3 to 2, so the next
		// pull-up asks for page 3 again.
		if (pageindex != 1) {
			pageindex--;
		}
		Tool.refreshListView(pullToRefreshListView, 10);
	}

	/**
	 * Every method checks requestType, which no shown code changes after onCreateView, so the
	 * adapter reads one list for the fragment's lifetime.
	 */
	private class MyDetailAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return requestType.equals("getUserBalanceList") ? datas.size() : withdraw.size();
		}

		@Override
		public Object getItem(int position) {
			return requestType.equals("getUserBalanceList") ? datas.get(position) : withdraw.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated and its five text views cached in a ViewHolder tag; recycled
			// rows reuse that holder and only get their texts and visibility rewritten.
			if (convertView == null) {
				holder = new ViewHolder();// 获取ViewHolder实例
				convertView = View
						.inflate(context, R.layout.detail_item, null);
				holder.item_tv_money = (TextView) convertView
						.findViewById(R.id.item_tv_money);
				holder.item_tv_name = (TextView) convertView
						.findViewById(R.id.item_tv_name);
				holder.item_tv_time = (TextView) convertView
						.findViewById(R.id.item_tv_time);
				holder.item_tv_money_new = (TextView) convertView
						.findViewById(R.id.item_tv_money_new);
				holder.tv_chuxingquan = (TextView) convertView
						.findViewById(R.id.tv_chuxingquan);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (requestType.equals("getUserBalanceList")) {
				DdDetailBean ddDetailBean = datas.get(position);
				// Types 1, 3 and 4 show one amount and hide the second amount and coupon views,
				// while type 2 makes all three visible; each branch sets the visibility it needs
				// because the row may be recycled from another type.
				if (ddDetailBean.getTradeType() == 1) {
					holder.item_tv_money.setText("收入  "
							+ ddDetailBean.getTradeMoney());
					holder.item_tv_money_new.setVisibility(View.GONE);
					holder.tv_chuxingquan.setVisibility(View.GONE);
					holder.item_tv_name.setText("搭车收入");
				}
				if (ddDetailBean.getTradeType() == 2) {
					holder.tv_chuxingquan.setVisibility(View.VISIBLE);
					holder.item_tv_money.setVisibility(View.VISIBLE);
					holder.item_tv_money_new.setVisibility(View.VISIBLE);
					holder.item_tv_money.setText("应付  "
							+ ddDetailBean.getTradeMoney());
					holder.item_tv_money_new.setText("已付  "
							+ ddDetailBean.getActualPaymentMoney());
					holder.tv_chuxingquan.setText("包括出行券 ￥"
							+ ddDetailBean.getCouponMoney());
					holder.item_tv_name.setText("搭车支出");
				}
				if (ddDetailBean.getTradeType() == 4) {
					holder.item_tv_money.setText("+"
							+ ddDetailBean.getTradeMoney());
					holder.item_tv_money_new.setVisibility(View.GONE);
					holder.tv_chuxingquan.setVisibility(View.GONE);
					holder.item_tv_name.setText("订单取消退款");
				}
				if (ddDetailBean.getTradeType() == 3) {
					holder.item_tv_money.setText("-"
							+ ddDetailBean.getTradeMoney());
					holder.item_tv_money_new.setVisibility(View.GONE);
					holder.tv_chuxingquan.setVisibility(View.GONE);
					holder.item_tv_name.setText("提现");
				}
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String time = format.format(ddDetailBean.getTradeTime());
				holder.item_tv_time.setText(time);
			}else if(requestType.equals("getUserDepositList")){
				Withdrawdetail withdrawdetail = withdraw.get(position);
				// The constant comes first so a null status matches no branch instead of throwing.
				if ("1".equals(withdrawdetail.getDepositStatus())) {
					holder.item_tv_money.setText("提现状态：" + "提现中···");
				} else if ("2".equals(withdrawdetail.getDepositStatus())) {
					holder.item_tv_money.setText("提现状态：" + "提现成功");
				} else if ("3".equals(withdrawdetail.getDepositStatus())) {
					holder.item_tv_money.setText("提现状态：" + "提现失败");
				}
				holder.item_tv_money_new.setText("提现：￥"+ withdrawdetail.getDepositMoney());
				holder.item_tv_name.setText(" 提现-提现账号："
						+ withdrawdetail.getZfbAccount());
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String time = format.format(withdrawdetail.getDepositTime());
				holder.item_tv_time.setText(time);
			}

			return convertView;
		}

		private class ViewHolder {
			private TextView item_tv_name;
			private TextView item_tv_time;
			private TextView item_tv_money;
			private TextView item_tv_money_new;
			private TextView tv_chuxingquan;
		}

	}
}
