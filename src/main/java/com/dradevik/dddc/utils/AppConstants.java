/*
 * Holds app-wide constants and shared static state: a storage path, the current user's type, name
 * and id, activity result codes, and codes for trade states, action labels and dialog types. The
 * fields that are not final are writable by any class in the process. DilogType codes feed the
 * type parameter of CommonUtil.myDialogWhite, whose layout depends on the numeric range of the
 * code.
 */
package com.dradevik.dddc.utils;

import android.os.Environment;

import java.io.File;

public class AppConstants {

	public static File PIC_DIR = null;
	
	// 定义apk存放路径
	public static final String PACKAGE_PATH = Environment.getExternalStorageDirectory() + "/yztdddc.apk";
	
	public static File PACKAGE_CACHE_PATH;
	
	// 用户类型
	public static String UserType = "";
	
	public static String UserName = "";
	
	public static String USERID = "sampleuser";
	
	/**
	 * Passed as the request code when CommonUtil.outFive starts the publish screen for a result.
	 */
	public static int RESPONSE_CODE_CONFIRM = 101;
	
	public static int RESPONSE_CODE_BACK = 100;

	
	/**
	 * 交易状态
	 */
	public interface Status {
		public static final String STA_ARR = "确认到达";
		public static final String STA_SEND = "确认送达";
		public static final String STA_TAKE = "确认上车";
		public static final String STA_FINISH = "交易已完成";
		public static final String STA_CANCLE = "交易已取消";
		public static final String STA_WAIT =  "等待确认";
		public static final String STA_CONFIRM =  "已确认";
		
	}
	
	/**
	 * Each label holds a newline, so it is split over two lines wherever it is rendered.
	 */
	public interface Type {
		 public static final String CON_ARR = "确认\n到达";
		 public static final String CANCLE = "取消";
		 public static final String CON_SEND = "确认\n送达";
		 public static final String FINISH = "完成";
		 public static final String CON_TAKE = "确认\n上车";
		 public static final String DAZAI = "我要\n搭ta";
		 public static final String DACHENG = "我要\n搭车";
	}
	
	/**
	 * In myDialogWhite, codes up to 15 show only the title, and codes above 20 show the title with
	 * the avatar.
	 */
	public interface DilogType {
		
		public static final int TYPE_SALE_DETAIL_GOODS = 0;
		public static final int TYPE_SALE_GOODS = 1;
		public static final int TYPE_CANCLE_DAZAI = 2;  //取消搭载
		public static final int TYPE_CANCLE_DACHEGN = 3;  // 取消搭车
		public static final int TYPE_CONFIRM_ARRIVE = 4;  //拼客确认到达
		public static final int TYPE_CONFIRM_SEND = 5; //搭载确认送达
		public static final int TYPE_CONFIRM_TAKE = 6; //拼客确认上车
		public static final int TYPE_CONFIRM_FINISH = 10; //确认完成
		public static final int TYPE_LIST_DELETE = 8; // 列表删除 
		public static final int TYPE_OUT_FIVE = 11; //超过5单
		public static final int TYPE_CANCLE_ROUTE = 12;
		
		
		public static final int TYPE_CONFIRM_GOOD = 13; //好评
		public static final int TYPE_CONFIRM_BAD = 14; //差评
		public static final int TYPE_CONFIRM_CALL = 15; //确认打电话
		
		
		public static final int TYPE_LIST_DAZAI = 21;
		public static final int TYPE_DELET_FRIENDS = 22;
		public static final int TYPE_DACHENG = 23; //我要搭车
		public static final int TYPE_DAZAI = 24; //我要搭载
		public static final int TYPE_ADD_FRIENDS = 25; //添加紧急联系人
		public static final int TYPE_LIST_DACHENG = 26;
		
		
	}
	

}
