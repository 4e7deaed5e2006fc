/*
 * Reads a whole file into memory and returns it Base64-encoded through Base64Helper. A null path,
 * a missing file or a read error gives null.
 */
package com.dradevik.dddc.ddutils;

import com.dradevik.dddc.ddutils.rsa.Base64Helper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

public class PicFileUtils {

	/** 读取图片文件，返回Base64文本；读不到时返回null */
	public static String getFileStram(String path) {
		if (path == null) {
			return null;
		}
		// Try-with-resources closes the stream even when reading fails; the explicit close below
		// only closes it early.
		try (InputStream in = new FileInputStream(path)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			return Base64Helper.encode(out.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
