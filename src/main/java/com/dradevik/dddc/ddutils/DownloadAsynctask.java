/*
 * Downloads the file at the URL passed as the first execute argument to the fixed local path, in
 * the background. While it copies, percentages go through publishProgress to onProgressUpdate,
 * which draws them into the notification's pb_download bar under notification id 109. Any
 * exception cancels that notification and returns null; onPostExecute then dismisses the dialog
 * (unless flag is 10) and shows a failure toast. Success returns "update". The caller supplies the
 * dialog, the notification and its manager.
 */
package com.dradevik.dddc.ddutils;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dradevik.dddc.R;
import com.dradevik.dddc.utils.AppConstants;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownloadAsynctask extends AsyncTask<String, Integer, String>{
	private static String PACKAGE_PATH = AppConstants.PACKAGE_PATH;
	Dialog pd;
	private Context context;
	int bytesRead = -1;
	private Notification notif;
	private NotificationManager notifManager;
	private int flag;
	int downcount = 0;


	/**
	 * Private, so every task gets its collaborators through the public constructor.
	 */
	private DownloadAsynctask() {}
	public DownloadAsynctask(Context context, NotificationManager manager, Notification notif, ProgressDialog pd, int flag) {
		this.context = context;
		this.notifManager = manager;
		this.notif = notif;
		this.pd = pd;
		this.flag = flag;
	}

	@Override
	protected String doInBackground(String... params) {
		InputStream input = null;
		OutputStream output = null;
		try{
			URL url = new URL(params[0]);
			URLConnection conn = url.openConnection();
			conn.connect();
			int connLength = conn.getContentLength(); //获得文件内容大小
			input = new BufferedInputStream(url.openStream(), 8192);

			File file = new File(PACKAGE_PATH);
			file.createNewFile();
			output = new FileOutputStream(file);
			byte data[] = new byte[1024];
			long total = 0;
			while ((bytesRead = input.read(data)) != -1) {
				total += bytesRead;
				output.write(data, 0, bytesRead);
				// Integer percent done: 512000 of 1024000 bytes gives 50. An unknown length (0 or
				// -1) reports 0 all the way through.
				int progress = connLength > 0 ? (int)(total*100/connLength) : 0;
				// 每增加约10%通知一次进度
				if (downcount == 0) {
					downcount += 10;
					publishProgress(progress);
				}
				else {
					// Publishes when progress passes the last threshold by more than 10 points.
					// For example, with downcount 10, reaching 21% gives temp 11 > 10, so it
					// publishes and downcount moves to 20.
					float temp = connLength > 0 ? total*100/connLength-10 : 0;
					if (temp > downcount) {
						downcount += 10;
						publishProgress(progress);
					}
				}

				// Once past 99%, every remaining chunk publishes, so the bar ends at 100.
				if(progress > 99)
					publishProgress(progress);//通知progress百分之
			}
			output.flush();
			output.close();
			input.close();
			if(flag != 10 ){
				pd.dismiss();}
		}catch(MalformedURLException e){
			notifManager.cancel(109);
			return null;
		}catch(IOException e){
			notifManager.cancel(109);
			return null;
		}catch(Exception e){  
			notifManager.cancel(109);
			return null;
		}finally{
			// Also runs after the explicit closes above; closeQuietly swallows any error from
			// closing again.
			closeQuietly(output);
			closeQuietly(input);
		}
		return "update";
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(result == null){
			if(flag != 10 ){
				pd.dismiss();}
			ToastUtil.shortToast(context, "更新失败");
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		notif.contentView.setProgressBar(R.id.pb_download, 100, values[0], false);
		notifManager.notify(109, notif);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}


}
