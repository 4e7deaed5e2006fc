/*
 * Shared application-wide values: fixed keys, file names and storage paths, plus mutable static
 * fields that activities read and overwrite at run time as a global store. Because the fields are
 * static, a value set by one screen is seen by every other screen until the process ends.
 * AddresssSet, for example, resets headIsLoad to 0 on logout. The storage paths are computed once,
 * when the class is first loaded.
 */
package com.dradevik.dddc.application;

import android.os.Environment;

import java.io.File;

public class Constants {
	/**
	 * Mutable at run time, separate from the generated build flag of the same name.
	 */
	public static boolean DEBUG=false;
	//每页加载10条
	public static final int PAGE_SIZE_LIST = 10;

	/** DB 原名称 */
	public static final String DB_NAME_P_C_D = "province_city_district.db";
	/** DB 原名称 */
	public static final String DB_NAME_CARS = "cars.db";
 	/** DB 存放路径 */
    public static final String DB_LOCATION =Environment.getExternalStorageDirectory().getAbsolutePath();

    /**百度地图**/
    public static String Longitude;
	public static String Latitude;
	public static String SortCondition; // 排序 0：距离由近到远 ，1：评价由高到低 ，2：预算由低到高
					// ，3：预算由高到低，默认为距离
	public static String City;
	
	public static String startLongitude;
	public static String startLatitude;
	public static String endLongitude;
	public static String endLatitude;

	public static final String BIZTYPE_STORE = "store";
	public static final String BIZTYPE_RULE = "rule";
	public static final String BIZTYPE_ACTIVITY = "activity";
	public static final String BIZTYPE_MALL = "mall";
	
	/**
	 * 日志TAG
	 */
	public static final String LOG_TAG = "dingding";
	
	/**
	 * Starts as "2"; code elsewhere may reassign it.
	 */
	public static String UserType="2";//1客户 2车主

	/**客户端日志文件保存路径*/
	public static final String FILE_PATH = Environment.getExternalStorageDirectory().toString() + File.separator
			+ "ddride" + File.separator;

	/**
	 * 定义一些应用常量
	 */
	public static float SCREEN_WIDTH=0.0f;

	public static final String USERINFO_SP_FIRE_NAME = "config";



	/**
	 * Set back to 0 by the logout handler in AddresssSet.
	 */
	public static int headIsLoad=0;



	//jpush

	/** action */
	public static final String CommonAction = "dingding.common.action";

	public static String userCouponId; // 优惠券

	public static final String BANNER_INFO = "BannerInfo";


	public static String JPUSH_ID;// 极光推送id


	public static String APPID="";
	public static String VERSION_NAME="";

	/**
	 * Read once when the class loads: a "dddc.apkurl" system property overrides the built-in
	 * default.
	 */
	public static final String APK_URL=System.getProperty("dddc.apkurl", "http://dingdingapk.oss-cn-hangzhou.aliyuncs.com/");

	public static String isSuccess="0";//更新下载是否成功

	public static final String DING_DAN="dingdan";//订单
	public static final String LONG_ORDER="longdingdan";//订单
	public static String IS_DOWNLOAD_SUCCESS = "IS_DOWNLOAD_SUCCESS";

}
