/*
 * Bundles static UI helpers: two custom dialogs, progress dialogs, toasts, phone calls, the title
 * bar, a countdown starter, a cache directory, and posting a trade-step request. Dialog buttons
 * report back through DialogInterface with the type code the dialog was built for. In outFive, the
 * buttons act on the MainActivity directly instead. outFive keeps its dialog in a shared static
 * field, so repeated calls for the same context reuse one Dialog.
 */
package com.dradevik.dddc.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevik.dddc.R;
import com.dradevik.dddc.activity.MainActivity;
import com.dradevik.dddc.activity.publicsh.PublishsActivity;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.server.PostTaskTradeStep;
import com.dradevik.dddc.utils.loader.ImageLoader;
import com.dradevik.dddc.view.RoundedImageView;
import com.dradevik.dddc.vo.TaskResponse;

import java.io.File;

public class CommonUtil {
	
	/**
	 * Reused by outFive across calls; replaced only when its base context differs from the context
	 * passed in.
	 */
	static Dialog dialog = null;
	
	public interface DialogInterface {
		
		public void confirm(int type);
		public void cancel(int type);
		
	}
	
	
	/**
	 * Builds and shows a fresh dialog on each call. The avatar image load starts for every type,
	 * even when the avatar is then hidden.
	 */
	public static Dialog myDialogWhite( Context context,String titleStr, final int type,final DialogInterface din,String from,String distence,String money,String to,String headUrl) {
		final Dialog dialog = new Dialog(context,R.style.theme_dialog_alert);
		View view = View.inflate(context, R.layout.dialog, null);
		TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
		TextView title = (TextView) view.findViewById(R.id.tv_title); 
		TextView cancle = (TextView) view.findViewById(R.id.tv_cancle);
		
		RelativeLayout payInfo = (RelativeLayout) view.findViewById(R.id.rl_info);
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_pay);
		RoundedImageView head = (RoundedImageView) view.findViewById(R.id.iv_head);
		
		ImageLoader loader = new ImageLoader(context);
		
		loader.DisplayImage(headUrl, head);
		
		TextView tvFrom = (TextView) view.findViewById(R.id.tv_from);
		TextView tvTo = (TextView) view.findViewById(R.id.tv_to);
		TextView tvDistence = (TextView) view.findViewById(R.id.tv_distence);
		TextView tvMoney = (TextView) view.findViewById(R.id.tv_money);

