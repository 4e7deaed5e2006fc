/*
 * Base activity that the app's screens extend to share window setup, one progress dialog,
 * JSON-over-POST requests and broadcast handling. Subclasses call httpRequestByPost with a
 * requestId and receive the raw response or error through the overridable onHttpRequestResult and
 * onHttpRequestErr hooks. Those hooks run before the shared pDialog is dismissed. Between onResume
 * and onPause a BaseActivityReceiver reacts to forced-logout and order-completion pushes, while a
 * receiver registered through regReceiver forwards its intents to onMyReceive until onDestroy.
 * Each instance adds itself to the application's activity list on create and removes itself on
 * destroy.
 */
package com.dradevik.dddc.ddactivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.dradevik.dddc.R;
import com.dradevik.dddc.application.Constants;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.ddbean.Jpush_UserLoginPush;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddinterfaces.DialogCustomListener;
import com.dradevik.dddc.ddinterfaces.HttpRequestListener;
import com.dradevik.dddc.ddutils.HttpUtil;
import com.dradevik.dddc.ddutils.SharePreferenceUtil;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.ddutils.UserUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class DdBaseActivity extends FragmentActivity {
    /**
     * Single progress dialog shared by all three show methods and dismissed by both request
     * callbacks; it is created lazily, so it stays null until a show method has run.
     */
    public ProgressDialog pDialog;
    protected Context context;
    /**
     * Set in onCreate, so getUserId_2 and setIsChange must not be called before super.onCreate has
     * run.
     */
    protected SharedPreferences userInfoPreferences;
    /**
     * handleMessage is empty, so any message sent to this handler is dropped unless a subclass
     * overrides it.
     */
    protected Handler handler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	};
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// initWindow calls requestWindowFeature, which Android only accepts before content is set, so
	// it runs here ahead of any subclass setContentView.
	initWindow();
	this.context = this;
	// Registering in the application's list lets killAllActivity and AppExit reach this screen;
	// onDestroy removes it again.
	YztApplication.getInstance().addActivity(this);

	userInfoPreferences = SharePreferenceUtil
		.getUserInfoSharedPreferences(this);
    }

    /**
     * 
     * @param jsonString
     *            其实就是json
     * @param type
     * @param requestId
     */
    private void httpRequest(String jsonString, HttpUtil.RequestMethod type,
	    final int requestId) {
	// Exactly one of onSuccess or onFailure closes the dialog after the subclass hook runs, so a
	// hook that calls showProgressDialog reuses pDialog and sees it dismissed right after.
	HttpUtil.request(jsonString, type, new HttpRequestListener() {

	    @Override
	    public void onSuccess(String response) {
		onHttpRequestResult(response, requestId);
		if (pDialog != null && pDialog.isShowing()) {
		    pDialog.dismiss();
		}

	    }

	    @Override
	    public void onFailure(String err) {
		// On failure a fixed network toast appears, then both error hooks run in order: the
		// no-argument one first, then the one taking the error text and requestId.
		ToastUtil.shortToast(context, "您的网络不给力，请稍后再试");
		onHttpRequestErr();
		onHttpRequestErr(err, requestId);
		if (pDialog != null && pDialog.isShowing()) {
		    pDialog.dismiss();
		}
	    }
	});
    }

    /**
     * 
     * @param requestNetBaseBean
     */
    protected void httpRequestByPost(RequestNetBaseBean requestNetBaseBean,
	    int requestId) {
	// fastjson serializes the bean's properties into the JSON string that becomes the request
	// body.
	String jsonString = JSON.toJSONString(requestNetBaseBean);
	httpRequest(jsonString, HttpUtil.RequestMethod.POST, requestId);
    }

    /**
     * 
     * @param paramMap
     *            请求参数
     * @param modular
     *            请求模块
     * @param requestId
     */
    protected void httpRequestByPost(Map<String, Object> paramMap,
	    String modular, int requestId) {
	// Wraps the map in a RequestNetBaseBean with an empty first argument and the given module
	// name, so callers supply only parameters.
	RequestNetBaseBean baseBean = new RequestNetBaseBean("", modular,
		paramMap);
	String jsonString = JSON.toJSONString(baseBean);
	httpRequest(jsonString, HttpUtil.RequestMethod.POST, requestId);
    }

    /**
     * Default hooks do nothing; subclasses override them and compare requestId to tell their
     * requests apart.
     */
    protected void onHttpRequestResult(String response, int requestId) {

    }

    protected void onHttpRequestErr() {

    }

    protected void onHttpRequestErr(String response, int requestId) {

    }

    /**
     * 
     * 显示一个简单的进度框，等待状态
     * 
     * @param Msg
     */
    protected void showProgressDialog(String Msg) {

	// Reusing one dialog means a second call only updates the message of the already visible
	// dialog instead of stacking another one.
	if (pDialog == null) {
	    pDialog = new ProgressDialog(context);// 只有小菊花
	}

	pDialog.setMessage(Msg);

	if (!pDialog.isShowing()) {

	    pDialog.show();
	}

    }

    /**
     * 
     * 显示一个简单的进度框，等待状态
     * 
     * @param Msg
     * @param isTouchOutsideCancel
     */

    protected void showProgressDialogIsCanceledOnTouchOutside(String Msg,
	    boolean isTouchOutsideCancel) {

	if (pDialog == null) {
	    pDialog = new ProgressDialog(context);// 只有小菊花
	}

	// This flag and the cancelable flag stay on the shared dialog, so later plain
	// showProgressDialog calls keep whatever value was last set.
	pDialog.setCanceledOnTouchOutside(isTouchOutsideCancel); // 点击外部时是否消失

	pDialog.setMessage(Msg);

	if (!pDialog.isShowing()) {
	    pDialog.show();
	}

    }

    /**
     * 
     * 显示一个简单的进度框，等待状态
     * 
     * @param Msg
     * @param isCancel
     */

    protected void showProgressDialogIsCancelable(String Msg, boolean isCancel) {

	if (pDialog == null) {
	    pDialog = new ProgressDialog(context);// 只有小菊花
	}

	pDialog.setCancelable(isCancel); // false 不可以取消

	pDialog.setMessage(Msg);

	if (!pDialog.isShowing()) {

	    pDialog.show();
	}

    }

    protected String getUserId_2() {
	// Returns the stored UID, or the literal string "UID" when nothing has been saved under that
	// key.
	return userInfoPreferences.getString("UID", "UID");
    }

    /** 初始化界面 **/
    public void initWindow() {
	// 去除标题栏
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	// 保持屏幕常亮
	getWindow()
		.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** 返回时调用这个方法 */
    @Override
    public void onBackPressed() {
	// Routing the back key through onBack means a subclass override of onBack changes both the
	// hardware key and the title bar back button.
	onBack();

    }

    /** 子Activity中执行返回 **/
    public void onBack() {
	this.finish();// 关闭并销毁当前activity
    }

    @Override
    protected void onResume() {
	super.onResume();
	MobclickAgent.onResume(this);
	// A new receiver is built on each resume because onPause nulls the field after unregistering,
	// keeping register and unregister calls paired.
	if (baseActivityReceiver == null) {
	    baseActivityReceiver = new BaseActivityReceiver();
	}
	IntentFilter filter = new IntentFilter();
	// Only broadcasts with this action reach BaseActivityReceiver, and only while this screen is
	// resumed.
	filter.addAction("dingding.common.action");
	registerReceiver(baseActivityReceiver, filter);
    }

    @Override
    protected void onPause() {
	super.onPause();
	MobclickAgent.onPause(this);
	if (baseActivityReceiver != null) {
	    unregisterReceiver(baseActivityReceiver);
	    baseActivityReceiver = null;
	}
    }

    @Override
    protected void onDestroy() {
	// After onPause the field is already null, so this unregisters only when the receiver is still
	// held.
	if (baseActivityReceiver != null) {
	    unregisterReceiver(baseActivityReceiver);
	}

	// Releases the receiver from regReceiver, which was registered on context, that is, this
	// activity.
	if (receiver != null) {
	    unregisterReceiver(receiver);
	}
	YztApplication.getInstance().removeActivity(this);
	super.onDestroy();
    }

    /**
     * 
     * 初始化顶部返回键和中间标题
     * 
     * @param titile
     *            要显示的标题
     */
    protected void initTitle(String titile) {
	// The layout must contain ib_back and tv_title, so call this after setContentView; otherwise
	// findViewById returns null and setText throws.
	ImageButton imageButton = (ImageButton) findViewById(R.id.ib_back);
	TextView textView = (TextView) findViewById(R.id.tv_title);
	textView.setText(titile);
	imageButton.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		onBack();
	    }
	});
    }

    /**
     * Returns the right-hand title bar button, or null when the current layout has no ib_right.
     */
    protected ImageButton getImageButton() {
	ImageButton imageButton = (ImageButton) findViewById(R.id.ib_right);
	return imageButton;
    };

    protected TextView getTextButton() {
	TextView textView = (TextView) findViewById(R.id.txt_right);
	return textView;
    }

    /** 接收广播的变量 **/
    MyReceiver receiver;

    /** 注册广播接收者 **/
    protected void regReceiver(String action) {
	// Each call replaces the field, and onDestroy unregisters only the receiver currently held
	// here.
	receiver = new MyReceiver();
	IntentFilter filter = new IntentFilter();
	filter.addAction(action);
	context.registerReceiver(receiver, filter);
    }

    /**
     * 在此方法里面处理通过regReceiver注册的广播
     * 
     * @param intent
     */
    protected void onMyReceive(Intent intent) {

    }

    /** 广播接收者 **/
    class MyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	    // 传递下去，在里面去处理
	    onMyReceive(intent);
	}
    };

    @Override
    public void onLowMemory() {
	super.onLowMemory();
	System.gc();
    };

    public void startIntent(Context context, Class<?> cls, Bundle bundle) {
	Intent intent = new Intent();
	// CLEAR_TOP finishes the activities above an existing instance of the target in the task
	// instead of stacking a new copy on top.
	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	intent.setClass(context, cls);
	intent.putExtras(bundle);
	context.startActivity(intent);

    }

    /**
     * Same as the bundle variant without extras; addFlags on a new Intent gives the same flags as
     * setFlags.
     */
    public void startIntent(Context context, Class<?> cls) {
	Intent intent = new Intent();
	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	intent.setClass(context, cls);
	context.startActivity(intent);
    }

    private long initStartTime(String yourtimeString) {
	SimpleDateFormat sdf;
	sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	Date date;
	long time = 0;

	try {
	    date = sdf.parse(yourtimeString);
	    time = date.getTime();
	    System.out.println("Time:" + time);
	} catch (Exception e) {
	    e.printStackTrace();
	}

	return time;

    }

    /**
     * Resets the three image-changed flags to false; commit writes them synchronously before
     * returning.
     */
    public void setIsChange() {
	// 重置证件和车辆图片的修改状态
	SharedPreferences.Editor editor = userInfoPreferences.edit();
	editor.putBoolean("xszImageIsChange", false);
	editor.putBoolean("jszImageIsChange", false);
	editor.putBoolean("vehicleImageIsChange", false);
	editor.commit();

    }

    // 重复登录提示框
    private void showRepeatLoginDialog(final Context context, String orderMessage) {
	// Forced-logout prompt: the positive button finishes every tracked activity and opens
	// DdLoginNew, the negative one clears push notifications and exits the app.
	AlertDialog.Builder dialog = new AlertDialog.Builder(context);
	dialog.setMessage(orderMessage);
	dialog.setPositiveButton("重新登录",
		new android.content.DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
			YztApplication.getInstance().killAllActivity();
			Intent intent = new Intent(context, DdLoginNew.class);
			startActivity(intent);
		    }
		});

	dialog.setNegativeButton("关闭应用",
		new android.content.DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
			JPushInterface.clearAllNotifications(context);
			YztApplication.getInstance().AppExit(context);
		    }
		});
	AlertDialog d = dialog.create();
	d.getWindow().setType(
		(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG));
	dialog.setCancelable(false);
	dialog.show();
    }

    /**
     * Non-null only between onResume and onPause.
     */
    private BaseActivityReceiver baseActivityReceiver;

    class BaseActivityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	    Tool.dingdingLog("onMyReceive---------"
		    + intent.getStringExtra("modular"));
	    // For a login on another device, the extras carry a Jpush_UserLoginPush with time and
	    // device type; the local user is cleared and headIsLoad reset before the prompt appears.
	    if ("userLoginPush".equals(intent.getStringExtra("modular"))) {
		Jpush_UserLoginPush jpush_UserLoginPush = (Jpush_UserLoginPush) intent
			.getExtras().getSerializable("responseBody");
		String timeString = jpush_UserLoginPush.getLoginTime();
		String typeString = jpush_UserLoginPush.getDeviceType();
		// 清除当前登录用户
		UserUtil.setLoginUser(null);
		Constants.headIsLoad = 0;
		showRepeatLoginDialog(context, "您的账号已于" + timeString + "在"
			+ typeString + "设备登录，如非本人操作，账户信息可能已泄露，请重新登录");
	    }
	    if ("confirmArrivalPush".equals(intent.getStringExtra("modular"))) {
		// The completion tip appears only when Tool reports this activity on top and it is not
		// DdOrderActivity.
		if (Tool.isTopActivy(context, getLocalClassName())) {
		    if (!getLocalClassName().contains("DdOrderActivity")) {
			String userType = intent.getStringExtra("userType");
			int commission = intent.getIntExtra("integral", 0);

			String tip = "您的订单已完成";
			// Example: userType "1" with integral 5 gives the base text, the wallet clause and a
			// 5-point clause; with integral 0 it ends after the wallet clause with a full stop;
			// "2" adds only a full stop; any other or missing value leaves the base text alone.
			if (!TextUtils.isEmpty(userType)
				&& "2".equals(userType)) {
			    tip = tip + "。";
			} else if (!TextUtils.isEmpty(userType)
				&& "1".equals(userType)) {
			    tip = tip + "，稍后会把乘客的付款转到您的钱包";
			    if (commission == 0) {
				tip = tip + "。";
			    } else {
				tip = tip + ",同时您将得到" + commission + "叮叮积分。";

			    }

			}
			// Both callbacks do nothing, so either button only closes the dialog.
			DialogCustomListener dialog = new DialogCustomListener() {

			    @Override
			    public void confirm() {
			    }

			    @Override
			    public void cancel() {
				// 不做任何处理

			    }
			};

			Tool.showConfirmDialog(context, tip, dialog);
		    }

		}

	    }
	}
    }

}
