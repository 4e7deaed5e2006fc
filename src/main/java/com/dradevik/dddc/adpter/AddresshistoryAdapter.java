/*
 * Binds a list of Address records to rows of the addressitem layout, one row per record. getView
 * inflates a row only when no recycled view is passed in. It keeps that row's text views in a
 * Viewview holder stored as the view's tag. It then fills the time, start, end, status and
 * trade-type text from the record at that position.
 */
package com.dradevik.dddc.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.vo.Address;

import java.util.ArrayList;

/**
 * 
 *	地址记录的适配器
 */
public class AddresshistoryAdapter extends BaseAdapter {
	public Context context; 
	private ArrayList<Address> addresseslist; 
	public AddresshistoryAdapter(Context context,ArrayList<Address> addresseslist){
		 this.context=context;
		 this.addresseslist=addresseslist;
	}
	@Override
	public int getCount() {
		return addresseslist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewview viewview;
		if(convertView==null){
			viewview=new Viewview();
			LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.addressitem, null);
			viewview.time=(TextView)convertView.findViewById(R.id.texttime);
			viewview.from=(TextView)convertView.findViewById(R.id.tv_from);
			viewview.to=(TextView)convertView.findViewById(R.id.tv_to);
			viewview.status=(TextView) convertView.findViewById(R.id.tv_status);
			viewview.tradeSta=(TextView) convertView.findViewById(R.id.tv_trade_status);
			
			convertView.setTag(viewview);
		}else {
			viewview= (Viewview) convertView.getTag();
		}
		 Address adr=addresseslist.get(position);
		 // Each "T" in the creation time is replaced by a space, so a value with a T between date
		 // and time shows the two parts separated by a space.
		 viewview.time.setText(adr.getCreateTime().replace("T", " "));
		 viewview.from.setText(adr.getStartPos());
		 viewview.to.setText(adr.getEndPos());
	    // Status codes map to labels. "1" shows 未完成 (unfinished) in red, and "2", "3" and "4" show
	    // 已完成, 已取消 and 超时 (completed, cancelled, timed out) in blue.
	    if("1".equals(adr.getStatus())){
	    	viewview.status.setTextColor(Color.parseColor("#FF0000"));
	    	viewview.status.setText("未完成");
	    	
	    }else if("2".equals(adr.getStatus())){
	    	viewview.status.setTextColor(Color.parseColor("#64b9d5"));
	    	viewview.status.setText("已完成");
	    }else if("3".equals(adr.getStatus())){
	    	viewview.status.setTextColor(Color.parseColor("#64b9d5"));
	    	viewview.status.setText("已取消");
	    }else if("4".equals(adr.getStatus())){
	    	viewview.status.setTextColor(Color.parseColor("#64b9d5"));
	    	viewview.status.setText("超时");
	    }
	    // Event type "1" is labelled 预约 (booked ahead) and "2" is labelled 实时 (immediate).
	    if("1".equals(adr.getEventType())){
	    	viewview.tradeSta.setText("预约");
	    }else if("2".equals(adr.getEventType())){
	    	viewview.tradeSta.setText("实时");
	    }
		
		return convertView;
	}
	/**
	 * Holds a row's text views so that a recycled row skips the findViewById lookups.
	 */
	class Viewview{
		TextView time;
		TextView from;
		TextView to;
		TextView status;
		TextView tradeSta;
	}

}
