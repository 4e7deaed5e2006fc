/*
 * Shows a chat conversation in a list view, one row per Chat message. getView reuses a cached
 * Viewview holder, then picks a side by message type. Type "r" shows the right-hand bubble with
 * the current user's avatar, and type "l" shows the left-hand bubble with the avatar address
 * passed in as limg. Each row shows its send time unless settime finds the previous message was
 * sent one or two minutes earlier, which groups close messages under one time label. Avatars load
 * through the ImageLoader created in the constructor.
 */
package com.dradevik.dddc.adpter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.utils.loader.ImageLoader;
import com.dradevik.dddc.vo.Chat;
import com.dradevik.dddc.vo.UserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 	chat聊天界面的adapter
 */
public class ChatAdapter  extends BaseAdapter{
	public Context context; 
	private ArrayList<Chat> alist;
	private ImageLoader loader;
	/**
	 * Avatar image address used for every left-hand message.
	 */
	private String limg;
	public ChatAdapter(Context context,ArrayList<Chat> alist,ImageLoader loader,String limg){
		 this.context=context;
		 this.alist=alist;
		 this.limg=limg;
		 this.loader = new ImageLoader(context);
	}
	@Override
	public int getCount() {
		return alist.size();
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
			convertView = mInflater.inflate(R.layout.chatitem, null);
			viewview.lefttxt=(TextView) convertView.findViewById(R.id.textleft);
			viewview.righttxt=(TextView) convertView.findViewById(R.id.textright);
			viewview.timetxt=(TextView) convertView.findViewById(R.id.txttime);
			
			viewview.leftimg=(ImageView) convertView.findViewById(R.id.left_head);
			viewview.rightimg=(ImageView) convertView.findViewById(R.id.right_head);
			
			viewview.relleft=(RelativeLayout) convertView.findViewById(R.id.relleft);
			viewview.relright=(RelativeLayout) convertView.findViewById(R.id.relright);
			
			convertView.setTag(viewview);
		}else {
			viewview= (Viewview) convertView.getTag();
		}
		
		Log.e("UserInfo.sharedUserInfo().uid", UserInfo.sharedUserInfo().uid);
		// Both the left and right layouts are set on each call because a recycled row may have
		// shown the other side before.
		if("r".equals(alist.get(position).getType())){
			Log.e("自己的信息", alist.get(position).getSenderID());
			viewview.relleft.setVisibility(View.GONE);
			viewview.relright.setVisibility(View.VISIBLE);
			
			viewview.righttxt.setText(alist.get(position).getMsgContent());
			viewview.timetxt.setText(alist.get(position).getSendTime());
			viewview.timetxt.setVisibility(View.VISIBLE);
			// The time label starts visible. From the second row on, it is hidden when settime
			// reports the previous message came one or two minutes before this one. Both send
			// times are cut to their first 16 characters (yyyy-MM-dd HH:mm), so each must be at
			// least that long.
			if(position!=0){
				String time=alist.get(position-1).getSendTime().substring(0, 16).toString();
				String btime=alist.get(position).getSendTime().substring(0, 16).toString();
				// Argument order matters: this row's time goes in as atime and the previous row's
				// time goes in as btime.
				if(settime(btime,time)){
					viewview.timetxt.setVisibility(View.GONE);
				}else{
					viewview.timetxt.setVisibility(View.VISIBLE);
				} 
			}
			loader.DisplayImage(UserInfo.sharedUserInfo().userAvatar, viewview.rightimg);
		}else if("l".equals(alist.get(position).getType())){
			Log.e("别人的信息", alist.get(position).getSenderID());
			viewview.relright.setVisibility(View.GONE);
			viewview.relleft.setVisibility(View.VISIBLE);
			viewview.lefttxt.setText(alist.get(position).getMsgContent());
			viewview.timetxt.setText(alist.get(position).getSendTime());
			viewview.timetxt.setVisibility(View.VISIBLE);
			if(position!=0){
				String time=alist.get(position-1).getSendTime().substring(0, 16).toString();
				String btime=alist.get(position).getSendTime().substring(0, 16).toString();
				if(settime(btime,time)){
					viewview.timetxt.setVisibility(View.GONE);
				}else{
					viewview.timetxt.setVisibility(View.VISIBLE);
				} 
			}
			loader.DisplayImage(limg, viewview.leftimg);
		}
		 
		return convertView;
	}
	final class  Viewview{
		TextView lefttxt;
		TextView righttxt;
		ImageView leftimg;
		ImageView rightimg;
		RelativeLayout relleft;
		RelativeLayout relright;
		TextView timetxt; 
	}
	
	    //判断btime是否比atime早一到两分钟，是则不再显示时间
	    private boolean settime(String atime,String btime){
	    	boolean isbfriend=true;
	    	String birupdatetime = null;
	    	String birupdatetime1 = null;
	        Date birUpdateTime;  
	        Calendar cal = Calendar.getInstance();   
	        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	        try {  
	            try {  
	                    birUpdateTime = format.parse(atime);  
	                    cal.setTime(birUpdateTime);  
	                    cal.add(Calendar.MINUTE, -2); 
	                     birupdatetime=format.format(cal.getTime());
	                    // Adding one minute back to the two-minutes-earlier value gives atime
	                    // minus one minute.
	                    cal.add(Calendar.MINUTE, 1); 
	                     birupdatetime1=format.format(cal.getTime());
						Log.e("birupdatetime", birupdatetime); 
						Log.e("birupdatetime1", birupdatetime1+"::::"+btime); 
						if(btime.equals(birupdatetime)||btime.equals(birupdatetime1)){
							return isbfriend;
						}else{
							Log.e("format.format(cal.getTime())", birupdatetime);
							isbfriend=false;
						} 
				} catch (ParseException e) { 
					 e.printStackTrace();  
					 isbfriend=false;
				}
	        } catch (android.net.ParseException e) { 
	            isbfriend=false;  
	        }  
	            
	        return isbfriend;  
	    }
 
}
