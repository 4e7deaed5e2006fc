/*
 * Saves a string as a file in the app cache directory and reads it back by the same name.
 * saveJsonString writes on a new background thread, while getJsonString reads at once on the
 * caller's thread. Both derive the file from the last "/"-separated segment of the name plus
 * ".pem". Because the write is asynchronous, a read right after a save may find no file or the
 * previous content.
 */
package com.dradevik.dddc.ddutils;

import android.util.Log;

import com.dradevik.dddc.application.YztApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SaveAndGetString {
	
	
	/*
	 * 
	 * 	json字符串存本地
	 */
	public static void saveJsonString(final String JsonString, final String nameString) {
		new Thread() {
			@Override
			public void run() {
				File file;
				try {
					FileWriter writer;
					File fileCache = YztApplication.appContext.getCacheDir();
					if (!fileCache.exists()) {
						fileCache.mkdir();
					}
					// For example, "api/user/info" becomes "info.pem" in the cache directory, so
					// names that end in the same segment share one file.
					file = new File(fileCache.getAbsolutePath()+File.separator+nameString.split("/")[nameString.split("/").length-1]+".pem");
					// Deleting and recreating the file empties it, so the append-mode writer below
					// starts from nothing instead of adding to old content.
					if (file.exists()) {
						file.delete();
						file.createNewFile();
					} else {
						file.createNewFile();
					}

					 writer = new FileWriter(file, true);
					writer.flush();
					writer.append(JsonString);
					writer.close();

				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}.start();
	}
	/*
	 * 取出json字符串
	 */

	public static String getJsonString(String nameString) {
		File fileCache = YztApplication.appContext.getCacheDir();
		if (fileCache.exists()) {
			// The name is derived exactly as in saveJsonString, and the two must stay in step for
			// a saved string to be found.
			File fileJson = new File(fileCache.getAbsolutePath()+File.separator+nameString.split("/")[nameString.split("/").length-1]+".pem");
			if (fileJson.exists()) {
				return readJsonFile(fileJson.getAbsolutePath());
				
			}
			
		}
		// Returns null when the cache directory or the file is absent.
		return null;
	}

	public static String readJsonFile(String strFilePath) {
		String s = null;
		String path = strFilePath;
		String content = ""; // 文件内容字符串
		// 打开文件
		File file = new File(path);
		try (InputStream instream = new FileInputStream(file)) {
			if (instream != null) {
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line;
				// 分行读取
				while ((line = buffreader.readLine()) != null) {
					// readLine strips line terminators, and each line is then followed by "\n". So
					// "\r\n" becomes "\n", and the result ends with a newline even when the file
					// does not.
					content += line + "\n";
				}
				instream.close();
			}
			s = content;
		} catch (FileNotFoundException e) {
			Log.w("TestFile", "The File doesn't not exist.");
		} catch (IOException e) {
			Log.w("TestFile", e.getMessage());
		}
		// Returns null if the file can't be opened or read. An empty file gives "".
		return s;
	}

}
