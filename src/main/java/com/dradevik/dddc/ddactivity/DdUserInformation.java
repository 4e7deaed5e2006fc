/*
 * Fragment that shows a user's profile. When its view is created it binds the photo and four text
 * widgets, shows a progress dialog and posts a "scanUserInfo" request with id 111, built from the
 * stored "UID" preference and userType. The reply callback fills nickname, avatar, age, origin and
 * occupation from "responseBody", or from the top-level object when that is absent. The error
 * callback shows a network toast. initView must run before RequestNet, because the reply writes
 * straight into the widgets it binds.
 */
package com.dradevik.dddc.ddactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddbean.UserDataReq;
import com.dradevik.dddc.ddfragment.DdBaseFragment;
import com.dradevik.dddc.ddutils.ImageLoaderUtil;
import com.dradevik.dddc.ddutils.ToastUtil;

/**
 * 查看个人信息
 */
public class DdUserInformation extends DdBaseFragment {
    private ImageView photo;
    private EditText name;
    private EditText age;
    private EditText address;
    private EditText job;
    /**
     * Sent to the server as its decimal string, so the int default 0 goes out as "0".
     */
    private int userType; //用户类型


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dd_person_data, null);
        initView(view);
        RequestNet();

        return view;
    }

    private void initView(View view) {
        photo = (ImageView) view.findViewById(R.id.iv_photo);
        name = (EditText) view.findViewById(R.id.et_name);
        age = (EditText) view.findViewById(R.id.et_age);
        address = (EditText) view.findViewById(R.id.et_address);
        job = (EditText) view.findViewById(R.id.et_job);

    }

    /**
     * The id 111 posted here is the only id onHttpRequestResult fills the widgets for.
     */
    private void RequestNet() {
        showProgressDialog("正在加载，请稍等...");
        UserDataReq userDataReq =
                new UserDataReq(userInfoPreferences.getString("UID", "UID"), userType + "");
        RequestNetBaseBean requestNetBaseBean =
                new RequestNetBaseBean("", "scanUserInfo", userDataReq);
        httpRequestByPost(requestNetBaseBean, 111);

    }

    @Override
    protected void onHttpRequestResult(String response, int requestId) {
        super.onHttpRequestResult(response, requestId);
        JSONObject object = JSON.parseObject(response);
        // getIntValue yields 0 for a missing code. Any code other than 200 skips both branches,
        // and only the base class handles the reply.
        if (object.getIntValue("responseCode") == 200) {
            if (requestId == 111) {
                JSONObject userJO = object.getJSONObject("responseBody");
                // 没有响应体时按原来的方式从外层读取
                if (userJO == null) {
                    userJO = object;
                }
                String name1 = userJO.getString("nickName");
                name.setText(name1);
                String photo1 = userJO.getString("userAvatar");
                ImageLoaderUtil.LoadCirclePic(photo1, photo, R.drawable.headpicture);
                // fastjson getString stringifies non-string values, so a numeric age 30 arrives as
                // "30". A missing key gives null, which a TextView shows as empty text.
                String age1 = userJO.getString("age");
                age.setText(age1);
                String address1 = userJO.getString("origin");
                address.setText(address1);
                String job1 = userJO.getString("occupation");
                job.setText(job1);
            } else {
                // Reached only for a 200 reply whose id is not 111; the server's "resMessage" is
                // toasted.
                ToastUtil.shortToast(context, object.getString("resMessage"));
            }

        }

    }

    @Override
    protected void onHttpRequestErr() {
        super.onHttpRequestErr();
        ToastUtil.shortToast(context, "网络异常，请稍后重试");
    }
}
