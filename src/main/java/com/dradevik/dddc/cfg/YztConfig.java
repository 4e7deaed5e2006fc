/*
 * Holds the app's shared constants: the server endpoint, operation names for requests, preference
 * keys, key strings, timer intervals and message codes. Almost every member is static final, so
 * callers read the values directly and never create an instance. SCREENWIDTH, SCREENHEIGHT and the
 * three FLAG_TYPE values are static but not final. That makes them shared mutable state, and any
 * code may reassign them for every reader.
 */
package com.dradevik.dddc.cfg;

public class YztConfig {
	/**错误标示*/
	public static final String Tag = "<<=======>>";	
	/**
	 * The value is read once, when the class loads, from the dddc.xmlurl system property. When
	 * that property is unset, the built-in address is used. A launch setting can therefore
	 * redirect the endpoint without editing this class, but changing the property after class load
	 * has no effect.
	 */
	public static final String SERVER_HOST = System.getProperty("dddc.xmlurl", "http://203.0.113.10:8080/DingDingProject1.5/baseAction.action");//正式地址版本
	/**
	 * This is a relative path with no leading separator, so it names a subdirectory rather than an
	 * absolute location.
	 */
	public static final String CACHE_DIR_PIC = "yzt/img";

	
	
	/**
	 * Each ACTION_ value is an operation name sent as text. Constant names and string values do
	 * not always match: ACTION_VERIFICATIONNEXT holds Register, and ACTION_GETDDB holds
	 * GetUserAccountList. When tracing a call, search for the string value, not the constant name.
	 */
	public static final String ACTION_VERIFICATION = "Verification";// 验证是否手机是否注册
	public static final String ACTION_VERIFICATIONNEXT = "Register";// 注册或找回密码
	public static final String ACTION_LOGIN = "Login";// 用户登陆
	public static final String ACTION_GETPERSONINFO = "GetUserInfo";// 获取用户信息
	public static final String ACTION_GETDDB = "GetUserAccountList";// 获取dd币余额
	public static final String ACTION_CHANGEUSERADDRESS = "ChangeUserAddress";// 修改用户地址
	public static final String ACTION_CHANGEAVATER ="ChangeUserAvatar";//修改头像
	/**
	 * RechargeIntegral and Recharge further down are different strings, so they name separate
	 * operations even though both relate to recharging.
	 */
	public static final String ACTION_RechargeIntegral = "RechargeIntegral";//充值到黄金矿工
	public static final String ACTION_CHANGEPWD="ChangePwd";//修改密码
	public static final String ACTION_CHECKUPDATE="CheckUpdate";//检查更新
	public static final String ACTION_GETGOODS="GetCommodityList";//获取商品列表
	public static final String ACTION_GETCOMMODITYDETAIL="GetCommodityDetail";	//获取商品详情			
	public static final String ACTION_GETEXCHANGERECORDLIST="GetExchangeRecordList";//获取完成任务交易记录列表
	public static final String ACTION_GETFRIENDSLIST="GetFriendsList";//好友列表
	public static final String ACTION_SENDFRIENDAPPLY="SendFriendApply";//发送好友申请
	public static final String ACTION_RESPONDFRIENDAPPLY="RespondFriendApply";//回复好友申请
	public static final String ACTION_SENDCHATMSG="SendChatMsg";//发送聊天信息
	public static final String ACTION_GETUNREADCHATMSGLIST="GetUnreadChatMsgList";//获取未读聊天信息
	public static final String ACTION_GETUNREADCHATMSGINFO="GetUnreadChatMsgInfo";//获取好友未读聊甜米娜信息详情
	public static final String ACTION_GetLocalTaskList="GetLocalTaskList";//获取当地任务列表（商圈详情）
	/**
	 * This constant and ACTION_GETTASKRESPONSELIST below hold the same string, so either one
	 * selects the same operation. Editing one does not change the other.
	 */
	public static final String ACTION_GetTaskResponseList = "GetTaskResponseList";//获取任务响应列表(我发布的任务详情)
	public static final String ACTION_GetTaskTradeRecordList = "GetTaskTradeRecordList";//获取任务交易记录列表（我发布的任务历史）
	public static final String ACTION_REPLYTASKROUTE = "ReplyTaskRoute";//报名/解除报名（寻找任务详情） 
	public static final String ACTION_ValidateCashOutPwd = "ValidateCashOutPwd";//验证转账密码
	public static final String ACTION_POSTTASKTRADESTEP = "PostTaskTradeStep";//提交任务交易步骤
	public static final String ACTION_GETTASKRESPONSELIST = "GetTaskResponseList";//获取任务响应列表(我发布的任务详情)
	public static final String ACTION_POSTUSERIDEVALIDATION="PostUserIDEValidation";//提交用户验证中转账信息
	public static final String ACTION_GETUSERIDEVALIDATIONBYINFO="GetUserIDEValidationByInfo";//获取用户验证信息
	public static final String ACTION_GETVEHICLETYPELIST="GetVehicleTypeList";//获取车辆信息
	public static final String ACTION_POSTVEHICLEINFO = "PostVehicleInfo";//提交车辆信息
	public static final String ACTION_PAY = "Pay";//支付订单
	public static final String ACTION_CANCELTASK="CancelTask";//取消任务
	public static final String ACTION_GETVERIFICATION="GetValidation";//获取验证码
	public static final String ACTION_GETSYSMSGLIST="GetSysMsgList";//获取系统消息列表
	public static final String ACTION_SetCashOutPwd = "SetCashOutPwd";//设置提现密码
	/**
	 * The two BalanceAndCashPwdHasSetUp constants share a description but end in Money and Pwd, so
	 * they are distinct action names.
	 */
	public static final String ACTION_BalanceAndCashPwdHasSetUp_money = "BalanceAndCashPwdHasSetUpMoney";//获取是否设置资金，是否设置提现密码
	public static final String ACTION_BalanceAndCashPwdHasSetUp_pwd ="BalanceAndCashPwdHasSetUpPwd";//获取是否设置资金，是否设置提现密码
	public static final String ACTION_GETACCOUNTTRADELIST= "GetAccountTradeList";//获取账户交易历史（我的账户）
	public static final String ACTION_GETUSERIDEVALIDATION="GetUserIDEValidation";//获取用户验证中转账信息
	public static final String ACTION_SENDPUSHTOKEN="SendPushToken";//向三方推送平台提交客户端推送Token
	public static final String ACTION_COMMENT = "Comment";//评论
	public static final String ACTION_REPLYTASKRESPONSE = "ReplyTaskResponse";//回复任务响应
	public static final String ACTION_REPORT = "Report";//举报
	public static final String ACTION_PUBLISH = "PublishTask";//发布任务
	public static final String ACTION_GETTASKROUTEDETAIL = "GetTaskRouteDetail";//获取任务路线详情
	public static final String ACTION_GETNEARBYTASKLIST = "GetNearbyTaskList";//获取发布任务列表
	public static final String ACTION_ChangeUserInfo = "ChangeUserInfo";//修改用户信息
	public static final String ACTION_CashNoteDetail = "CashNoteDetail";//现金流水
	public static final String ACTION_CashOut = "CashOut";//提现
	public static final String ACTION_RECHARGE = "Recharge"; //充值
	
	
	/*application灵活配置*/
	public static final String SP_ISCLICK = "isclick";
	/**
	 * These are preference key names. A stored entry is found only by this exact text, so renaming
	 * a value orphans anything already saved under the old key.
	 */
	public static final String SP_CURLAT = "curlat";
	public static final String SP_CURLONG = "curlong";
	
