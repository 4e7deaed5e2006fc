/*
 * Copies a raw resource byte for byte into the file at destPath, first creating any missing parent
 * directories and overwriting an existing file.
 */
package com.dradevik.dddc.ddutils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 把raw下的资源文件（如数据库）复制到手机上
 */
public class CopyFileFromRawUtils {

	public static void writeFile2phone(Context context, String destPath, int rawResId) {
		try {
			File file = new File(destPath);
			if (file.getParentFile() != null && !file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			InputStream in = null;
			FileOutputStream out = null;
			try {
				in = context.getResources().openRawResource(rawResId);
				out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			} finally {
				// The nested finally blocks close the output before the input, and still close the
				// input if closing the output throws.
				try {
					if (out != null) {
						out.close();
					}
				} finally {
					if (in != null) {
						in.close();
					}
				}
			}
		} catch (Exception e) {
			// Any failure, such as a missing resource or an unwritable path, is only printed; the
			// caller gets no signal and may be left with a partial file.
			e.printStackTrace();
		}
	}
}
