/*
 * Drives a driver and vehicle certification screen whose texts, images and title button depend on
 * the login user's vstatus: "0" or "4" means not yet submitted, "1" under review, "2" approved and
 * "3" rejected. onCreate finds the views and calls ChangeState, which fills the screen and
 * installs the title button's click handler for the current status; status "1" also sends a sync
 * request whose answer can update the status and rerun ChangeState. Picking a photo goes through
 * SamplePic and comes back in onActivityResult, which keeps the local path in a field and in the
 * login user record and sets a change flag in shared preferences. Uploads, restart requests and
 * syncs are posted through the base class and answered in onHttpRequestResult, which tells them
 * apart by the request ids 111, 222 and 999.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddbean.RestartEntityBean;
import com.dradevik.dddc.ddinterfaces.DialogCustomListener;
import com.dradevik.dddc.ddutils.ImageLoaderUtil;
import com.dradevik.dddc.ddutils.PicFileUtils;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.ddutils.UserUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The title button serves as the screen's main action; ChangeState replaces its text, colour and
 * click handler on every run, because setOnClickListener keeps only the last listener set.
 */
public class UploadCarPic extends DdBaseActivity implements View.OnClickListener {
	/**
	 * Three image pairs, one per document slot (xingshizheng, jiashizheng, carpic): the first view
	 * shows the picture, the second is a camera hint icon that ChangeState and onActivityResult
	 * show or hide.
	 */
	private ImageView xingshizhengView,xingshizhengcameraView,
	jiashizhengView,jiashizhengcameraView,
	carpicView , carpiccameraView;
	/**
	 * tv_zhuangtai and tv_yuanyin hold the overall status and its explanation; the per-slot
	 * tv_*_yuanyin views show the server's rejection description in status "3".
	 */
	private TextView chepaiTextView , xinghaoTextView , colorTextView
	,tv_zhuangtai , tv_yuanyin , tv_xixngshizheng,tv_jiagshizheng,
	tv_cheliang , tv_xixngshizheng_yuanyin , tv_jiashizheng_yuanyin , tv_cheliang_yuanyin
	,tv_renzheng_wenti;
	/**
	 * Rows the user taps to pick a replacement photo; each one opens SamplePic for a single slot.
	 */
	private RelativeLayout rt_xixngshizheng , rt_jiashizheng , rt_cheliang;
	/**
	 * Per-slot containers, made visible only in status "3" and hidden again for any slot whose
	 * photo has been replaced.
	 */
	private LinearLayout ll_xingshizheng , ll_jiashizheng , ll_cheliang
	,ll_text;
	private TextView topTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploadcarpic);
		
		// initview must run before ChangeState, which dereferences titleBar and the views that
		// initview finds; reversing the order would throw.
		initview();
		ChangeState();
		// Only status "1" asks the server for the current review result; the answer arrives in
		// onHttpRequestResult under id 999.
		if ("1".equals(type)) {
			requestNet();
		}
		// Registers for the broadcast action whose "driverAuditingPush" messages make onMyReceive
		// rerun ChangeState.
		regReceiver("dingding.common.action");
	}
	private void requestNet() {
		Map<String, Object> map = new HashMap<String, Object>();
		// The handler for id 999 acts only when the returned vstatus is "2" or "3".
		map.put("loginId", UserUtil.getLoginUser().getLoginId());
		httpRequestByPost(map, "syncDriverAuth", 999);
	}
	@Override
	public void setIsChange() {
		// Clears the three change flags. commit writes synchronously, so a ChangeState call made
		// right afterwards reads false and loads the server images instead of locally picked ones.
		SharedPreferences.Editor editor = userInfoPreferences.edit();
		editor.putBoolean("xszImageIsChange", false);
		editor.putBoolean("jszImageIsChange", false);
		editor.putBoolean("vehicleImageIsChange", false);
		editor.commit();
	}
	private void initview() {
		initTitle("车主认证");
		// Caches vstatus for the branch tests in onActivityResult; ChangeState reads it again on
		// each run.
		type = UserUtil.getLoginUser().getVstatus();
		titleBar = getTextButton();
		titleBar.setVisibility(View.VISIBLE);
		titleBar.setTextColor(getResources().getColor(R.color.deep_gray));
		// Runs before any is_ flag can be set, so all three are false and the second test in
		// isChangRed turns the title red when all three descriptions are null; ChangeState then
		// sets its own colour for statuses "0" to "4".
		isChangRed();
		xingshizhengView = (ImageView) findViewById(R.id.uploadcarpic_imageView_xingshizheng);
		xingshizhengcameraView = (ImageView) findViewById(R.id.uploadcarpic_imageView_xingshizheng_camera);
		jiashizhengView = (ImageView) findViewById(R.id.uploadcarpic_imageView_jiashizheng);
		jiashizhengcameraView = (ImageView) findViewById(R.id.uploadcarpic_imageView_jiashizheng_camera);
		carpicView = (ImageView) findViewById(R.id.uploadcarpic_imageView_carpic);
		carpiccameraView = (ImageView) findViewById(R.id.uploadcarpic_imageView_carpic_camera);
		chepaiTextView = (TextView) findViewById(R.id.uploadcarpic_textview_chepai);
		xinghaoTextView = (TextView) findViewById(R.id.uploadcarpic_textview_xinghao);
		colorTextView = (TextView) findViewById(R.id.uploadcarpic_textview_color);
		ll_text = (LinearLayout) findViewById(R.id.ll_text);
		findViewById(R.id.tv_renzheng_wenti).setOnClickListener(this);
		// Vehicle model, plate and colour come from the cached login user record, not from a
		// server request.
		xinghaoTextView.setText(UserUtil.getLoginUser().getVehicleModel());
		chepaiTextView.setText(UserUtil.getLoginUser().getLisencePlate());
		colorTextView.setText(UserUtil.getLoginUser().getVehicleColor());
		tv_zhuangtai = (TextView) findViewById(R.id.tv_zhuangtai);
		tv_yuanyin = (TextView) findViewById(R.id.tv_yuanyin);
		rt_xixngshizheng = (RelativeLayout) findViewById(R.id.rt_xixngshizheng);
		rt_xixngshizheng.setOnClickListener(this);
		rt_jiashizheng = (RelativeLayout) findViewById(R.id.rt_jiashizheng);
		rt_jiashizheng.setOnClickListener(this);
		rt_cheliang = (RelativeLayout) findViewById(R.id.rt_cheliang);
		rt_cheliang.setOnClickListener(this);
		ll_xingshizheng = (LinearLayout) findViewById(R.id.ll_xingshizheng);
		ll_jiashizheng = (LinearLayout) findViewById(R.id.ll_jiashizheng);
		ll_cheliang = (LinearLayout) findViewById(R.id.ll_cheliang);
		tv_xixngshizheng = (TextView) findViewById(R.id.tv_xixngshizheng);
		tv_jiagshizheng = (TextView) findViewById(R.id.tv_jiashizheng);
		tv_cheliang = (TextView) findViewById(R.id.tv_cheliang);
		tv_xixngshizheng_yuanyin = (TextView) findViewById(R.id.tv_xixngshizheng_yuanyin);
		tv_jiashizheng_yuanyin = (TextView) findViewById(R.id.tv_jiashizheng_yuanyin);
		tv_cheliang_yuanyin = (TextView) findViewById(R.id.tv_cheliang_yuanyin);
	}
	@Override
	public void onBack() {
		// Reads vstatus from the record rather than the cached type, so a status updated by a sync
		// is seen here; while under review the main screen is started before the base back
		// handling runs.
		if ("1".equals(UserUtil.getLoginUser().getVstatus())) {
			Intent intent=new Intent(this, DdMainActivity.class);
			startActivity(intent);
		}
		super.onBack();
	}
	/**
	 * Set true in onActivityResult when a replacement photo comes back for that slot in status
	 * "3". Only ever set to true, so a slot stays marked as replaced for the rest of this
	 * activity's life.
	 */
	private boolean is_xsz , is_jsz , is_cl;
	private String type;
	/**
	 * Text button from the base title bar, set in initview; every status branch reuses it as the
	 * action button.
	 */
	TextView titleBar;
	private String hint;
