/*
 * Runs one HTTP request off the main thread and routes the reply to a DataServiceResponder on the
 * main thread. onPreExecute shows a non-cancelable progress dialog. doInBackground posts
 * requestXml to the configured server and hands the stream to parseResponse. onPostExecute then
 * picks onFailure or onResult from the status code left in dsResult.msg. The base parseResponse
 * fills nothing, so msg stays null and the call ends in onFailure unless a subclass overrides it.
 */
package com.dradevik.dddc.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dradevik.dddc.cfg.YztConfig;
import com.dradevik.dddc.ddutils.HttpUtil;
import com.dradevik.dddc.ddutils.Tool;

import java.io.InputStream;

public class BaseDataService extends AsyncTask<Void, Integer, BaseDataService.DataServiceResult> {
	private static final String url = YztConfig.SERVER_HOST;
	private static final String TAG = "BaseDataService";
	protected DataServiceResult dsResult;
	public String requestXml;
	public DataServiceResponder responder;
	private ProgressDialog pd;
	private Context context;

	
	public static interface DataServiceResponder {
		public abstract void onResult(DataServiceResult dsResult);
		
		public abstract void onFailure();
		
	}
	
	public BaseDataService(DataServiceResponder responder,String requestXml,String action,Context context) {
		this.requestXml = requestXml;
		this.responder = responder;
		this.context = context;
		dsResult = new DataServiceResult(action);
	}
	
	/**
	 * Always returns dsResult. A null stream is only logged and any exception is printed, which
	 * leaves msg null so onPostExecute treats the call as a failure.
	 */
	@Override
	protected DataServiceResult doInBackground(Void... arg0) {
			Logs.logI("requestXml",requestXml);
	        InputStream in;
			try {
				 in = HttpUtil.sendRequest(url,requestXml);
				 if (null == in) {
					 Tool.dingdingLog("null == in");
				 } else {
					parseResponse(in,responder,dsResult);
				 }
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return dsResult;
		 
	}
	
	@Override
	public void onPreExecute() {
		try {
			// The action CancelTask runs without a progress dialog. For a non-Activity context the
			// cast throws, the exception is caught, and no dialog appears.
			if (!"CancelTask".equals(dsResult.action)) {
				if (!((Activity)context).isFinishing()){
					pd = new ProgressDialog(context);
					pd.setMessage("加载中...");
					pd.setCancelable(false);
					pd.show();
				}	
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
			
	@Override
	public void onPostExecute(DataServiceResult result) {
		try {
			if (result.msg == null) {
				// 没有回答或回答读不出：交给界面的失败处理
				responder.onFailure();
				CommonUtil.showToast(context, "网络异常");
			} else if (!isStatusNumber(result.msg) || Integer.parseInt(result.msg)>=500) {
				responder.onFailure();
				Object rlt = result.result;
				if (rlt instanceof String) {
					String str = (String) rlt;
					CommonUtil.showToast(context, str);
				}
			} else if("431".equals(result.msg)) {
				responder.onFailure();
				Object rlt = result.result;
				if (rlt instanceof String) {
					String str = (String) rlt;
					CommonUtil.showToast(context, str);
				}
				
			} else {
				
				// Code 300 still counts as success: its String result is shown as a toast and
				// onResult runs as well.
				if ("300".equals(result.msg)) {
					
					Object rlt = result.result;
					if (rlt instanceof String) {
						String str = (String) rlt;
						CommonUtil.showToast(context, str);
					}
					
				} 
			
				responder.onResult(result);
			}
			
			if (null != pd &&  pd.isShowing() && !((Activity)context).isFinishing() ) {
				pd.dismiss();
			 }
			
		} catch (Exception e) {
			e.printStackTrace();
			
			// Dismissed here too, so a throwing responder does not leave the non-cancelable dialog
			// on screen.
			if (null != pd) {
				pd.dismiss();
			}
		}  
	}
	
	private static boolean isStatusNumber(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	public DataServiceResult parseResponse(InputStream in,DataServiceResponder responder,DataServiceResult result) {
		
		return dsResult;
	}
	
	public class DataServiceResult {
		public String msg;
		public String action;
		public Object result;
	
		public DataServiceResult(String action) {
			this.action = action;
		}
	
	}
	
}
