/*
 * Download callbacks: result bytes on success, progress counts, failure, and the retry attempt
 * number.
 */
package com.dradevik.dddc.ddinterfaces;

public interface HttpDownloadListener {
	void onSuccess(byte[] result);
    void onProgress(int current, int total);
 
    void onFailure();//失败返回参数为空
    void onRetry(int retry);
}