	/*静态标识参数   使用灵活*/
	public static int SCREENWIDTH = 0;
	/**
	 * Both start at zero and are not final. Reading them before anything assigns them yields 0, so
	 * any size derived from them would also be 0.
	 */
	public static int SCREENHEIGHT = 0;
	
	/*静态标识参数*/
	public static  int FLAG_TYPE_CARD_KINDS=1;//身份证
	/**
	 * FLAG_TYPE values 1, 2 and 3 are distinct selectors. Because they are not final, a
	 * reassignment anywhere changes them for all readers.
	 */
	public static  int FLAG_TYPE_COLOR=2;//车颜色
	public static  int FLAG_TYPE_CAR_MODEL=3;//车型号
	/**
	 * 999 and 1000 are distinct markers, so a receiver can tell the two entry paths apart by
	 * comparing against them.
	 */
	public static final int FLAG_FROM_MENU=999;//验证跳转标识
	public static final int FLAG_FROM_FABU=1000;//验证跳转标识
	/**
	 * RESPONSE_TIMER, GETNEAR_TIMER and BAIDU_LOCATION_TIME all equal 10000 but are separate
	 * constants, so each interval can be changed without affecting the others.
	 */
	public static final int RESPONSE_TIMER=10000;//倒计时计时器
	/**
	 * 104 continues the numbering of the WHAT_ codes 100 to 103 below. Keep all of these values
	 * distinct so that each code maps to a single case.
	 */
	public static final int TIME_OVER=104;//计时结束
	public static final int GETNEAR_TIMER=10000;// 获取周边任务间隔时间 
	public static final int BAIDU_LOCATION_TIME=10000;//百度地图定位时间间隔
	/**位置*/
	public static final String I_TaskRouteID = "TaskRouteID";//任务路线ID
	/**
	 * Each key string equals its constant's suffix; for example, I_DDb holds DDb.
	 */
	public static final String I_DDb = "DDb";
	public static final String I_Distance = "Distance";
	public static final String I_Circuit = "Circuit";//路线
	
	
	/**
	 * The codes come in pairs per request kind: an even value means success and the next odd value
	 * means failure. For example, 100 and 101 cover nearby tasks, and 102 and 103 cover responses.
	 */
	public static final int WHAT_GETNEAR_SUCCESS=100;//获取附近任务成功
	public static final int WHAT_GETNEAR_FAILURE=101;//获取附近任务失败
	public static final int WHAT_RESPONSE_SUCCESS=102;//获取响应列表成功
	public static final int WHAT_RESPONSE_FAILURE=103;//获取响应列表失败
}
