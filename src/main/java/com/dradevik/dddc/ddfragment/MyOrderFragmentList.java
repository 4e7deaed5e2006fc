/*
 * Shows one category of the user's orders as a paged list with pull-down refresh and pull-up
 * load-more. Each request asks the "getUserOrder" service for one page of 10 orders of this
 * fragment's orderType, and all three request paths use request id 111. onHttpRequestResult parses
 * the reply and passes the pick-up and ride distance totals to the hosting MyOrderList activity.
 * It then either replaces or extends the shared datas list, which MyAdapter renders. The
 * isLoadMoreData flag, set by the pull listener before each request, decides both whether old rows
 * are cleared and whether a failed page is rolled back.
 */
package com.dradevik.dddc.ddfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddactivity.MyOrderList;
import com.dradevik.dddc.ddbean.MyOrderBody;
import com.dradevik.dddc.ddbean.MyorderListResponseBean;
import com.dradevik.dddc.ddbean.MyorderResponseBean;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddutils.ImageLoaderUtil;
import com.dradevik.dddc.ddutils.RequestErrUtil;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.ddviews.reflushlistview.PullToRefreshBase;
import com.dradevik.dddc.ddviews.reflushlistview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderFragmentList extends DdBaseFragment{
	private int orderType;
	private List<MyorderListResponseBean> myorderList;
	private double pickUpMeters;
	private double rideMeters;
	PullToRefreshListView pullToRefreshListView;
	/**
	 * Every row MyAdapter draws comes from this list; myorderList holds only the most recently
	 * received page.
	 */
	private List<MyorderListResponseBean> datas =new ArrayList<MyorderListResponseBean>();
	/**
	 * One-based page number sent with each request; it is reset by refresh, advanced by load-more
	 * and moved back when a load-more fails.
	 */
	private int pageindex=1;
	private Boolean isHasData=true;
	/**
	 * True while the last request was a pull-up, so a reply is appended and a failure undoes the
	 * page increment; false means a reply replaces all rows.
	 */
	private Boolean isLoadMoreData=false;
	private MyAdapter adapter=new MyAdapter();
	/**
	 * The order type is stored in the arguments Bundle as well as the field, because onCreateView
	 * reads it back from the arguments and a fragment recreated by the system keeps only its
	 * arguments.
	 */
	public static MyOrderFragmentList newInstance(int orderType) {
		MyOrderFragmentList fragment=new MyOrderFragmentList();
		fragment.orderType=orderType;
		Bundle args=new Bundle();
		args.putInt("orderType", orderType);
		fragment.setArguments(args);
		return fragment;
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.dd_main, null);
		orderType=getArguments().getInt("orderType");
		pullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.myorder_fragment_list);
		initListview();
		// The first page is requested as soon as the list is wired up, with pageindex still at 1.
		requestNet();
		return view;
	}
	private void initListview() {
		//获取到listview
		pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
			}
		});
		// Pulling up past the end loads the next page, scrolling to the bottom does not, and
		// pulling down refreshes.
		pullToRefreshListView.setPullLoadEnabled(true);
		pullToRefreshListView.setScrollLoadEnabled(false);
		pullToRefreshListView.setPullRefreshEnabled(true);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMoreData=false;
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMoreData=true;
				loadMoreData();
			}
		});

		pullToRefreshListView.getRefreshableView().setAdapter(adapter);
	}

	private void refreshData() {
		// Refresh always starts again from the first page, whatever was loaded before.
		pageindex=1;
		MyOrderBody myOrderBody=new MyOrderBody(getUserId(),orderType+"","10",pageindex+"");
		RequestNetBaseBean requestNetBaseBean=new RequestNetBaseBean("","getUserOrder",myOrderBody);
		httpRequestByPost(requestNetBaseBean, 111);
	}	
	private void loadMoreData() {
		// The page is advanced before the request, so pulling up after page 1 asks for page 2, and
		// a failure must step it back to 1.
		pageindex++;
		MyOrderBody myOrderBody=new MyOrderBody(userInfoPreferences.getString("UID", "UID"),orderType+"","10",pageindex+"");
		RequestNetBaseBean requestNetBaseBean=new RequestNetBaseBean("","getUserOrder",myOrderBody);
		httpRequestByPost(requestNetBaseBean, 111);
	}
	private void requestNet() {
		showProgressDialog("正在加载数据。。。");
		MyOrderBody myOrderBody=new MyOrderBody(userInfoPreferences.getString("UID", "UID"),orderType+"","10",pageindex+"");
		RequestNetBaseBean requestNetBaseBean=new RequestNetBaseBean("","getUserOrder",myOrderBody);
		httpRequestByPost(requestNetBaseBean, 111);
	}

	/**
	 * Only replies with responseCode 200 and request id 111 change the list; any other code shows
	 * a toast and ends the pull state.
	 */
	protected void onHttpRequestResult(String result, int requestId) {
		super.onHttpRequestResult(result, requestId);
		JSONObject jsonObject=JSON.parseObject(result);
		int resCode=jsonObject.getIntValue("responseCode");
		if (resCode==200) {
			if (requestId==111) {
				JSONObject responseBody=jsonObject.getJSONObject("responseBody");
				if(responseBody==null){
					// With no body the rows stay unchanged and only the pull state is finished.
					Tool.refreshListView(pullToRefreshListView,myorderList == null ? 15 : myorderList.size());
				}else{
					MyorderResponseBean myorder=JSON.parseObject(responseBody.toJSONString(), MyorderResponseBean.class);
					myorderList = myorder.getOrderList();
					pickUpMeters = myorder.getPickUpMeters();
					rideMeters = myorder.getRideMeters();
					// The cast requires this fragment to be hosted by MyOrderList, which receives
					// the distance totals from every successful reply.
					MyOrderList myorderActivity=(MyOrderList) getActivity();
					myorderActivity.setMeters(pickUpMeters, rideMeters);
					// Clearing comes only after a reply has arrived, so a failed refresh keeps the
					// old rows on screen.
					if(!isLoadMoreData){
						datas.clear();
					}
					if(myorderList==null){
						Tool.refreshListView(pullToRefreshListView, 15);
					}else{
						// Appending then notifying lets the adapter show the new page under the
						// earlier ones during load-more, or alone after a refresh.
						datas.addAll(myorderList);
						adapter.notifyDataSetChanged();
						Tool.refreshListView(pullToRefreshListView,myorderList.size());
					}
				}
			}
		}else{
			ToastUtil.shortToast(context, RequestErrUtil.getMsgByCode(resCode));
			if(isLoadMoreData){
				// Example: a load-more that raised pageindex from 2 to 3 and got an error code
				// sets it back to 2, so the next pull-up asks for page 3 again.
				pageindex--;
			}
			Tool.refreshListView(pullToRefreshListView, 10);
		}
	}
	protected void onHttpRequestErr() {
		super.onHttpRequestErr();
		// Same rollback as for an error response code, for a request that failed without a reply.
		if(isLoadMoreData){
			pageindex--;
		}
		Tool.refreshListView(pullToRefreshListView, 15);
	}	
	class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return datas.size();
		}
		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView=View.inflate(context, R.layout.myorder_fragment_list_item, null);
				holder =new ViewHolder();
				holder.headpic=(ImageView) convertView.findViewById(R.id.myorder_fragment_list_item_headpic);
				holder.cancel=(ImageView) convertView.findViewById(R.id.myorder_fragment_list_item_endposition_cancel);
				holder.jiecheng=(ImageView) convertView.findViewById(R.id.myorder_fragment_list_item_jiecheng);
				holder.name=(TextView) convertView.findViewById(R.id.myorder_fragment_list_item_name);
				holder.time=(TextView) convertView.findViewById(R.id.myorder_fragment_list_item_time);
				holder.startposition=(TextView) convertView.findViewById(R.id.myorder_fragment_list_item_startposition);
				holder.endposition=(TextView) convertView.findViewById(R.id.myorder_fragment_list_item_endposition);
				holder.couponMoney=(TextView) convertView.findViewById(R.id.tv_couponMoney);
				holder.money=(TextView) convertView.findViewById(R.id.myorder_fragment_list_item_money);
				holder.iv_changtu=(ImageView) convertView.findViewById(R.id.iv_changtu);
				holder.tv_fee=(TextView) convertView.findViewById(R.id.tv_fee);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			ImageLoaderUtil.LoadCirclePic(datas.get(position).getUserAvatar(), holder.headpic, R.drawable.headpicture);
			// The cancel badge is hidden first and shown only in the type 5 list, although its
			// image is always chosen.
			holder.cancel.setVisibility(View.INVISIBLE);
			// order type 5: cancelled orders
			if (5==orderType){
				holder.cancel.setVisibility(View.VISIBLE);
			}
			// A cancelType of "2" takes priority, then a cancelNumber of "1"; any other
			// combination shows the passenger-cancel image.
			if ("2".equals(datas.get(position).getCancelType())) {
				holder.cancel.setImageResource(R.drawable.myorder_fragment_list_item_autocancell);
			}else if("1".equals(datas.get(position).getCancelNumber())){
				holder.cancel.setImageResource(R.drawable.myorder_fragment_list_item_drivercancell);
			}else {
				holder.cancel.setImageResource(R.drawable.myorder_fragment_list_item_passengercancell);
			}
			// Order type "1" shows the total with a plus sign and no coupon, and any other type
			// shows it with a minus sign plus a coupon line unless the coupon amount is "0".
			if ("1".equals(datas.get(position).getOrderType().toString())) {
				holder.jiecheng.setImageResource(R.drawable.myorder_fragment_list_item_jiecheng);
				holder.money.setText("+"+datas.get(position).getTotalMoney());
				holder.couponMoney.setVisibility(View.GONE);
			}else {
				holder.jiecheng.setImageResource(R.drawable.myorder_fragment_list_item_dacheng);
				holder.money.setText("-"+datas.get(position).getTotalMoney());
				if(!"0".equals(datas.get(position).getCouponMoney())){
					holder.couponMoney.setVisibility(View.VISIBLE);
					holder.couponMoney.setText("已优惠"+datas.get(position).getCouponMoney()+"元");
				}else{
					holder.couponMoney.setVisibility(View.GONE);
				}
			}
			// Only "1" and "2" set the long-distance icon, so any other value leaves whatever
			// visibility the recycled view had.
			if("1".equals(datas.get(position).getIsLongDistance())){
				holder.iv_changtu.setVisibility(View.INVISIBLE);
			}else if("2".equals(datas.get(position).getIsLongDistance())){
				holder.iv_changtu.setVisibility(View.VISIBLE);
			}
			// This runs after the money and coupon steps above, so for type 5 it overrides them
			// with "--" and hides the coupon and fee.
			if(orderType==5){
				holder.money.setText("--");
				holder.couponMoney.setVisibility(View.GONE);
				holder.tv_fee.setVisibility(View.GONE);
			}
			holder.name.setText(datas.get(position).getNickName());
			holder.time.setText(datas.get(position).getSetOutTime());
			holder.startposition.setText(datas.get(position).getStartAddress());
			holder.endposition.setText(datas.get(position).getEndAddress());
			holder.tv_fee.setText("平台费"+datas.get(position).getPlatformCost()+"元");
			return convertView;
		}
		class ViewHolder{
			private ImageView headpic;
			private ImageView cancel;
			private ImageView jiecheng;
			private TextView name;
			private TextView time;
			private TextView startposition;
			private TextView endposition;
			private TextView couponMoney;
			private TextView money;
			private ImageView iv_changtu;
			private TextView tv_fee;
		}	
	}
}
