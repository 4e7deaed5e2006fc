/*
 * Shows an array of strings as rows in an Android list and highlights one chosen position. Each
 * row view is recycled through a holder that caches its TextView, and each row's text is taken
 * from the array by position only. The highlighted row gets a red background and every other row a
 * black one.
 */
package com.dradevik.dddc.ddadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradevik.dddc.R;

public class ProvinceAdapter extends BaseAdapter{
	
	private Context mContext;
	private String[] provinces;
	/**
	 * Index of the highlighted row; a value outside the array, such as -1, leaves every row black.
	 */
	private int red_position;
	
	public ProvinceAdapter(Context context,String[]strings,int red){
		this.provinces=strings;
		this.mContext=context;
		this.red_position=red;
	}
	/**
	 * Only later getView calls see the new value, so the list must be refreshed, for example with
	 * notifyDataSetChanged, before the change shows.
	 */
	public void setRedPositon(int RedPosition){
		this.red_position=RedPosition;
	}
	@Override
	public int getCount() {
		// The array must be non-null; it is the same array the caller passed in, so later changes
		// to it show up here.
		return provinces.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class  ViewHolder{
		TextView tv;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertview==null){
			convertview=View.inflate(mContext,R.layout.item_chepaihao, null);
			viewHolder=new ViewHolder();
			viewHolder.tv=(TextView) convertview.findViewById(R.id.item_tv_province_name);
			convertview.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertview.getTag();
		}
		// Both branches set a background because a recycled row may still be red from its earlier
		// position; with red at 2 and five strings, row 2 is red and rows 0, 1, 3 and 4 are black.
		if(red_position==position){
			convertview.setBackgroundResource(R.drawable.red_rec);
		}else{
			convertview.setBackgroundResource(R.drawable.black_rec);
		}
		viewHolder.tv.setText(provinces[position]);
		return convertview;
	}

}
