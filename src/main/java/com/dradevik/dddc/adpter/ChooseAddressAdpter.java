/*
 * Lists address rows in a list view, each showing the joined "address" and "xiangaddress" values
 * of its map. When YztApplication.type is true, the first positions act as fixed sections: home
 * and company entries, a common-address label and a search-history header. The last row then
 * carries a button that clears all entries past the first three. Otherwise every extra widget is
 * hidden and rows show only the address text.
 */
package com.dradevik.dddc.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.service.AddressService;
import com.dradevik.dddc.utils.Logs;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * adapter,用于显示搜索到的地址，兼顾搜索记录的显示
 * 
 *
 */
public class ChooseAddressAdpter extends BaseAdapter{
	public Context context; 
	public ArrayList<HashMap<String, String>> tempList;
	/**
	 * Size of tempList just before the clear button removes entries. It is written only in that
	 * click handler.
	 */
	public int tempLen;
	/**
	 * 
	 * @param context
	 * @param tempList:list,用于显示地址名字，包括地址的中文双向注释
	 */
	public  ChooseAddressAdpter(Context context,ArrayList<HashMap<String, String>> tempList){
		 this.context=context;
		 this.tempList=tempList;
	}
	@Override
	public int getCount() {
		return tempList.size();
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
			convertView = mInflater.inflate(R.layout.chooseaddressitem, null);
			viewview.textcity=(TextView) convertView.findViewById(R.id.textcity);
			viewview.textaddress=(TextView) convertView.findViewById(R.id.textaddress);
			viewview.linearLayout=(LinearLayout) convertView.findViewById(R.id.ll_clip);
			viewview.textother=(TextView) convertView.findViewById(R.id.textother);
			viewview.textkinds=(TextView) convertView.findViewById(R.id.tv_kinds);
			viewview.btnremove=(Button) convertView.findViewById(R.id.btn_remove);
			convertView.setTag(viewview);
		}else {
			viewview= (Viewview) convertView.getTag();
		} 
		// Layout by position, for example with six items: 0 shows the header 常用地址 (common
		// addresses) with 家 (home), 1 shows 公司 (company), 2 shows 常用地址, 3 shows the header 搜索历史
		// (search history), 4 shows plain text and 5 shows the remove button. With exactly four
		// items, position 3 is last, so it gets the button and no history header.
		if(YztApplication.type){
			if(position==2){
				viewview.textother.setVisibility(View.VISIBLE); 
				viewview.textkinds.setVisibility(View.GONE);
				viewview.textother.setText("常用地址");
				viewview.btnremove.setVisibility(View.GONE);
			}else if(position==0){
				viewview.linearLayout.setVisibility(View.GONE);
				viewview.textother.setVisibility(View.VISIBLE); 
				viewview.textkinds.setVisibility(View.VISIBLE);
				viewview.textkinds.setText("常用地址");
				viewview.textother.setText("家");
				viewview.btnremove.setVisibility(View.GONE);
			}else if(position==1){
				viewview.linearLayout.setVisibility(View.GONE);
				viewview.textother.setVisibility(View.VISIBLE); 
				viewview.textkinds.setVisibility(View.GONE);
				viewview.textother.setText("公司"); 
				viewview.btnremove.setVisibility(View.GONE);
			}else if(position==3&&position!=this.tempList.size()-1){
				viewview.textother.setVisibility(View.GONE);
				viewview.textkinds.setVisibility(View.VISIBLE);
				viewview.btnremove.setVisibility(View.GONE);
				viewview.linearLayout.setVisibility(View.GONE);
				viewview.textkinds.setText("搜索历史");
			}else if(position>=3&&position==this.tempList.size()-1){
				viewview.linearLayout.setVisibility(View.GONE);
				viewview.textother.setVisibility(View.GONE);
				viewview.textkinds.setVisibility(View.GONE);
				viewview.btnremove.setVisibility(View.VISIBLE);
			}else{
				viewview.linearLayout.setVisibility(View.GONE);
				viewview.textother.setVisibility(View.GONE); 
				viewview.btnremove.setVisibility(View.GONE);
				viewview.textkinds.setVisibility(View.GONE);
			}
		}else{
			viewview.linearLayout.setVisibility(View.GONE);
			viewview.textother.setVisibility(View.GONE); 
			viewview.btnremove.setVisibility(View.GONE);
			viewview.textkinds.setVisibility(View.GONE);
		}
		// Each map must hold non-null "address" and "xiangaddress" values, since toString is
		// called on both.
		viewview.textcity.setText(tempList.get(position).get("address").toString()+tempList.get(position).get("xiangaddress").toString());	
		Logs.logE("tempList++++++++++++++"+tempList.size()+"条");
		// A new listener is attached on every bind, replacing the one a recycled button had.
		viewview.btnremove.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				AddressService addressService= new AddressService(context);
				addressService.delete(); 
				tempLen=tempList.size();
				Logs.logE(tempList.size()+"tempList++++++++++++++");
				// Index 3 is removed tempLen-3 times because the list shifts left after each
				// removal. With six items this removes three entries and keeps the first three
				// rows. The size is saved in tempLen first because tempList.size() shrinks inside
				// the loop.
				for(int i=3;i<tempLen;i++){
					tempList.remove(3);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	class Viewview{
	    TextView textcity;
		TextView textaddress;
		TextView textother; 
		TextView textkinds;
		LinearLayout linearLayout;
		Button btnremove;
	}
}
