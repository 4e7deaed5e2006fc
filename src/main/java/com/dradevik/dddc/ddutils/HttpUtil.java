/*
 * Wraps one shared asynchronous HTTP client with a 15-second timeout for calls to a single service
 * endpoint, plus a blocking POST helper and a binary download helper. The three-argument request
 * URL-encodes the JSON, RSA-encrypts it and Base64-encodes it, posts it as plain text, then
 * reverses those steps on the response before passing the text on. The Context overload posts the
 * JSON unchanged and passes the raw body through. Each response callback logs the sent parameters
 * and sends either a result string or an error description to the HttpRequestListener.
 */
package com.dradevik.dddc.ddutils;

import android.content.Context;

import com.dradevik.dddc.ddinterfaces.HttpDownloadListener;
import com.dradevik.dddc.ddinterfaces.HttpRequestListener;
import com.dradevik.dddc.ddutils.rsa.Base64Helper;
import com.dradevik.dddc.ddutils.rsa.RSAHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class HttpUtil {
	/**
	 * Shared by every helper here, so the timeout set below and cancelAllRequest apply to all of
	 * them.
	 */
	public static AsyncHttpClient client = new AsyncHttpClient();
	public static enum RequestMethod{
		GET,POST
	}
	
	static {
		client.setTimeout(15000);
	}
	
	/**
	 * Can be overridden through the dddc.baseurl system property; otherwise the built-in endpoint
	 * is used. Both request overloads post here.
	 */
	public static final String BASEURL = System.getProperty("dddc.baseurl", "http://www.service.example:5188/dingding-app-service/serverAction.action");//host
	
	/**
	 * 支付地址
	 */
	public static final String pay_url = "http://www.service.example:5188/dingding-app-service/alipayRequestAction.action";
	
	/**
	 * app网页跳转地址
	 */
	public static final String unify_url = "http://www.service.example/dingding-web/activityAction!pageRedirectProxy.action";
	
	/**
	 * 微信分享跳转地址
	 */
	public static final String  wxshare_url = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=http%3a%2f%2fwww.service.example%2fdingding-web%2fuserCouponAction!startReceiveCoupon.action%3fcouponType%3d";
	
	/**
	 * 二维码图片
	 */
	public static final String erweima_url = "http://www.service.example/dingding-web/manageCoupon!scanQR.action?couponId=";
	
	public static  void request(final String jsonString,RequestMethod method,final HttpRequestListener requestListener ){
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				AppLog.d("http", "请求的地址"+BASEURL);
				AppLog.d("http", "上传的参数："+jsonString);
				// Decoding runs in the reverse order of the encoding below: Base64 decode, RSA
				// decrypt, then URL decode.
				String res = new String(responseBody);
				String rsa_string = "";
				try {
				rsa_string = RSAHelper.decryptData(Base64Helper.decode(res));
				rsa_string = URLDecoder.decode(rsa_string);
				}catch (Exception e) {
					AppLog.d("http","解密异常："+e.getMessage());
					requestListener.onFailure("解密异常："+e.getMessage());
					// Returning here keeps the listener from also getting onSuccess after a
					// decryption failure.
					return;
				}
				AppLog.d("http", "请求成功返回的结果："+rsa_string);
				requestListener.onSuccess(rsa_string);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				AppLog.d("http", "请求的地址："+BASEURL);
				AppLog.d("http", "上传的参数："+jsonString);
				String headerStr = "";
				String resStr = "";
				if(headers != null)
					headerStr = headers.toString();
				if(responseBody != null)
					resStr = new String(responseBody);
				
				// Joins the status code, headers, body and thrown error into one text, so the
				// listener gets every detail in a single message.
				String  err = "错误码："+statusCode+" 头信息："+headerStr+"  body信息："+resStr+"  抛出异常："+error.toString();
				AppLog.d("http", "请求失败："+err);
				requestListener.onFailure(err);
			}
			
		};

		
		String rsa_string = "";
		try {
			// URL-encoding first turns the JSON into ASCII before its bytes are RSA-encrypted;
			// Base64 then makes the ciphertext safe to send as a plain-text body.
			String encoder_string = URLEncoder.encode(jsonString);
			rsa_string = Base64Helper.encode(RSAHelper.encryptData(encoder_string.getBytes()));
		}catch (Exception e) {
			// If encryption fails, rsa_string stays empty and the empty body is still posted.
			AppLog.d("http","加密异常:"+e.getMessage());
		}
		
		HttpEntity stringEntity = null;
		try {
			stringEntity = new StringEntity(rsa_string,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		client.post(null, BASEURL, stringEntity, "text/plain", handler);
	}
	
	/**
	 * Blocking POST with 10-second connect and read timeouts. Returns the response stream only for
	 * HTTP 200, and null for any other status or any exception. The caller owns the returned
	 * stream, for example by handing it to getData, which closes it.
	 */
	public static InputStream sendRequest(String url, String xml) {
		OutputStream outStream = null;
		InputStream responseInStream = null;
		try {
			byte[] data = xml.getBytes();
			URL url_ = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) url_.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setUseCaches(false);
			// The length is the byte count of xml in the platform default encoding, the same bytes
			// that are written below.
			conn.setRequestProperty("Content-Length", String.valueOf(data.length));
			conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			conn.setReadTimeout(10 * 1000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			outStream = conn.getOutputStream();
			outStream.write(data);
			if (conn.getResponseCode() == 200) {
				responseInStream = conn.getInputStream();
				return responseInStream;
				
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Only the request stream is closed here, so the returned response stream stays open
			// for the caller.
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	/**
	 * The regex .* makes BinaryHttpResponseHandler accept any response content type.
	 */
	private static String[] allowedContentTypes = new String[] { ".*" };
	/**
	 * Forwards each download callback to the listener; on success the whole body arrives as one
	 * byte array.
	 */
	public static void requestNetFile(Context context,String path,final HttpDownloadListener downloadListener){
		client.get(context, path, new BinaryHttpResponseHandler(allowedContentTypes) {
	        @Override
	        public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
	        	downloadListener.onSuccess(binaryData);
	        }

	        @Override
	        public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
	        	downloadListener.onFailure();
	        }
	        
	        @Override
	        public void onProgress(int bytesWritten, int totalSize) {
	        	super.onProgress(bytesWritten, totalSize);
	        	downloadListener.onProgress(bytesWritten, totalSize);
	        }
	        
	        @Override
	        public void onRetry(int retryNo) {
	        	super.onRetry(retryNo);
	        	downloadListener.onRetry(retryNo);
	        }
	    });
	}

	/**
	 * Reads the stream as UTF-8 line by line and joins the lines with no separators, so line
	 * breaks are lost. The joined text is returned still encrypted; the decrypted forms are only
	 * logged. Returns null on a read failure. The readers and the stream are closed in every case.
	 */
	public static final String getData(InputStream inputStream) {

		BufferedReader bufferedReader = null;
		InputStreamReader inputStreamReader = null;
		try {
			inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
			bufferedReader = new BufferedReader(inputStreamReader);
			String readLine = bufferedReader.readLine();
			StringBuffer buffer = new StringBuffer();
			while (readLine != null) {
				buffer.append(readLine);
				readLine = bufferedReader.readLine();
			}
			AppLog.d("http", "===========:" + buffer.toString());
			AppLog.d("http", "===========:" + RSAHelper.decryptData(Base64Helper.decode(buffer.toString())));
			AppLog.d("http", "===========:" + URLDecoder.decode(RSAHelper.decryptData(Base64Helper.decode(buffer.toString()))));
			System.out.println("=====" + buffer.toString());
			return buffer.toString();
		} catch (IOException e) {
			AppLog.d("http", "读取响应异常：" + e.getMessage());

		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {

				}
			}
			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (IOException e) {

				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {

				}
			}
		}
		return null;
	}
	
	/**
	 * Unlike the three-argument version, sends the JSON as application/json with no encryption and
	 * passes the response text through unchanged. The Context lets cancelRequest stop this
	 * request.
	 */
	public static  void request(Context context, final String jsonString,RequestMethod method,final HttpRequestListener requestListener ){
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				AppLog.d("http", "请求的地址"+BASEURL);
				// Parameters longer than 1000 characters are also written to jsonParam.txt through
				// RuntimeErrUtil.Log2file.
				if(jsonString.length() > 1000){
					RuntimeErrUtil.Log2file(jsonString, "jsonParam.txt", 500);
					AppLog.d("http", "上传的参数："+jsonString);
					AppLog.d("http", "上传的参数：见sdcard/dingdinglog/jsonParam.txt");
				}else{
					AppLog.d("http", "上传的参数："+jsonString);
				}
				
				String res = new String(responseBody);
				AppLog.d("http", "请求成功返回的结果："+res);
				requestListener.onSuccess(res);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				AppLog.d("http", "请求的地址："+BASEURL);
				if(jsonString.length() > 1000){
					RuntimeErrUtil.Log2file(jsonString, "jsonParam.txt", 500);
					AppLog.d("http", "上传的参数：见sdcard/dingdinglog/jsonParam.txt");
				}else{
					AppLog.d("http", "上传的参数："+jsonString);			
				}
				String headerStr = "";
				String resStr = "";
				if(headers != null)
					headerStr = headers.toString();
				if(responseBody != null)
					resStr = new String(responseBody);
				
				String  err = "错误码："+statusCode+" 头信息："+headerStr+"  body信息："+resStr+"  抛出异常："+error.toString();
				AppLog.d("http", "请求失败："+err);
				requestListener.onFailure(err);
			}
			
		};
		HttpEntity stringEntity = null;
		try {
			stringEntity = new StringEntity(jsonString,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		client.post(context, BASEURL, stringEntity, "application/json", handler);
	}
	
	public static void cancelAllRequest(){
		// Passing true allows requests that are already running to be interrupted.
		client.cancelAllRequests(true);
	}
	
	public static void cancelRequest(Context context){
		client.cancelRequests(context, true);
	}
}
