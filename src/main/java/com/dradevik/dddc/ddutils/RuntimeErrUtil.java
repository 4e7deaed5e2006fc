/*
 * Writes a timestamped entry to a named file in a fixed folder on external storage, creating the
 * folder if needed.
 */
package com.dradevik.dddc.ddutils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 把日志内容写到sdcard/dingdinglog下的文件
 */
public class RuntimeErrUtil {

	/**
	 * @param content 内容
	 * @param fileName 文件名
	 * @param maxKb 文件超过这个大小(KB)时先清空再写
	 */
	public static void Log2file(String content, String fileName, int maxKb) {
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), "dingdinglog");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, fileName);
			// The size check runs before writing. With maxKb 100, a file of 102,400 bytes is still
			// appended to, while one byte more makes this write truncate it. A missing file has
			// length 0 and is created in append mode.
			boolean append = file.length() <= maxKb * 1024L;
			try (FileWriter writer = new FileWriter(file, append)) {
				writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\n" + content + "\n");
			}
		} catch (Exception e) {
			// Errors are only printed, so a failed write is silent to the caller.
			e.printStackTrace();
		}
	}
}
