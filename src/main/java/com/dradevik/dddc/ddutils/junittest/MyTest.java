/*
 * Test case class that exercises the RSA helper round trip, JSON serialization of request beans
 * and a POST through HttpUtil, writing results to stdout or the Android log. The round trip
 * URL-encodes a string, encrypts it in blocks with RSAHelper, Base64-encodes the ciphertext, then
 * undoes each step in reverse order. Under the JUnit 3 runner only methods whose names start with
 * test run on their own, so the others run only when called directly.
 */
package com.dradevik.dddc.ddutils.junittest;

import android.content.Context;
import android.test.AndroidTestCase;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddinterfaces.HttpRequestListener;
import com.dradevik.dddc.ddutils.HttpUtil;
import com.dradevik.dddc.ddutils.rsa.Base64Helper;
import com.dradevik.dddc.ddutils.rsa.RSAHelper;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

public class MyTest extends AndroidTestCase {
    public void rsaTest() throws Throwable {
        String plain = "奥比岛abcd1234意思洗衣";
        // URL-encoding first turns the non-ASCII characters into ASCII percent escapes, so the
        // string that decryptData rebuilds with the platform charset can be URL-decoded back to
        // the original.
        String encrypted = Base64Helper.encode(RSAHelper.encryptData(URLEncoder.encode(plain).getBytes()));
        System.out.println("--加密后的内容--" + encrypted);
        String decrypted = URLDecoder.decode(RSAHelper.decryptData(Base64Helper.decode(encrypted)));
        System.out.println("--解密后的内容--" + decrypted);
    }

    public void location() throws Throwable {

    }

    /**
     * A test case displaying how to fail.
     */
    public void testSomethingElse() throws Throwable {
        // Always fails, so a run reports one failure for this method.
        Assert.assertTrue(false);
    }

    public void dingdingLog(String rawValue) {
        Log.i("aaaaa", rawValue);
    }

    public Context getMyContext() {
        return getContext();
    }


    public void jsonparse() throws Throwable {
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("deviceType", "1");
        requestBody.put("imei", "A1000037D2B5CB");

        // The bean gets an empty string, the name checkUpdate and the body map, and its fastjson
        // serialization goes to the log through dingdingLog.
        RequestNetBaseBean request = new RequestNetBaseBean("", "checkUpdate", requestBody);

        dingdingLog(JSON.toJSONString(request));

    }

    public void netText() throws Throwable {
        Map<String, Object> request = new HashMap<>();
        request.put("appId", "YOUR_APP_ID");
        request.put("clientVersion", "1.7.1");
        request.put("deviceType", "Android");
        request.put("imei", "A1000037D2B5CB");
        request.put("modular", "checkUpdate");
        request.put("requestNumber", "1452757410117");
        request.put("requestTime", "2016-01-14 15:43:30");
        request.put("token", "");

        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("deviceType", "1");
        requestBody.put("imei", "A1000037D2B5CB");

        // The body map is nested under requestBody, so fastjson writes it as a JSON object inside
        // the outer request object.
        request.put("requestBody", requestBody);

        // Both callbacks are empty, so the POST's result is dropped and this method asserts
        // nothing.
        HttpUtil.request(JSON.toJSONString(request), HttpUtil.RequestMethod.POST, new HttpRequestListener() {
            @Override
            public void onSuccess(String content) {

            }

            @Override
            public void onFailure(String exception) {

            }
        });
    }
}
