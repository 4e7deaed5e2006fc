/*
 * Hosts the profile-editing screen with two tabs, personal data and car data. The tabs are two
 * fragments in one container, and only one is shown at a time. Save posts the personal fields read
 * from the Dd_MyData fragment as request 111. When that succeeds, the cached login user is updated
 * and, if a new photo was picked, the photo is uploaded as request 222. The picked path comes back
 * through onActivityResult via the SelectPhotoTool that is shared with the fragment.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.LoginUser;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddbean.UpdateUserInfo;
import com.dradevik.dddc.ddbean.UploadImage;
import com.dradevik.dddc.ddutils.ImageLoaderUtil;
import com.dradevik.dddc.ddutils.PicFileUtils;
import com.dradevik.dddc.ddutils.RequestErrUtil;
import com.dradevik.dddc.ddutils.SelectPhotoTool;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.UserUtil;

public class DdMyData extends DdBaseActivity implements View.OnClickListener {
    private TextView my_data, car_data;
    private View my_data_bottomline, car_data_bottomline;
    private ImageButton back;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Dd_MyData myData;
    private Dd_MyCar myCar;
    private TextView tv_save;
    private String name, age, address, job, path;
    SelectPhotoTool selectPhotoTool;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_mydata);
        initTitle("我的资料");
        initActionBar();
        initView();
        // The tool is created before the fragment, so the same instance is given to
        // Dd_MyData.newInstance and later read in onActivityResult.
        selectPhotoTool = new SelectPhotoTool(this);
        fragmentManager=getSupportFragmentManager();
        fragmentTransaction=fragmentManager.beginTransaction();
        myData=Dd_MyData.newInstance(name, age, address, job, path, selectPhotoTool);
        // Both fragments go into R.id.user_data in one transaction, and the car fragment is added
        // hidden, so personal data shows first.
        fragmentTransaction.add(R.id.user_data,myData,"myData");
        myCar=Dd_MyCar.newInstance();
        fragmentTransaction.add(R.id.user_data,myCar,"myCar").hide(myCar);
        fragmentTransaction.commit();
    }

    private void initView() {
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);
        my_data = (TextView) findViewById(R.id.tv_my_data);
        my_data.setOnClickListener(this);
        car_data = (TextView) findViewById(R.id.tv_car_data);
        car_data.setOnClickListener(this);

        my_data_bottomline = findViewById(R.id.my_data_bottomline);
        car_data_bottomline = findViewById(R.id.car_data_bottomline);
    }

    @Override
    public void onClick(View v) {
        // A new transaction is begun on every click, because a committed one cannot be reused; the
        // back case leaves it uncommitted.
        fragmentTransaction = fragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;

            case R.id.tv_my_data:

                // Switches only when the personal tab is hidden, so tapping the tab that is
                // already active does nothing.
                if (myData == null || myData.isHidden()) {
                    fragmentTransaction.hide(myCar);
                    fragmentTransaction.show(myData);
                    fragmentTransaction.commit();
                    // Passing myData selects the personal-tab styling; any other argument, here
                    // null, selects the car tab.
                    changeTyp(myData);
                }
                break;
            case R.id.tv_car_data:

                if (myCar == null || myCar.isHidden()) {
                    fragmentTransaction.hide(myData);
                    fragmentTransaction.show(myCar);
                    fragmentTransaction.commit();
                    changeTyp(null);
                }
                break;
            default:
                break;
        }
    }
    private void changeTyp(Dd_MyData dd_MyData) {
        // The active tab gets red text and a visible bottom line, and the other tab gets black
        // text and a hidden line.
        if (dd_MyData==myData) {
            car_data_bottomline.setVisibility(View.GONE);
            my_data_bottomline.setVisibility(View.VISIBLE);
            my_data.setTextColor(getResources().getColor(R.color.red));
            car_data.setTextColor(getResources().getColor(R.color.black));
        } else {
            car_data_bottomline.setVisibility(View.VISIBLE);
            my_data_bottomline.setVisibility(View.GONE);
            my_data.setTextColor(getResources().getColor(R.color.black));
            car_data.setTextColor(getResources().getColor(R.color.red));
        }
    }

    private void initActionBar() {
        tv_save = getTextButton();
        tv_save.setText("保存");
        tv_save.setVisibility(View.VISIBLE);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id falls back to the literal "UID" when none was saved at login. The last
                // argument is null; the photo goes in a separate request after this one succeeds.
                UpdateUserInfo updateUserInfo = new UpdateUserInfo(userInfoPreferences.getString("UID", "UID"),
                        myData.getName(), myData.getAge(), myData.getJob(), myData.getAddress(), null);
                httpRequestByPost(new RequestNetBaseBean("", "updateUserInfo", updateUserInfo), 111);
            }
        });
    }
    @Override
    protected void onHttpRequestResult(String response, int requestId) {
        super.onHttpRequestResult(response, requestId);
        JSONObject jsonObject = JSON.parseObject(response);
        switch (jsonObject.getIntValue("responseCode")) {
            case 200:
                if (requestId==111) {
                    ToastUtil.shortToast(context, "修改信息成功");
                    // The saved fields are copied into the cached user, including the local photo
                    // path as the avatar, and then UserUtil.updataLoginUser is called.
                    LoginUser loginUser = UserUtil.getLoginUser();
                    loginUser.setAge(myData.getAge());
                    loginUser.setNickName(myData.getName());
                    loginUser.setOrigin(myData.getAddress());
                    loginUser.setOccupation(myData.getJob());
                    loginUser.setUserAvatar(myData.path);
                    UserUtil.updataLoginUser();
                    // If no new photo was picked there is nothing to upload, so the handler stops
                    // after the text update.
                    if (TextUtils.isEmpty(myData.path)) {
                        return;
                    }
                    //上传头像
                    UploadImage uploadImage = new UploadImage(UserUtil.getLoginUser().getLoginId(),
                            PicFileUtils.getFileStram(myData.path));
                    RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "uploadImage", uploadImage);
                    DdMyData.this.httpRequestByPost(requestNetBaseBean, 222);
                }
                if (requestId==222) {
                    ToastUtil.shortToast(context, "修改头像成功");
                }
                break;
            default:
                // Every non-200 code, for either request, shows the message RequestErrUtil maps
                // from that code.
                ToastUtil.shortToast(context,RequestErrUtil.getMsgByCode(jsonObject.getIntValue("responseCode")));
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result means no photo was picked, and the preview is left as it is. The "file://"
        // prefix turns the path into a URI for the image loader.
        path = selectPhotoTool.onActivityResult(requestCode, resultCode, data);
        if (path!=null) {
            myData.path = path;
            ImageLoaderUtil.LoadCirclePic("file://" + path, myData.photo, R.drawable.headpicture);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