		// Up to 15 shows only the title. 16 to 19 shows the route, distance and amount lines, with
		// one amount prefix for 16 and another for 17 to 19. Above 20 shows the title and avatar.
		// A type of exactly 20 matches no branch and keeps the layout's defaults.
		if (type<=15) {
			head.setVisibility(View.GONE);
			payInfo.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			title.setText(titleStr);
		} else if ((type>15&&type<20)) {
			head.setVisibility(View.VISIBLE);
			payInfo.setVisibility(View.VISIBLE);
			title.setVisibility(View.GONE);
			tvFrom.setText("起点-"+from);
			tvTo.setText("终点-"+to);
			tvDistence.setText("全程"+distence);
			
			if (type==16) {
				tvMoney.setText("消费"+money);
			} else {
				tvMoney.setText("收费"+money);
			}
			
		} else if(type>20) {
			head.setVisibility(View.VISIBLE);
			payInfo.setVisibility(View.VISIBLE);
			payInfo.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			title.setText(titleStr);
		}

	
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The callback runs before dismissal and receives the type the dialog was built
				// with.
				din.cancel(type);
				if (null != dialog &&  dialog.isShowing() ) {
					dialog.dismiss();
				 }
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				din.confirm(type);
				if (null != dialog &&  dialog.isShowing() ) {
					dialog.dismiss();
				 }
				
			}
		});
		
		dialog.setContentView(view);
		dialog.setCancelable(true);
		
		if (!dialog.isShowing()) {
			dialog.show();
		}
		
		return dialog;
	}
	
	
	public static Dialog outFive(final Context context,final BaseDataService.DataServiceResponder responder,final double jing ,final double wei,final  String address,final MainActivity act) {
		// Dialog.getContext returns a wrapper around the Activity, so the base context is
		// compared. A dialog built for an earlier Activity is therefore not reused.
		if (dialog == null || ((ContextWrapper) dialog.getContext()).getBaseContext() != context) {
			dialog = new Dialog(context,R.style.theme_dialog_alert);
		}
		View view = View.inflate(context, R.layout.toast_my, null);
		TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
		TextView cancle = (TextView) view.findViewById(R.id.tv_cancle);
		
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Setting the flag stops later outFive calls from showing the dialog until it is
				// set false again.
				YztApplication.ISCANCLEABLE = true;
				
				act.cancleHistory();
				
				dialog.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				YztApplication.ISCANCLEABLE = true;
				
				Intent intent  = new Intent(context, PublishsActivity.class);
				
				// If reading publishRoute throws, for example when it is null, the extras already
				// added stay and the publish screen still opens.
				try {
					 intent.putExtra("jing", jing);
					 intent.putExtra("wei", wei);
					 intent.putExtra("address", address);
					 intent.putExtra("flags", 1000);
					 
					 intent.putExtra("endjing", YztApplication.publishRoute.getEndLongitude());
					 intent.putExtra("endwei", YztApplication.publishRoute.getEndLatitude());
					 intent.putExtra("endpos", YztApplication.publishRoute.getEndPos());
					 intent.putExtra("description",YztApplication.publishRoute.getDescription());
					 intent.putExtra("seatnum", YztApplication.publishRoute.getSeatNum());
				} catch (Exception e) {
				}		
				// Started from act rather than context, so the result returns to MainActivity with
				// request code RESPONSE_CODE_CONFIRM.
				act.startActivityForResult(intent, AppConstants.RESPONSE_CODE_CONFIRM);
				dialog.dismiss();
			}
		});
		try {
			dialog.setContentView(view);
			dialog.setCancelable(true);
			// Shows only when the dialog is not already showing, the Activity is not finishing,
			// and ISCANCLEABLE is false. A non-Activity context throws on the cast, which is
			// caught here.
			if (!dialog.isShowing()&& !((Activity)context).isFinishing() && !YztApplication.ISCANCLEABLE) {
				
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		
		return dialog;
	}

	public static void callPhone(String inputStr,Context context){
		// ACTION_CALL dials at once instead of opening the dialer and needs the CALL_PHONE
		// permission. A null number throws on trim.
		Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ inputStr.trim()));  
		context.startActivity(phoneIntent);
	}
	
	/**
	 * Returned without being shown; the caller must show and later dismiss it.
	 */
	public static ProgressDialog myProgressDialog(Context context,String msg) {

		
		ProgressDialog  pd = new ProgressDialog(context);
		pd.setMessage(msg);
		
		pd.setCancelable(false);
		
		return pd;
	
	}
	
	public static void showToast(Context context,String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	
	public static String getGren(SharedPreferences sp) {
		// Returns an empty string when no Credential value is stored.
		return sp.getString("Credential", "");
	}
	
	public static void initTimer(RelativeLayout timer,Runnable runnable,Handler handler) {
		// Resetting the shared count to 90 and removing pending callbacks before posting keeps a
		// single countdown chain, starting from the full count.
		UITimer.time = 90;
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 0);
		timer.setVisibility(View.VISIBLE);
	}
	
	public static void removeTimer(RelativeLayout timer,Runnable runnable,Handler handler) {
		timer.setVisibility(View.GONE);
		handler.removeCallbacks(runnable);
	}
	
	public static void initTitle(final Activity act,String titile) {
		ImageButton back = (ImageButton) act.findViewById(R.id.ib_back);
		TextView title = (TextView) act.findViewById(R.id.tv_title);
		title.setText(titile);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.finish();
			}
		});
	}
	
	public static File getDir(Context context) {

		File ddir;
		String extStorageState = Environment.getExternalStorageState();
		if (extStorageState.equals(Environment.MEDIA_MOUNTED)) {
			// The external path is used only while storage is mounted; otherwise an app-private
			// directory is returned, created if missing.
			ddir = new File(Environment.getExternalStorageDirectory(), "yzt/chache");
		} else {
			ddir = context.getDir("yzt", Context.MODE_PRIVATE);
		}

		if (!ddir.exists()) {
			ddir.mkdirs();
		}
		return ddir;
	}
	
	
	
	public static void postState(TaskResponse route,String type,BaseDataService.DataServiceResponder responder,Context context) {
		String xml;
		// A null route sends an empty trade id along with the step type.
		if (route == null) {
			 xml = XmlUtil.postTaskTradeStep("",type);
		} else {
			 xml = XmlUtil.postTaskTradeStep(route.getTrtrid(),type);
		}
		PostTaskTradeStep  step = new PostTaskTradeStep(responder, xml, "PostTaskTradeStep", context);
		step.execute();
		
		
	}
	
	
	

}
