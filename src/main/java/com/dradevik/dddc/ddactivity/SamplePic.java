/*
 * Shows the upload screen for one of three pictures, chosen by the "type" extra, and lays it out
 * from the login user's vstatus. Status 0 or 4 gets upload prompts, 1 (under review) and 2
 * (approved) get the stored picture, and 3 gets the stored picture with numbered rejection
 * reasons. From status 3 the re-upload button calls initview_reset, which switches the same views
 * back to the upload prompts. The camera and select buttons go through onClick to a new
 * XiangjiTool, and onActivityResult hands the returned path back to the caller and finishes. Each
 * init method looks up its views with findViewById into the shared view fields, which
 * initview_reset then reuses.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.application.Constants;
import com.dradevik.dddc.ddutils.ImageLoaderUtil;
import com.dradevik.dddc.ddutils.UserUtil;
import com.dradevik.dddc.ddutils.ddcropphotoutils.XiangjiTool;

/**
 * 示例图片 以及重新上传
 * 
 */
public class SamplePic extends DdBaseActivity implements OnClickListener{
	
	private TextView cameraTextView, mediaTextView, cancelTextView,typeTextView,introTextView,reason1,reason2,reason3;
	
	private ImageView sampleImageView;
	
	//type=1行驶证，type=2驾驶证，type=3车辆
	private int type = 0;
	//0、4:未上传，1:审核中，2:审核通过，3:审核未通过
	private int status = 0;
	private Intent intentData;
	/**
	 * Set again on every click in onClick and read back in onActivityResult.
	 */
	private XiangjiTool xiangjiTool;
	/**
	 * Path of the stored picture last read; each init method overwrites it for the current type.
	 */
	private String picPathString;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.samplepic);
		
		intentData = getIntent();
		// A missing extra gives 0, which matches no type branch in any init method, so the
		// layout's own text and image stay.
		type = intentData.getIntExtra("type", 0);

		// vstatus must be a decimal string; anything else makes parseInt throw
		// NumberFormatException here. A value outside 0 to 4 calls no init method, so no button
		// gets a listener and taps do nothing.
		status = Integer.parseInt(UserUtil.getLoginUser().getVstatus());
		if(status==0||status==4)
			initview_0_4();
		else if(status==1)
			initview_1();
		else if(status==2)
			initview_2();	
		else if(status==3)
			initview_3();

	}
	
	/**
	 * 没有上传前的布局 和 修改后的布局
	 */
	private void initview_0_4() {
		sampleImageView = (ImageView)findViewById(R.id.samplepic_imageview);
		typeTextView = (TextView)findViewById(R.id.samplepic_textView_type);
		cameraTextView = (TextView)findViewById(R.id.samplepic_textView_camera);
		cameraTextView.setOnClickListener(this);
		mediaTextView = (TextView)findViewById(R.id.samplepic_textView_selectpic);
		mediaTextView.setOnClickListener(this);
		cancelTextView = (TextView)findViewById(R.id.samplepic_textView_cancel);
		cancelTextView.setOnClickListener(this);
		introTextView = (TextView)findViewById(R.id.samplepic_textView_intro);
		
		// Type 1 has no branch here, so its prompt, image and intro text are whatever the layout
		// was inflated with.
		if (type == 2) {
			typeTextView.setText("请上传驾驶证");
			sampleImageView.setImageResource(R.drawable.samplepic_jisshizheng);
		}else if(type == 3){
			typeTextView.setText("请上传车辆照片");
			sampleImageView.setImageResource(R.drawable.samplepic_carpic);
			introTextView.setText("请您按照示例图上传，车牌不要出现遮挡、在明亮环境进行拍摄");
		}
	}
	
	/**
	 * 审核中
	 */
	private void initview_1() {
		sampleImageView = (ImageView)findViewById(R.id.samplepic_imageview);
		typeTextView = (TextView)findViewById(R.id.samplepic_textView_type);
		cancelTextView = (TextView)findViewById(R.id.samplepic_textView_cancel);
		cancelTextView.setOnClickListener(this);
		introTextView = (TextView)findViewById(R.id.samplepic_textView_intro);			
		introTextView.setText("审核中");
		introTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sample_shenhezhong_mark,
				0, 0, 0);
		
		if (type == 2) {
			typeTextView.setText("已上传驾驶证");
			// Each type reads its own image path from the login user and passes the matching
			// sample drawable to ImageLoaderUtil.Load along with it.
			picPathString = UserUtil.getLoginUser().getJszImage();
			ImageLoaderUtil.Load(picPathString, sampleImageView, R.drawable.samplepic_jisshizheng);
		}else if(type == 3){
			typeTextView.setText("已上传车辆照片");
			picPathString = UserUtil.getLoginUser().getVehicleImage();
			ImageLoaderUtil.Load(picPathString, sampleImageView, R.drawable.samplepic_carpic);
		}else if (type==1) {
			typeTextView.setText("已上传行驶证");
			picPathString = UserUtil.getLoginUser().getXszImage();
			ImageLoaderUtil.Load(picPathString, sampleImageView, R.drawable.samplepic_xingshizheng);
		}
		
		// While under review both pick buttons are hidden and only cancel keeps a listener; the
		// review note view is made visible instead.
		findViewById(R.id.samplepic_textView_camera).setVisibility(View.GONE);
		findViewById(R.id.samplepic_textView_selectpic).setVisibility(View.GONE);
		findViewById(R.id.samplepic_textView_shenhezhong).setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * 审核通过
	 */
	private void initview_2() {
		sampleImageView = (ImageView)findViewById(R.id.samplepic_imageview);
		typeTextView = (TextView)findViewById(R.id.samplepic_textView_type);
		cancelTextView = (TextView)findViewById(R.id.samplepic_textView_cancel);
		cancelTextView.setOnClickListener(this);
		introTextView = (TextView)findViewById(R.id.samplepic_textView_intro);			
		introTextView.setText("恭喜您！审核已通过！");
		introTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sample_shenhetongguo_mark,
				0, 0, 0);
		if (type == 2) {
			typeTextView.setText("已上传驾驶证");
			picPathString = UserUtil.getLoginUser().getJszImage();
			ImageLoaderUtil.Load(picPathString, sampleImageView, R.drawable.samplepic_jisshizheng);
		}else if(type == 3){
			typeTextView.setText("已上传车辆照片");
			picPathString = UserUtil.getLoginUser().getVehicleImage();
			ImageLoaderUtil.Load(picPathString, sampleImageView, R.drawable.samplepic_carpic);
		}
		else if (type==1) {
			typeTextView.setText("已上传行驶证");
			picPathString = UserUtil.getLoginUser().getXszImage();
			ImageLoaderUtil.Load(picPathString, sampleImageView, R.drawable.samplepic_xingshizheng);
		}
		findViewById(R.id.samplepic_textView_camera).setVisibility(View.GONE);
		// The same view shown as the review note in initview_1 carries the approved message here.
		TextView mShenhezhongTextView=(TextView)findViewById(R.id.samplepic_textView_shenhezhong);
		mShenhezhongTextView.setVisibility(View.VISIBLE);
		mShenhezhongTextView.setText("马上开启您的叮叮之旅吧！");
		
		mediaTextView = (TextView)findViewById(R.id.samplepic_textView_selectpic);
		mediaTextView.setText("这就去搭人");
		mediaTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sets Constants.UserType to "1" before starting DdGrabOrder; finish is not
				// called, so this screen stays on the back stack.
				Intent mIntent = new Intent(context,DdGrabOrder.class);
				Constants.UserType = 1+"";
				context.startActivity(mIntent);

			}
		});
	}
	
	/**
	 * 显示已上传图片并可重新上传
	 */
	private void initview_4() {
		sampleImageView = (ImageView)findViewById(R.id.samplepic_imageview);
		typeTextView = (TextView)findViewById(R.id.samplepic_textView_type);
		typeTextView.setVisibility(View.GONE);
		
		cancelTextView = (TextView)findViewById(R.id.samplepic_textView_cancel);
		cancelTextView.setOnClickListener(this);
		introTextView = (TextView)findViewById(R.id.samplepic_textView_intro);
		introTextView.setVisibility(View.GONE);
		if (type == 2) {
			picPathString = UserUtil.getLoginUser().getJszImage();
			ImageLoaderUtil.Load(picPathString, sampleImageView, R.drawable.samplepic_jisshizheng);
		}else if(type == 3){
			picPathString = UserUtil.getLoginUser().getVehicleImage();
			ImageLoaderUtil.Load(picPathString, sampleImageView, R.drawable.samplepic_carpic);
		}
		else if (type==1) {
			picPathString = UserUtil.getLoginUser().getXszImage();
			ImageLoaderUtil.Load(picPathString, sampleImageView, R.drawable.samplepic_xingshizheng);
		}
		findViewById(R.id.samplepic_textView_camera).setVisibility(View.GONE);
		mediaTextView = (TextView)findViewById(R.id.samplepic_textView_selectpic);
		mediaTextView.setText("重新上传");
		mediaTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initview_reset();
			}
		});
	}
	
	/**
	 * 重新上传
	 */
	private void initview_reset() {
		// Relies on initview_3 having filled introTextView, typeTextView and sampleImageView; with
		// those fields still null this method would throw. The pick buttons get this activity as
		// listener again, replacing the re-upload listener, so the next tap reaches onClick and
		// opens the camera or picker.
		cameraTextView = (TextView)findViewById(R.id.samplepic_textView_camera);
		cameraTextView.setOnClickListener(this);
		cameraTextView.setVisibility(View.VISIBLE);
		mediaTextView = (TextView)findViewById(R.id.samplepic_textView_selectpic);
		mediaTextView.setOnClickListener(this);
		mediaTextView.setVisibility(View.VISIBLE);
		mediaTextView.setText("选择照片");
		cancelTextView = (TextView)findViewById(R.id.samplepic_textView_cancel);
		cancelTextView.setOnClickListener(this);
		// Clears the status mark left by initview_3 before the intro text is replaced with upload
		// hints.
		introTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		introTextView.setVisibility(View.VISIBLE);
		
		if (type == 2) {
			typeTextView.setText("请上传驾驶证");
			sampleImageView.setImageResource(R.drawable.samplepic_jisshizheng);
			introTextView.setText("请务必按照示例图上传，四角对齐，信息完整，不要出现模糊、反光、过暗、遮挡等");
		}else if(type == 3){
			typeTextView.setText("请上传车辆照片");
			sampleImageView.setImageResource(R.drawable.samplepic_carpic);
			introTextView.setText("请您按照示例图上传，车牌不要出现遮挡、在明亮环境进行拍摄");
		}
		else if (type==1) {
			typeTextView.setText("请上传行驶证");	
			sampleImageView.setImageResource(R.drawable.samplepic_xingshizheng);
			introTextView.setText("请务必按照示例图上传，四角对齐，信息完整，不要出现模糊、反光、过暗、遮挡等");
		}
		//隐藏错误原因
		if(reason1!=null)
			reason1.setVisibility(View.GONE);
		if(reason2!=null)
			reason2.setVisibility(View.GONE);
		if(reason3!=null)
			reason3.setVisibility(View.GONE);
		// Reasons added in initview_3 are found by their "reason" tag and only hidden, not
		// removed, so they stay as children of ll_err.
		LinearLayout ll_err =(LinearLayout)findViewById(R.id.ll_err);
		for (int i = 0; i < ll_err.getChildCount(); i++)
			if ("reason".equals(ll_err.getChildAt(i).getTag()))
				ll_err.getChildAt(i).setVisibility(View.GONE);
	}
	/**
	 * 审核未通过
	 */
	private void initview_3() {
		sampleImageView = (ImageView)findViewById(R.id.samplepic_imageview);
		typeTextView = (TextView)findViewById(R.id.samplepic_textView_type);
		cancelTextView = (TextView)findViewById(R.id.samplepic_textView_cancel);
		cancelTextView.setOnClickListener(this);
		introTextView = (TextView)findViewById(R.id.samplepic_textView_intro);			
		introTextView.setText("审核未通过！");
		introTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sample_shenhefailue_mark,
				0, 0, 0);

		if (type == 2) {
			typeTextView.setText("已上传驾驶证");
			picPathString = UserUtil.getLoginUser().getJszImage();
			// When the preference flag for this picture is true the path is loaded with
			// LoadPhonePic, otherwise with Load; the same flag later decides whether reasons are
			// listed.
			if(userInfoPreferences.getBoolean("jszImageIsChange", false))
				ImageLoaderUtil.LoadPhonePic(picPathString, sampleImageView, R.drawable.samplepic_jisshizheng);
			else
				ImageLoaderUtil.Load(picPathString, sampleImageView, R.drawable.samplepic_jisshizheng);
		}else if(type == 3){
			typeTextView.setText("已上传车辆照片");
			picPathString = UserUtil.getLoginUser().getVehicleImage();
			if(userInfoPreferences.getBoolean("vehicleImageIsChange", false))
			ImageLoaderUtil.LoadPhonePic(picPathString, sampleImageView, R.drawable.samplepic_carpic);
			else
				ImageLoaderUtil.Load(picPathString, sampleImageView, R.drawable.samplepic_carpic);
		}
		else if (type==1) {
			typeTextView.setText("已上传行驶证");
			picPathString = UserUtil.getLoginUser().getXszImage();
			if(userInfoPreferences.getBoolean("xszImageIsChange", false))
				ImageLoaderUtil.LoadPhonePic(picPathString, sampleImageView, R.drawable.samplepic_xingshizheng);
			else
				ImageLoaderUtil.Load(picPathString, sampleImageView, R.drawable.samplepic_xingshizheng);
		}
		findViewById(R.id.samplepic_textView_camera).setVisibility(View.GONE);

		// For a type outside 1 to 3 reasonString stays null, so the empty check below takes the
		// approved branch.
		if (type == 2) {
			reasonString = UserUtil.getLoginUser().getJszDescription();
			isChange=userInfoPreferences.getBoolean("jszImageIsChange", false);
		}else if(type == 3){
			reasonString =  UserUtil.getLoginUser().getVehicleDescription();
			isChange=userInfoPreferences.getBoolean("vehicleImageIsChange", false);
		}
		else if (type==1) {
			reasonString =  UserUtil.getLoginUser().getXszDescription();
			isChange=userInfoPreferences.getBoolean("xszImageIsChange", false);
		}
		// An empty or null reason is shown as approved even though vstatus is 3.
		if(TextUtils.isEmpty(reasonString)){//原因
			introTextView.setText("恭喜您！审核已通过！");
			introTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sample_shenhetongguo_mark,
					0, 0, 0);
		}else{
			// With the flag for this picture true, the intro line is hidden and no reasons are
			// listed.
			if(!isChange){
				if (type == 2) {
					reasonStrings= reasonString.split(",");
				}else if(type == 3){
					reasonStrings= reasonString.split(",");
				}
				else if (type==1) {
					reasonStrings= reasonString.split(",");
				}
				// Each comma-separated part becomes a numbered white line tagged "reason":
				// "blurry,dark" gives "1.blurry" and "2.dark". Parts are not trimmed, so "a, b"
				// gives "2. b".
				int num=0;
				LinearLayout ll_err =(LinearLayout)findViewById(R.id.ll_err);
				for (String i : reasonStrings) {
					TextView tv = new TextView(this);
					num++;
					tv.setText(num+"."+i);
					tv.setTag("reason");
					tv.setTextColor(getResources().getColor(R.color.white));
					ll_err.addView(tv);
				}
			}else{
				introTextView.setVisibility(View.GONE);
			}
		}

		mediaTextView = (TextView)findViewById(R.id.samplepic_textView_selectpic);
		mediaTextView.setText("重新上传");
		// Tapping re-upload does not open any picker yet; it only switches the screen to the
		// upload prompts through initview_reset.
		mediaTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initview_reset();
			}
		});
		
	}
	@Override
	public void onClick(View v) {
		// A new tool is built on every tap, so onActivityResult works with the one from the latest
		// tap.
		xiangjiTool =new XiangjiTool(this);
		switch (v.getId()) {
		case R.id.samplepic_textView_cancel:
			finish();
			
			break;
		case R.id.samplepic_textView_camera:
			xiangjiTool.camera();
			break;
		case R.id.samplepic_textView_selectpic:
			xiangjiTool.mediaStore();
			
			break;

		default:
			break;
		}
		
	}

	/**
	 * reasonString, isChange and reasonStrings are only filled by initview_3 and read nowhere
	 * else.
	 */
	String reasonString;
	private boolean isChange = false;
	private String[] reasonStrings;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// xiangjiTool is assigned in onClick; if the activity was recreated meanwhile, it is
		// built again here. The result code tells the caller which picture came
		// back: 111 for type 1, 222 for type 2, 333 for type 3. The activity finishes only when a
		// path was returned and type is 1 to 3.
		if (xiangjiTool == null)
			xiangjiTool = new XiangjiTool(this);
		String path = xiangjiTool.onActivityResult(requestCode, resultCode, data);
		if(path!=null){
			if(type==1){  
				Intent intent=new Intent();
				intent.putExtra("path", path);
				setResult(111, intent);
				finish();
			}else if(type==2){
				Intent intent=new Intent();
				intent.putExtra("path", path);
				setResult(222, intent);
				finish();
			}else if(type==3){
				Intent intent=new Intent();
				intent.putExtra("path", path);
				setResult(333, intent);
				finish();
			}
		}

		// super is called whether or not finish was requested above.
		super.onActivityResult(requestCode, resultCode, data);
	
	}
	
}
