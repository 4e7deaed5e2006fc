/*
 * Downloads a new APK while a non-cancelable horizontal progress dialog is shown, then saves the
 * bytes under Constants.FILE_PATH. On success it records the result in a static flag and in the
 * user-info preferences, then asks whether to install. The progress dialog is dismissed on both
 * success and failure, and a failed file write goes through the same failure path.
 */
package com.dradevik.dddc.ddutils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dradevik.dddc.application.Constants;
import com.dradevik.dddc.ddinterfaces.HttpDownloadListener;

import java.io.File;

/**
 * 下载新版本apk（Constants.APK_URL下的ddride<版本名>.apk），存到Constants.FILE_PATH，下载完成后提示安装
 */
public class XutilsDownLoadFile {

	public static void downLoadFile(final Context context, final String versionname) {
		final String fileName = "ddride" + versionname + ".apk";
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载新版本，请稍等...");
		pd.setCancelable(false);
		pd.show();
		HttpUtil.requestNetFile(context, Constants.APK_URL + fileName, new HttpDownloadListener() {
			@Override
			public void onSuccess(byte[] result) {
				pd.dismiss();
				File file = Tool.getFileFromBytes(result, Constants.FILE_PATH + fileName);
				// A null result from getFileFromBytes is handled like a failed download, toast
				// included.
				if (file == null) {
					onFailure();
					return;
				}
				Constants.isSuccess = "1";
				SharePreferenceUtil.getUserInfoSharedPreferences(context).edit()
						.putBoolean(Constants.IS_DOWNLOAD_SUCCESS, true).commit();
				showDialog(context, versionname, file.getAbsolutePath());
			}

			@Override
			public void onProgress(int current, int total) {
				if (total > 0) {
					// Multiplying by 100L first keeps precision and avoids int overflow; e.g.
					// 3,000,000 of 12,000,000 bytes gives 25. The check skips unknown or zero
					// totals.
					pd.setProgress((int) (100L * current / total));
				}
			}

			@Override
			public void onFailure() {
				pd.dismiss();
				Constants.isSuccess = "0";
				ToastUtil.shortToast(context, "下载失败，请稍后再试");
			}

			@Override
			public void onRetry(int retry) {
			}
		});
	}

	/** 提示安装已下载的apk */
	public static void showDialog(final Context context, String versionname, final String filePath) {
		new AlertDialog.Builder(context).setTitle("新版本(" + versionname + ")已下载完成")
				.setMessage("是否现在安装？").setCancelable(false)
				.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Installation starts only from the positive button; the negative button
						// just closes the dialog.
						Tool.installApk(context, new File(filePath));
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