/**
 * 是否变红
 */
	public void isChangRed() {
		//重新申请是红色的
		if (UserUtil.getLoginUser().getXszDescription() != null && !"3".equals(type)) {
			// Together with the outer test, turns the title red when all three slots carry a
			// rejection description and the status is anything but "3".
			if (UserUtil.getLoginUser().getJszDescription() != null && !"3".equals(type)) {
				if (UserUtil.getLoginUser().getVehicleDescription() != null && !"3".equals(type)) {
					// Neither block ever sets another colour, so a title that is already red stays
					// red here.
					titleBar.setTextColor(getResources().getColor(R.color.red));
				}
			}
		}
		//审核不通过时下面图标上传照片
		if (UserUtil.getLoginUser().getXszDescription() != null
				&& is_xsz || UserUtil.getLoginUser().getXszDescription() == null
				&& !is_xsz) {
			// Because && binds tighter than ||, each of the three tests holds when the slot's is_
			// flag matches whether it has a description: rejected and replaced, or accepted and
			// not replaced. Example: only the vehicle slot is rejected; after a new vehicle photo
			// sets is_cl, with is_xsz and is_jsz still false, all three tests hold and the title
			// turns red.
			if (UserUtil.getLoginUser().getJszDescription() != null && is_jsz
					|| UserUtil.getLoginUser().getJszDescription() == null
					&& !is_jsz) {
				if (UserUtil.getLoginUser().getVehicleDescription() != null
						&& is_cl || UserUtil.getLoginUser().getVehicleDescription() == null
						&& !is_cl) {
					titleBar.setTextColor(getResources().getColor(R.color.red));
				}
			}
		}
	}
	private void ChangeState() {
		
		// Re-reads vstatus so that calls after a sync or a push see the updated status. The
		// branches below are separate ifs, but at most one matches because type holds one string.
		type = UserUtil.getLoginUser().getVstatus();
		//已认证并且在审核
		if ("1".equals(type)) {
			tv_zhuangtai.setText("审核中！");
			tv_yuanyin.setText("正在审核，稍微等等哦！");
			titleBar.setText("重新认证");
			titleBar.setTextColor(getResources().getColor(R.color.red));
			ll_xingshizheng.setVisibility(View.GONE);
			ll_jiashizheng.setVisibility(View.GONE);
			ll_cheliang.setVisibility(View.GONE);
			xingshizhengcameraView.setVisibility(View.GONE);
			jiashizhengcameraView.setVisibility(View.GONE);
			carpiccameraView.setVisibility(View.GONE);
			
			// In the record these image fields hold the server's values, so the remote loader is
			// used.
			ImageLoaderUtil.Load(UserUtil.getLoginUser().getXszImage(),
					xingshizhengView);
			ImageLoaderUtil.Load(UserUtil.getLoginUser().getJszImage(),
					jiashizhengView);
			ImageLoaderUtil.Load(UserUtil.getLoginUser().getVehicleImage(),
					carpicView);
			titleBar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Tool.showDialog(UploadCarPic.this, "您确定要重新认证吗",
							new DialogCustomListener() {
						@Override
						public void confirm() {
							//重新认证
							RestartEntityBean restartEntityBean = new RestartEntityBean(UserUtil.getLoginUser().getLoginId());
							// Confirming posts reDriverAuth under id 222; on success the handler
							// clears the stored images and hands over to DriverCertification.
							RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "reDriverAuth", restartEntityBean );
							httpRequestByPost(requestNetBaseBean, 222);
						}

						@Override
						public void cancel() {
							
						}
					});
				}
			});
		}
		//审核通过可以抢单了
		if ("2".equals(type)) {
			tv_zhuangtai.setText("认证成功！");
			tv_yuanyin.setText("恭喜您！您的信息已通过认证");
			ll_xingshizheng.setVisibility(View.GONE);
			ll_jiashizheng.setVisibility(View.GONE);
			ll_cheliang.setVisibility(View.GONE);
			titleBar.setText("返回主页");
			//将红色字变成黑色
			titleBar.setTextColor(getResources().getColor(R.color.deep_gray));
			xingshizhengcameraView.setVisibility(View.GONE);
			jiashizhengcameraView.setVisibility(View.GONE);
			carpiccameraView.setVisibility(View.GONE);
			
			ImageLoaderUtil.Load(UserUtil.getLoginUser().getXszImage(),
					xingshizhengView);
			ImageLoaderUtil.Load(UserUtil.getLoginUser().getJszImage(),
					jiashizhengView);
			ImageLoaderUtil.Load(UserUtil.getLoginUser().getVehicleImage(),
					carpicView);
			titleBar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the main screen without finishing this one.
					Intent intent=new Intent(UploadCarPic.this, DdMainActivity.class);
					startActivity(intent);
				}
			});
		}
		//审核失败
		if ("3".equals(type)) {
			titleBar.setText("申请认证");
			titleBar.setTextColor(getResources().getColor(R.color.deep_gray));
			tv_zhuangtai.setText("认证失败！");
			tv_yuanyin.setText("抱歉，您的认证信息未通过审核");
			xingshizhengcameraView.setVisibility(View.GONE);
			jiashizhengcameraView.setVisibility(View.GONE);
			carpiccameraView.setVisibility(View.GONE);
			// All three reason rows start visible; the checks below hide the row of any slot that
			// has already been replaced.
			ll_xingshizheng.setVisibility(View.VISIBLE);
			ll_jiashizheng.setVisibility(View.VISIBLE);
			ll_cheliang.setVisibility(View.VISIBLE);
			
			//已重新选择照片的显示本地图片
			if (userInfoPreferences.getBoolean("xszImageIsChange", false)) {
				// After onActivityResult the record holds a local file path for this slot, so it
				// is loaded as a phone picture with a placeholder, and the slot's reason row is
				// hidden because the slot is already replaced.
				ImageLoaderUtil.LoadPhonePic(
						UserUtil.getLoginUser().getXszImage(),
						xingshizhengView,R.drawable.zhengjianzhao_2x);
				ll_xingshizheng.setVisibility(View.GONE);
			}else {
				// No replacement picked, so the record still holds the server's image value.
				ImageLoaderUtil.Load(UserUtil.getLoginUser().getXszImage(),
						xingshizhengView);
			}
			if (userInfoPreferences.getBoolean("jszImageIsChange", false)) {
				ImageLoaderUtil.LoadPhonePic(
						UserUtil.getLoginUser().getJszImage(),
						jiashizhengView,R.drawable.zhengjianzhao_2x);
				ll_jiashizheng.setVisibility(View.GONE);
			}else {
				ImageLoaderUtil.Load(UserUtil.getLoginUser().getJszImage(),
						jiashizhengView);
			}
			if (userInfoPreferences.getBoolean("vehicleImageIsChange", false)) {
				ImageLoaderUtil.LoadPhonePic(
						UserUtil.getLoginUser().getVehicleImage(),
						carpicView,R.drawable.zhengjianzhao_2x);
				ll_cheliang.setVisibility(View.GONE);
			}else {
				ImageLoaderUtil.Load(
						UserUtil.getLoginUser().getVehicleImage(), carpicView);
			}
			
			//车辆
			if (UserUtil.getLoginUser().getVehicleDescription() == null) {
				// A null description means the server accepted this slot: passed icon, reason
				// hidden. Otherwise the error icon and the description text are shown. setBounds
				// is required because setCompoundDrawables draws only drawables whose bounds are
				// already set.
				Drawable img = getResources().getDrawable(R.drawable.icon_small2x);
				img.setBounds(0,0, img.getMinimumWidth() , img.getMinimumHeight());
				tv_cheliang.setCompoundDrawables(img, null, null, null);
				tv_cheliang.setText("审核通过");
				tv_cheliang_yuanyin.setVisibility(View.GONE);
			}else {
				Drawable img = getResources().getDrawable(R.drawable.icon_small_err);
				img.setBounds(0,0, img.getMinimumWidth() , img.getMinimumHeight());
				tv_cheliang.setCompoundDrawables(img, null, null, null);
				tv_cheliang_yuanyin.setVisibility(View.VISIBLE);
				tv_cheliang.setText("审核失败");
				tv_cheliang_yuanyin.setText(UserUtil.getLoginUser().getVehicleDescription());
			}
			//驾驶证
			if (UserUtil.getLoginUser().getJszDescription() == null) {
				// Same accepted or rejected rendering as the vehicle slot, applied to the
				// jiashizheng slot.
				Drawable img = getResources().getDrawable(R.drawable.icon_small2x);
				img.setBounds(0,0, img.getMinimumWidth() , img.getMinimumHeight());
				tv_jiagshizheng.setCompoundDrawables(img, null, null, null);
				tv_jiagshizheng.setText("审核通过");
				tv_jiashizheng_yuanyin.setVisibility(View.GONE);
			}else {
				Drawable img = getResources().getDrawable(R.drawable.icon_small_err);
				img.setBounds(0,0, img.getMinimumWidth() , img.getMinimumHeight());
				tv_jiagshizheng.setCompoundDrawables(img, null, null, null);
				tv_jiashizheng_yuanyin.setVisibility(View.VISIBLE);
				tv_jiagshizheng.setText("审核失败");
				tv_jiashizheng_yuanyin.setText(UserUtil.getLoginUser().getJszDescription());
			}
			//行驶证
			if (UserUtil.getLoginUser().getXszDescription() == null) {
				// Same rendering again for the xingshizheng slot.
				Drawable img = getResources().getDrawable(R.drawable.icon_small2x);
				img.setBounds(0,0, img.getMinimumWidth() , img.getMinimumHeight());
				tv_xixngshizheng.setCompoundDrawables(img, null, null, null);
				tv_xixngshizheng.setText("审核通过");
				tv_xixngshizheng_yuanyin.setVisibility(View.GONE);
			}else {
				Drawable img = getResources().getDrawable(R.drawable.icon_small_err);
				img.setBounds(0,0, img.getMinimumWidth() , img.getMinimumHeight());
				tv_xixngshizheng.setCompoundDrawables(img, null, null, null);
				tv_xixngshizheng_yuanyin.setVisibility(View.VISIBLE);
				tv_xixngshizheng.setText("审核失败");
				tv_xixngshizheng_yuanyin.setText(UserUtil.getLoginUser().getXszDescription());
			}
			titleBar.setOnClickListener(new View.OnClickListener() {
				private String xszpath;

				@Override
				public void onClick(View v) {
					// Upload is refused while any rejected slot (description not null) has not
					// been replaced; accepted slots need no new photo. Example: only the
					// jiashizheng slot is rejected and is_jsz is true, so no test holds and the
					// upload goes ahead with only jiashizhengpathString filled.
					if ((UserUtil.getLoginUser().getXszDescription() != null && !is_xsz) || (UserUtil.getLoginUser().getJszDescription() != null && !is_jsz)
							|| (UserUtil.getLoginUser().getVehicleDescription() != null && !is_cl)) {
						ToastUtil.shortToast(context, "请提交正确的照片");
					}else {
						showProgressDialog("正在上传资料，请稍等...");
						com.dradevik.dddc.ddbean.DriverCertification cert = new com.dradevik.dddc.ddbean.DriverCertification(UserUtil.getLoginUser().getLoginId(),
								UserUtil.getLoginUser().getLisencePlate(), UserUtil.getLoginUser().getVehicleType(), UserUtil.getLoginUser().getVehicleModel(), 
								UserUtil.getLoginUser().getVehicleColor(), PicFileUtils.getFileStram(xingshizhengpathString), 
								PicFileUtils.getFileStram(jiashizhengpathString), PicFileUtils.getFileStram(carpicpathString)
								);
						RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "driverAuth", cert);
						// Id 111 is also the one the success handler answers by storing the
						// returned image values and status, then opening the main screen.
						httpRequestByPost(requestNetBaseBean, 111);
					}
				}
			});
		}
		//未认证
		if ("0".equals(type) || "4".equals(type)) {
			tv_zhuangtai.setText("未认证！");
			tv_yuanyin.setText("您还没有提交认证信息！暂时还不能抢单");
			ll_xingshizheng.setVisibility(View.GONE);
			ll_jiashizheng.setVisibility(View.GONE);
			ll_cheliang.setVisibility(View.GONE);
			// Only the xingshizheng camera hint is set visible here; the other two keep whatever
			// visibility the layout gives them.
			xingshizhengcameraView.setVisibility(View.VISIBLE);
			titleBar.setText("申请认证");
			titleBar.setTextColor(getResources().getColor(R.color.red));
			titleBar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Submission is allowed only when all three path fields are set.
					// onActivityResult fills these fields as each photo is picked.
					if ( !TextUtils.isEmpty(xingshizhengpathString) && !TextUtils.isEmpty(jiashizhengpathString)
							&& !TextUtils.isEmpty(carpicpathString) ) {
						
						// Stays disabled until the upload is answered: the success handler
						// re-enables it, and letButtonEnabled does so on an error code or a
						// transport error.
						titleBar.setEnabled(false);
						showProgressDialog("正在上传资料，请稍等...");
						com.dradevik.dddc.ddbean.DriverCertification cert = new com.dradevik.dddc.ddbean.DriverCertification(UserUtil.getLoginUser().getLoginId(),
								UserUtil.getLoginUser().getLisencePlate(), UserUtil.getLoginUser().getVehicleType(), UserUtil.getLoginUser().getVehicleModel(), 
								UserUtil.getLoginUser().getVehicleColor(), PicFileUtils.getFileStram(xingshizhengpathString), 
								PicFileUtils.getFileStram(jiashizhengpathString), PicFileUtils.getFileStram(carpicpathString)
								);
						RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "driverAuth", cert);
						httpRequestByPost(requestNetBaseBean, 111);
					}else {
						ToastUtil.shortToast(context, "请先选择图片");
					}
				}
			});
		}
	}
	/**
	 * 驾驶员信息
	 */
	private void cerficationInfo(String flag) {
		titleBar.setVisibility(View.GONE);
		if ("2".equals(getIntent().getStringExtra("driverStatus"))) {
			topTextView.setText("您的认证已经通过!");
		}else {
			if ("1".equals(getIntent().getStringExtra("driverStatus"))) {
				topTextView.setText("资料审核中，请耐心等待！");
			}else
				if ("3".equals(getIntent().getStringExtra("driverStatus"))) {
					topTextView.setText("认证失败!请更改资料后重新提交：");
					hint = getIntent().getStringExtra("Description");
					titleBar.setVisibility(View.VISIBLE);
					titleBar.setText("重新认证");
					titleBar.setTextColor(getResources().getColor(R.color.white));
					titleBar.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(context, DriverCertification.class);
							intent.putExtra("userId", getUserId_2());
							context.startActivity(intent);
							
						}
					});
					
			}
		}
		xingshizhengcameraView.setVisibility(View.INVISIBLE);
		jiashizhengcameraView.setVisibility(View.INVISIBLE);
		carpiccameraView.setVisibility(View.INVISIBLE);
		
		xingshizhengView.setEnabled(false);
		jiashizhengView.setEnabled(false);
		carpicView.setEnabled(false);
		
		ImageLoaderUtil.Load(getIntent().getStringExtra("xszImage") ,
				xingshizhengView,R.drawable.timerpage_dialog_default_carpic);
		ImageLoaderUtil.Load(getIntent().getStringExtra("jszImage") ,
				jiashizhengView,R.drawable.timerpage_dialog_default_carpic);
		ImageLoaderUtil.Load(getIntent().getStringExtra("vehicleImage") ,
				carpicView,R.drawable.timerpage_dialog_default_carpic);

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// The request codes 111, 222 and 333 set here are never read: onActivityResult picks the
		// slot by resultCode, so a slot is filled only when the returned result code is 111, 222
		// or 333.
		switch (v.getId()) {
		case R.id.rt_xixngshizheng:
			intent=new Intent(context, SamplePic.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent , 111);
			break;
		case R.id.rt_jiashizheng:
			intent=new Intent(context, SamplePic.class);
			intent.putExtra("type", 2); 
			startActivityForResult(intent , 222);
			break;
		case R.id.rt_cheliang:
			intent=new Intent(context, SamplePic.class);
			intent.putExtra("type", 3);
			startActivityForResult(intent , 333);
			break;
		case R.id.tv_renzheng_wenti:
			// Opens a help page in WebViewActivity selected by the fixed bizType and bizId extras.
			intent=new Intent(context, WebViewActivity.class);
			intent.putExtra("bizType", "rule");
			intent.putExtra("bizId", "rzcjwt");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Local file paths of the photos picked during this activity's life, set only by
	 * onActivityResult; null until their slot is picked.
	 */
	String xingshizhengpathString , jiashizhengpathString , carpicpathString;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No result data means nothing was picked; the method returns early and also skips the
		// base class's onActivityResult.
		if (data == null) {
			return ;
		}
		String path = data.getStringExtra("path");
		// Picker result codes 111, 222 and 333 map to the xingshizheng, jiashizheng and vehicle
		// slots. They have nothing to do with the HTTP request ids that share those numbers.
		if (resultCode == 111) {
			xingshizhengpathString = path;
			//行驶证
			if (xingshizhengpathString != null) {
				// The flag tells a later ChangeState run in status "3" that the record now holds a
				// local path for this slot.
				SharedPreferences.Editor edit = userInfoPreferences.edit();
				edit.putBoolean("xszImageIsChange", true);
				edit.commit();
			}
			ImageLoaderUtil.LoadPhonePic(xingshizhengpathString, xingshizhengView,R.drawable.timerpage_dialog_default_carpic);
			// The local path is written into the login user record. ChangeState later reads it
			// back when the change flag is set. The "0"/"4" submit check tests the path fields
			// rather than these record fields.
			UserUtil.getLoginUser().setXszImage(xingshizhengpathString);
			UserUtil.updataLoginUser();
			// In status "3" a replacement hides the slot's reason row and marks it replaced for
			// isChangRed and the submit check; in "0" or "4" only the camera hint is hidden.
			if (type.equals("3")) {
				ll_xingshizheng.setVisibility(View.GONE);
				is_xsz = true ;
			}
			if (type.equals("0") || type.equals("4")) {
				xingshizhengcameraView.setVisibility(View.GONE);
			}
			
			
		}else if (resultCode == 222) {
			jiashizhengpathString = path ;
			//驾驶证
			if (jiashizhengpathString != null) {
				SharedPreferences.Editor edit = userInfoPreferences.edit();
				edit.putBoolean("jszImageIsChange", true);
				edit.commit();
			}
			ImageLoaderUtil.LoadPhonePic(jiashizhengpathString, jiashizhengView,R.drawable.timerpage_dialog_default_carpic);
			// Stored in the record so that ChangeState can show the local picture again; the
			// successful upload reply overwrites it with the server's value.
			UserUtil.getLoginUser().setJszImage(jiashizhengpathString);
			UserUtil.updataLoginUser();
			if (type.equals("3")) {
				ll_jiashizheng.setVisibility(View.GONE);
				is_jsz = true;
			}
			if (type.equals("0") || type.equals("4")) {
				jiashizhengcameraView.setVisibility(View.GONE);
			}
			
			
		}else if (resultCode == 333) {
			carpicpathString = path ;
			//车辆
			if (carpicpathString != null) {
				SharedPreferences.Editor edit = userInfoPreferences.edit();
				edit.putBoolean("vehicleImageIsChange", true);
				edit.commit();
			}
			ImageLoaderUtil.LoadPhonePic(carpicpathString, carpicView,R.drawable.timerpage_dialog_default_carpic);
			// Same record update for the vehicle slot; the "3" test below is written the other way
			// round but checks the same thing.
			UserUtil.getLoginUser().setVehicleImage(carpicpathString);
			UserUtil.updataLoginUser();
			if ("3".equals(type)) {
				ll_cheliang.setVisibility(View.GONE);
				is_cl = true;
			}
			if (type.equals("0") || type.equals("4")) {
				carpiccameraView.setVisibility(View.GONE);
			}
			
			
		}
		if ("3".equals(type)) {
			// Lets the title turn red once every rejected slot has been replaced and no accepted
			// slot has.
			isChangRed();
		}
		//三张照片都已选择时标红
		if ( !TextUtils.isEmpty(xingshizhengpathString) && !TextUtils.isEmpty(jiashizhengpathString) && !TextUtils.isEmpty(carpicpathString)) {
			// With all three paths present the upload in the "0"/"4" handler can go ahead, so the
			// title is turned red to show that.
			titleBar.setTextColor(getResources().getColor(R.color.red));
		}
		// Runs again whatever the status. isChangRed only ever sets red, so in status "3" the
		// second call changes nothing after the first.
		isChangRed();
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onMyReceive(Intent intent) {
		super.onMyReceive(intent);
		String modular = intent.getStringExtra("modular");
		// Only pushes with modular "driverAuditingPush" redraw the screen. ChangeState takes the
		// status from the stored login user record, not from the intent.
		if ("driverAuditingPush".equals(modular)) {
			ChangeState();
		}
	}
	private void initTitlebar() {
		tv_zhuangtai.setText("未认证！");
		tv_yuanyin.setText("您还没有提交认证信息！暂时还不能抢单");
		ll_xingshizheng.setVisibility(View.GONE);
		ll_jiashizheng.setVisibility(View.GONE);
		ll_cheliang.setVisibility(View.GONE);
		titleBar.setText("申请认证");
		titleBar.setTextColor(getResources().getColor(R.color.deep_gray));
		titleBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				titleBar.setEnabled(false);
				if ( !TextUtils.isEmpty(xingshizhengpathString) && !TextUtils.isEmpty(jiashizhengpathString)
						&& !TextUtils.isEmpty(carpicpathString) ) {
					showProgressDialog("正在上传资料，请稍等...");
					com.dradevik.dddc.ddbean.DriverCertification cert = new com.dradevik.dddc.ddbean.DriverCertification(UserUtil.getLoginUser().getLoginId(),
							UserUtil.getLoginUser().getLisencePlate(), UserUtil.getLoginUser().getVehicleType(), UserUtil.getLoginUser().getVehicleModel(), 
							UserUtil.getLoginUser().getVehicleColor(), PicFileUtils.getFileStram(xingshizhengpathString), 
							PicFileUtils.getFileStram(jiashizhengpathString), PicFileUtils.getFileStram(carpicpathString)
							);
					RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "driverAuth", cert);
					httpRequestByPost(requestNetBaseBean, 111);
				}else {
					titleBar.setEnabled(true);
					ToastUtil.shortToast(context, "请先选择图片");
				}
			}
		});
	}
	@Override
	protected void onHttpRequestResult(String result, int requestWhat) {
		super.onHttpRequestResult(result, requestWhat);
		com.alibaba.fastjson.JSONObject obj;
		// The reply is a JSON object with responseCode, responseMessage and responseBody; the body
		// is read before the code is checked. The ids are 111 for upload, 222 for restart and 999
		// for sync.
		JSONObject parseObject = JSON.parseObject(result);
		//获取数据体
		obj = parseObject.getJSONObject("responseBody");
		if (parseObject.getIntValue("responseCode") == 200) {
			if (requestWhat  ==  111) {
				titleBar.setEnabled(true);
				ToastUtil.shortToast(context, "资料已经上传");
				// Replaces the local paths written by onActivityResult with the image values the
				// server returns, takes the new vstatus, persists the record and leaves for the
				// main screen.
				UserUtil.getLoginUser().setXszImage(obj.getString("xszImage"));
				UserUtil.getLoginUser().setJszImage(obj.getString("jszImage"));
				UserUtil.getLoginUser().setVehicleImage(obj.getString("vehicleImage"));
				UserUtil.getLoginUser().setVstatus(obj.getString("vstatus"));
				
				UserUtil.updataLoginUser();
				startActivity(new Intent(context, DdMainActivity.class));
				finish();
			}
			if (requestWhat == 222) {
				// Restart accepted: takes the returned status and clears the stored image values
				// before handing over to DriverCertification.
				UserUtil.getLoginUser().setVstatus(obj.getString("vstatus"));
				UserUtil.getLoginUser().setXszImage(null);
				UserUtil.getLoginUser().setJszImage(null);
				UserUtil.getLoginUser().setVehicleImage(null);
				UserUtil.updataLoginUser();
				Intent intent=new Intent(this, DriverCertification.class);
				startActivity(intent);
				finish();
			}
			
			//同步
			if (requestWhat == 999) {
				
				// Only statuses "2" and "3" are acted on; any other returned status leaves the
				// record and the screen as they are.
				if ("2".equals(obj.getString("vstatus"))) {
					UserUtil.getLoginUser().setVstatus("2");
					UserUtil.updataLoginUser();
					ChangeState();
				}
				
				if ("3".equals(obj.getString("vstatus"))) {
					UserUtil.getLoginUser().setVstatus("3");
					// The descriptions stored here decide which slots ChangeState marks as
					// rejected and which ones the submit check requires to be replaced.
					UserUtil.getLoginUser().setXszDescription(obj.getString("xszDescription"));
					UserUtil.getLoginUser().setJszDescription(obj.getString("jszDescription"));
					UserUtil.getLoginUser().setVehicleDescription(obj.getString("vehicleDescription"));
					UserUtil.updataLoginUser();
					// Clears the change flags before ChangeState runs, so the "3" branch loads the
					// server images instead of older local paths.
					setIsChange();
					ChangeState();
				}
			}
		}else {
			// On a non-200 code the title button is re-enabled for a failed upload, and the
			// server's responseMessage is shown.
			letButtonEnabled(requestWhat);
			ToastUtil.shortToast(context, parseObject.getString("responseMessage"));
		}
	}
	@Override
	protected void onHttpRequestErr(String result, int requestWhat) {
		super.onHttpRequestErr(result, requestWhat);
		// Transport failures re-enable the button in the same way as error codes.
		letButtonEnabled(requestWhat);
	}
	private void letButtonEnabled(int requestWhat) {
		//上传图片的时候失败，重新让上传图片按钮可以点击
		if (requestWhat == 111) {
			titleBar.setEnabled(true);
		}
	}
}
