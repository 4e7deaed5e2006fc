/*
 * Base fragment that gives subclasses the host activity as context, the user-info
 * SharedPreferences, a shared progress dialog and a helper that sends JSON by POST. Subclasses
 * turn a request bean into JSON with fastjson and send it through HttpUtil. The reply comes back
 * through overridable hooks, together with the requestId the subclass passed in. The shared dialog
 * is dismissed after either outcome.
 */
package com.dradevik.dddc.ddfragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddinterfaces.HttpRequestListener;
import com.dradevik.dddc.ddutils.HttpUtil;
import com.dradevik.dddc.ddutils.SharePreferenceUtil;
import com.dradevik.dddc.ddutils.ToastUtil;

import java.util.Map;

public class DdBaseFragment extends Fragment {

    /**
     * Set from getActivity() in onCreate, so it is null before onCreate runs.
     */
    protected Context context;

    /**
     * Ignores every message it receives; subclasses can post to it or replace it.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };
    /**
     * Created lazily by showProgressDialog and then reused; both request callbacks dismiss it if
     * it is showing.
     */
    protected ProgressDialog pDialog;

    protected SharedPreferences userInfoPreferences;

    public void onCreate(Bundle savedInstanceState) {
        // Both fields are assigned before super.onCreate, so they are ready for any code that runs
        // after it.
        context = getActivity();
        userInfoPreferences = SharePreferenceUtil.getUserInfoSharedPreferences(getActivity());
        super.onCreate(savedInstanceState);
    }

    /**
     * On success, onHttpRequestResult runs before the dialog is dismissed. On failure, a network
     * toast is shown, then the no-argument error hook runs, then the hook that takes the error
     * text and requestId.
     */
    private void httpRequest(String jsonString, HttpUtil.RequestMethod method, final int requestId) {

        HttpUtil.request(jsonString, method, new HttpRequestListener() {
            public void onSuccess(String response) {

                onHttpRequestResult(response, requestId);
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
            }

            public void onFailure(String err) {
                ToastUtil.shortToast(context, "您的网络不给力，请稍后再试");
                onHttpRequestErr();
                onHttpRequestErr(err, requestId);
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
            }
        });

    }

    protected void httpRequestByPost(RequestNetBaseBean requestNetBaseBean, final int requestId) {
        String jsonString = JSON.toJSONString(requestNetBaseBean);
        httpRequest(jsonString, HttpUtil.RequestMethod.POST, requestId);
    }

    protected void httpRequestByPost(Map<String, Object> map, String modular, final int requestId) {
        // Wraps the map in a RequestNetBaseBean with an empty first field and the given modular
        // name, then sends it like the bean variant.
        RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", modular, map);
        String jsonString = JSON.toJSONString(requestNetBaseBean);
        httpRequest(jsonString, HttpUtil.RequestMethod.POST, requestId);
    }

    /**
     * 网络请求返回时调用
     */
    protected void onHttpRequestResult(String response, int requestId) {

    }

    /**
     * 网络请求错误时回调
     */
    protected void onHttpRequestErr() {

    }

    /**
     * 网络请求错误时回调
     */
    protected void onHttpRequestErr(String response, int requestId) {

    }

    /**
     * 从本地 SharedPreferences 获取唯一标识码
     */
    protected String getUserId() {
        // Needs onCreate to have run first; returns the literal "UID" when no UID has been stored.
        return userInfoPreferences.getString("UID", "UID");
    }

    /**
     * 网络请求时显示等待对话框
     */
    protected void showProgressDialog(String msg) {
        // Only one dialog is kept, so a second call while it is showing just replaces its message.
        if (pDialog == null)
            pDialog = new ProgressDialog(context);
        pDialog.setMessage(msg);
        if (!pDialog.isShowing())
            pDialog.show();
    }
}
