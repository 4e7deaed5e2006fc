/*
 * Shows the logged-in user's profile and lets each entry be edited: avatar, name with title, sex,
 * age, job, hometown, address and car certification. Most entries are edited by launching a
 * sub-screen for a result, keyed by a request code. Returned values are held in fields such as
 * xingming, xingbie, nianling, zhiye and origin. Each edit sets ischang to "1" and turns the save
 * text button red and enabled. Saving posts an updateUserInfo request (id 222), while a newly
 * picked avatar is uploaded at once as uploadImage (id 111). onHttpRequestResult then copies the
 * confirmed values into the cached LoginUser and persists it through UserUtil.updataLoginUser.
 */
package com.dradevik.dddc.ddactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.R;
import com.dradevik.dddc.application.Constants;
import com.dradevik.dddc.ddbean.LoginUser;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddbean.UpdateUserInfo;
import com.dradevik.dddc.ddbean.UploadImage;
import com.dradevik.dddc.ddinterfaces.ConfirmListener;
import com.dradevik.dddc.ddinterfaces.DialogCustomListener;
import com.dradevik.dddc.ddutils.BottomDialogUtil;
import com.dradevik.dddc.ddutils.ImageLoaderUtil;
import com.dradevik.dddc.ddutils.PicFileUtils;
import com.dradevik.dddc.ddutils.RequestErrUtil;
import com.dradevik.dddc.ddutils.SelectPhotoTool;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.ddutils.UserUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的资料页面
 *
 */
public class MyInformation extends DdBaseActivity implements View.OnClickListener {
    private ImageView photo;
    private RelativeLayout rl_name, rl_age, rl_job, rl_car, rl_picture, rl_sex, rl_hometown, rl_address;
    private TextView name, age, job, camera, selector, cancel, sex, hometown, address, tv_sava, tv_car;
    private PopupWindow popupWindow;
    private View menuView;
    private ImageButton back;
    private Intent intent, intent6;
    //选择照片工具类
    private SelectPhotoTool selectPhotoTool;
    //改变头像    (等点击确定后)成功后的本地path
    private String path;

    //第一次进来加载的用户头像 重这个传进来
    private String myPhoto;
    //用户名字
    private String nameString;
    //用户年龄
    private String ageString;
    //用户职业
    private String occupation;
    //用户籍贯
    private String origin;
    //用户所在地
    private String home;
    //年龄
    private String nianling;
    //职业
    private String zhiye;
    //性别
    private String xingbie;
    //姓名
    private String xingming;
    private int aString = 0;
    /**
     * "1" while there are unsaved edits and "0" after a successful save; it drives both the save
     * button state and whether onBack asks before leaving.
     */
    private String ischang = "0";
    /**
     * Set only when a hometown is picked; after a successful save, origin is copied into LoginUser
     * only when this is true, rather than on a null check like the other fields.
     */
    private boolean flag=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置contentview
        setContentView(R.layout.my_information);
        initTitle("我的资料");
        intent = getIntent();
        //接收第一次进来加载的头像
        myPhoto = intent.getStringExtra("photo");
        // Fetches the save button and disables it before initView, so it already exists when later
        // edits try to enable it.
        initActionBar();
        initView();
        // Created after the views; onClick uses it for the camera and gallery buttons, and
        // onActivityResult hands it every result first.
        selectPhotoTool = new SelectPhotoTool(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        rl_picture = (RelativeLayout) findViewById(R.id.rl_picture);
        rl_picture.setOnClickListener(this);
        photo = (ImageView) findViewById(R.id.iv_picture);
        photo.setOnClickListener(this);
        //加载头像
        ImageLoaderUtil.LoadCirclePic(UserUtil.getLoginUser().getUserAvatar(), photo, R.drawable.headpicture);

        rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        rl_name.setOnClickListener(this);
        name = (TextView) findViewById(R.id.tv_name);
        rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        rl_sex.setOnClickListener(this);
        sex = (TextView) findViewById(R.id.tv_sex);
        // An empty sex value, or any value other than "2", shows 男; onActivityResult builds the
        // name title from this label.
        sex.setText(TextUtils.isEmpty(UserUtil.getLoginUser().getSex()) ? "男" : ("2".equals(UserUtil
                .getLoginUser().getSex()) ? "女" : "男"));
        // With no nickname and no sex the default name is shown. Any sex other than "2" gets the
        // 先生 title, matching the sex label.
        if (TextUtils.isEmpty(UserUtil.getLoginUser().getNickName()) && TextUtils.isEmpty(UserUtil
                .getLoginUser().getSex())) {
            name.setText("叮叮小伙伴先生");
        } else {
            if ("2".equals(UserUtil.getLoginUser().getSex())) {
                name.setText(UserUtil.getLoginUser().getNickName() + "女士");
            } else {
                name.setText(UserUtil.getLoginUser().getNickName() + "先生");
            }
        }
        rl_age = (RelativeLayout) findViewById(R.id.rl_age);
        rl_age.setOnClickListener(this);
        age = (TextView) findViewById(R.id.tv_age);
        // Age is shown exactly as stored in LoginUser, with no placeholder; a null age leaves the
        // label empty.
        age.setText(UserUtil.getLoginUser().getAge());
        rl_job = (RelativeLayout) findViewById(R.id.rl_job);
        rl_job.setOnClickListener(this);
        job = (TextView) findViewById(R.id.tv_job);
        // The 未设置 placeholder also serves as a marker: onClick checks for it to decide how the job
        // and hometown rows behave.
        if (TextUtils.isEmpty(UserUtil.getLoginUser().getOccupation())) {
            job.setText("未设置");
        } else {
            job.setText(UserUtil.getLoginUser().getOccupation());
        }
        rl_hometown = (RelativeLayout) findViewById(R.id.rl_hometown);
        rl_hometown.setOnClickListener(this);
        hometown = (TextView) findViewById(R.id.tv_hometown);
        if (TextUtils.isEmpty(UserUtil.getLoginUser().getOrigin())) {
            hometown.setText("未设置");
        } else {
            hometown.setText(UserUtil.getLoginUser().getOrigin());
        }
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        rl_address.setOnClickListener(this);
        address = (TextView) findViewById(R.id.tv_address);
        //首页、公司地址是否为空，判断有没有设置地址
        if (!(TextUtils.isEmpty(UserUtil.getLoginUser().getHomeAddress())) && !(TextUtils.isEmpty(UserUtil
                .getLoginUser()
                .getCompanyAddress()))) {
            // Shows 已设置 only when both the home and the company address are non-empty; onResume
            // repeats this check.
            address.setText("已设置");
        } else {
            address.setText("未设置");
        }
        rl_car = (RelativeLayout) findViewById(R.id.rl_car);
        rl_car.setOnClickListener(this);
        // The certification label is filled in onResume, so it is refreshed each time the screen
        // returns to the front.
        tv_car = (TextView) findViewById(R.id.tv_car);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onClick(View v) {
        // Handles clicks from the profile rows and also from the photo popup's camera, gallery and
        // cancel buttons, which register this same listener in selectPicPopupWindow.
        switch (v.getId()) {
            case R.id.rl_name:
                Intent intent2 = new Intent(MyInformation.this, MyInformationName.class);
                // Strips the two-character title so MyInformationName receives the bare nickname,
                // e.g. "小明先生" becomes "小明". initView always appends a title, so the text is at
                // least two characters long.
                intent2.putExtra("name", name.getText().toString().substring(0, name.getText().toString().length() - 2));
                startActivityForResult(intent2, 122);
                break;
            case R.id.rl_age:
                Intent intent4 = new Intent(MyInformation.this, MyInformationAge.class);
                intent4.putExtra("age", age.getText());
                startActivityForResult(intent4, 124);
                break;
            case R.id.rl_address:
                intent6 = new Intent(MyInformation.this, SetRoute.class);
                startActivityForResult(intent6, 132);
                break;
            case R.id.rl_job:
                // An unset job opens the editor directly. A set job first asks for confirmation
                // and then passes the current job along; both paths return under request 130.
                if ("未设置".equals(job.getText().toString())) {
                    Intent intent7 = new Intent(MyInformation.this, MyInformationOccupation.class);
                    startActivityForResult(intent7, 130);
                } else {
                    Tool.showDialog(context, "您已设置过职业，是否重新设置？", new DialogCustomListener() {
                        @Override
                        public void confirm() {
                            Intent intent7 = new Intent(context, MyInformationOccupation.class);
                            intent7.putExtra("job", job.getText());
                            startActivityForResult(intent7, 130);
                        }

                        @Override
                        public void cancel() {
                        }
                    });

                }
                break;
            case R.id.tv_cancel:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.rl_picture:
                selectPicPopupWindow();
                break;
            case R.id.iv_picture:
                // path holds only an avatar picked during this visit, so it is null until a photo
                // has been chosen here.
                Intent intent = new Intent(MyInformation.this, MyInformationPhoto.class);
                intent.putExtra("photo", path);
                startActivity(intent);
                break;
            case R.id.rl_sex:
                Intent intent3 = new Intent(MyInformation.this, MyInformationSex.class);
                intent3.putExtra("sex", sex.getText());
                startActivityForResult(intent3, 123);
                break;
            case R.id.rl_hometown:
                // 默认选择显示区
                if (TextUtils.isEmpty(hometown.getText()) || "未设置".equals(hometown.getText())) {
                    // With no hometown yet, the picker gets null as its last argument and opens
                    // with no preselection.
                    BottomDialogUtil.getBottomDoubleDialog(this, context, parseProvince(), parseCity(), new ConfirmListener() {
                        @Override
                        public void confirm(String data1, String data2) {
                            // Province and city are joined with two spaces. Picking also sets both
                            // change markers and enables the save button directly, since this
                            // picker does not go through onActivityResult.
                            hometown.setText(data1 + "  " + data2);
                            origin = data1 + "  " + data2;
                            ischang = "1";
                            flag=true;
                            tv_sava.setTextColor(Color.parseColor("#ff4c4b"));
                            tv_sava.setClickable(true);
                            tv_sava.setEnabled(true);
                        }
                    }, null);
                } else {
                    // Splits on the same two-space separator to preselect the stored choice, e.g.
                    // "广东  深圳" gives the array [广东, 深圳].
                    String[] arr = hometown.getText().toString().split("  ");
                    Tool.dingdingLog("arr:----------"+arr);
                    BottomDialogUtil.getBottomDoubleDialog(this, context, parseProvince(), parseCity(), new ConfirmListener() {
                        @Override
                        public void confirm(String data1, String data2) {
                            hometown.setText(data1 + "  " + data2);
                            origin = data1 + "  " + data2;
                            ischang = "1";
                            flag=true;
                            tv_sava.setTextColor(Color.parseColor("#ff4c4b"));
                            tv_sava.setClickable(true);
                            tv_sava.setEnabled(true);
                        }
                    }, arr);
                }
                // Shows whichever dialog the branch above built.
                BottomDialogUtil.showBottomDialog();
                break;
            case R.id.rl_car:
                // A vstatus of "1", "2" or "3" opens UploadCarPic. Any other value, including
                // null, opens DriverCertification with the user id.
                String UserType = UserUtil.getLoginUser().getVstatus();
                if ("2".equals(UserType)) {
                    intent = new Intent(MyInformation.this, UploadCarPic.class);
                    this.context.startActivity(intent);
                } else if ("1".equals(UserType)) {
                    intent = new Intent(MyInformation.this, UploadCarPic.class);
                    this.context.startActivity(intent);
                } else if ("3".equals(UserType)) {
                    intent = new Intent(MyInformation.this, UploadCarPic.class);
                    this.context.startActivity(intent);
                } else {
                    intent = new Intent(MyInformation.this, DriverCertification.class);
                    intent.putExtra("userId", getUserId_2());
                    this.context.startActivity(intent);
                }
                break;
            case R.id.tv_camera:
                // The picked image comes back through onActivityResult, where selectPhotoTool
                // turns it into a path.
                selectPhotoTool.camera();
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.tv_selectpic:
                selectPhotoTool.mediaStore();
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Request 132 from SetRoute has no branch in onActivityResult, so the address label is
        // refreshed only here, from LoginUser.
        super.onResume();
        //首页、公司地址是否为空，判断有没有设置地址
        if (!(TextUtils.isEmpty(UserUtil.getLoginUser().getHomeAddress())) && !(TextUtils.isEmpty(UserUtil
                .getLoginUser()
                .getCompanyAddress()))) {
            address.setText("已设置");
        } else {
            address.setText("未设置");
        }

        //认证状态
        if ("1".equals(UserUtil.getLoginUser().getVstatus())) {
            // Maps vstatus to a label: "1" shows 审核中, "2" 审核通过, "3" 审核未通过, and "0" or "4" 未认证. Any
            // other value leaves the label as it is.
            tv_car.setText("审核中");
            tv_car.setBackgroundResource(R.drawable.ok_button_10dp_yellow);
            tv_car.setTextColor(Color.parseColor("#ffffff"));

        } else if ("2".equals(UserUtil.getLoginUser().getVstatus())) {
            tv_car.setText("审核通过");
            tv_car.setBackgroundResource(R.drawable.ok_button_10dp_green);
            tv_car.setTextColor(Color.parseColor("#ffffff"));
        } else if ("3".equals(UserUtil.getLoginUser().getVstatus())) {
            // Status "3" changes only the text, keeping whatever background and color the label
            // already has.
            tv_car.setText("审核未通过");
        } else if ("0".equals(UserUtil.getLoginUser().getVstatus())) {
            tv_car.setText("未认证");
            tv_car.setBackgroundResource(R.drawable.ok_button_10dp_red);
            tv_car.setTextColor(Color.parseColor("#ffffff"));
        } else if ("4".equals(UserUtil.getLoginUser().getVstatus())) {
            tv_car.setText("未认证");
            tv_car.setBackgroundResource(R.drawable.ok_button_10dp_red);
            tv_car.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //拿到修改头像之后的path
        String picked = selectPhotoTool.onActivityResult(requestCode, resultCode, data);
        // A non-null path means a photo was picked. It is uploaded at once under request id 111,
        // independent of the save button and of ischang.
        if (picked != null) {
            path = picked;
            //显示进度框
            showProgressDialog("正在保存资料，请稍后····");
            //将图片路径转为byte[]
            UploadImage uploadImage = new UploadImage(userInfoPreferences.getString("UID", "UID"),
                    PicFileUtils.getFileStram(path));
            // Uploads the image with the stored UID, or the literal "UID" when none is stored.
            RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "uploadImage", uploadImage);
            httpRequestByPost(requestNetBaseBean, 111);
        }
        // For 122, 124 and 130, a null data returns early, which skips the save-button step and
        // the super call below.
        if (requestCode == 122) {
            if (data == null) {
                return;
            } else {
                xingming = data.getStringExtra("et_name");
                // The title follows the current sex label: 男 gives 先生, anything else gives 女士.
                name.setText(xingming + (sex.getText().equals("男") ? "先生" : "女士"));
                ischang = "1";
            }

        }
        if (requestCode == 123 && data != null) {
            xingbie = data.getStringExtra("sexType");
            // A sexType of "2" means female and any other value male. The old title is cut off and
            // replaced, e.g. "小明先生" with sexType "2" becomes "小明女士".
            if ("2".equals(xingbie)) {
                sex.setText("女");
                name.setText(name.getText().toString().substring(0, name.getText().toString().length() - 2) + "女士");
            } else {
                sex.setText("男");
                name.setText(name.getText().toString().substring(0, name.getText().toString().length() - 2) + "先生");
            }
            ischang = "1";
        }
        if (requestCode == 124) {
            if (data == null) {
                return;
            } else {
                nianling = data.getStringExtra("age");
                age.setText(nianling);
                ischang = "1";
            }
        }
        if (requestCode == 130) {
            if (data == null) {
                return;
            } else {
                zhiye = data.getStringExtra("job");
                // An empty job result leaves the label, zhiye's use and ischang unchanged, though
                // zhiye itself still holds the empty value.
                if (!(TextUtils.isEmpty(zhiye))) {
                    job.setText(zhiye);
                    ischang = "1";
                }
            }
        }
        // Runs after every result that reaches this point, so once any edit is pending the save
        // button stays red and enabled.
        if ("1".equals(ischang)) {
            tv_sava.setTextColor(Color.parseColor("#ff4c4b"));
            tv_sava.setClickable(true);
            tv_sava.setEnabled(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * PopubWindow
     */
    private void selectPicPopupWindow() {
        // Builds a new view and PopupWindow on every call; the three text buttons route back to
        // onClick.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuView = inflater.inflate(R.layout.my_information_changephoto, null);
        popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        //使其聚焦
        popupWindow.setFocusable(true);
        //点击空白区域是否消失
        popupWindow.setOutsideTouchable(true);
        camera = (TextView) menuView.findViewById(R.id.tv_camera);
        camera.setOnClickListener(this);
        selector = (TextView) menuView.findViewById(R.id.tv_selectpic);
        selector.setOnClickListener(this);
        cancel = (TextView) menuView.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(this);

        // Gives the popup a semi-transparent dark background.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        //设置动画
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // Any touch on the menu view dismisses the popup and clears the field. Returning false
        // leaves the touch unconsumed.
        menuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        // A freshly built window is never showing yet, so this always shows it at the bottom of
        // the root layout.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            //设置popupwindow在屏幕底部显示
            popupWindow.showAtLocation((View) findViewById(R.id.myInformation), Gravity.BOTTOM, 0, 0);
        }
    }

    private void initActionBar() {
        tv_sava = this.getTextButton();
        tv_sava.setText("保存");
        tv_sava.setVisibility(View.VISIBLE);
        // Starts grey and disabled; an edit later turns it red and enables it.
        tv_sava.setTextColor(Color.parseColor("#8e8e93"));
        tv_sava.setEnabled(false);
        tv_sava.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showProgressDialog("正在保存资料，请稍后····");
                // Fields not edited during this visit are still null when sent. After a successful
                // save, only the non-null ones are copied into LoginUser.
                UpdateUserInfo updateUserInfo = new UpdateUserInfo(userInfoPreferences.getString("UID", "UID"),
                        xingming, nianling, zhiye, origin, xingbie);
                RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "updateUserInfo", updateUserInfo);
                httpRequestByPost(requestNetBaseBean, 222);
            }
        });
    }

    @Override
    public void onBack() {
        // With unsaved edits, confirming sends the same request as the save button but does not
        // finish the screen. Cancelling discards the edits and finishes.
        if ("1".equals(ischang)) {
            Tool.showDialog(context, "是否保存修改的信息？", new DialogCustomListener() {
                @Override
                public void confirm() {
                    UpdateUserInfo updateUserInfo = new UpdateUserInfo(userInfoPreferences.getString("UID",
                            "UID"), xingming, nianling, zhiye, origin, xingbie);
                    RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "updateUserInfo",
                            updateUserInfo);
                    httpRequestByPost(requestNetBaseBean, 222);
                }

                @Override
                public void cancel() {
                    finish();
                }
            });
        } else {
            finish();
        }

    }

    @Override
    protected void onHttpRequestResult(String response, int requestId) {
        super.onHttpRequestResult(response, requestId);
        // responseCode decides the outcome: 200 is handled per request id, and any other code
        // shows the message RequestErrUtil gives for it.
        JSONObject jsonObject = JSON.parseObject(response);
        JSONObject obj = jsonObject.getJSONObject("responseBody");
        int responseCode = jsonObject.getIntValue("responseCode");
        if (responseCode == 200) {
            if (requestId == 111) {
                ToastUtil.shortToast(context, "修改头像成功");
                //设置头像
                ImageLoaderUtil.LoadPhoneCriclePic(path, photo, R.drawable.headpicture);
                //更新用户对象存储的头像
                LoginUser loginUser = UserUtil.getLoginUser();
                loginUser.setUserAvatar(obj.getString("userAvatar"));
                loginUser.setUserTabloidAvatar(obj.getString("userTabloidAvatar"));
                UserUtil.updataLoginUser();
                // Refreshes the Rong IM user cache under the login id, using the nickname and the
                // server's tabloid avatar URL.
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(UserUtil.getLoginUser().getLoginId(),
                        UserUtil.getLoginUser().getNickName(), Uri.parse(obj.getString("userTabloidAvatar"))));
                Constants.headIsLoad = 0;
            } else if (requestId == 222) {
                ToastUtil.shortToast(context, "修改信息成功");
                LoginUser loginUser = UserUtil.getLoginUser();
                // Greys out and disables the save button again until the next edit.
                tv_sava.setTextColor(Color.parseColor("#8e8e93"));
                tv_sava.setEnabled(false);
                if (!(xingming == null)) {
                    loginUser.setNickName(xingming);
                }
                if (!(xingbie == null)) {
                    loginUser.setSex(xingbie);
                }
                if (!(nianling == null)) {
                    loginUser.setAge(nianling);
                }
                if (!(zhiye == null)) {
                    loginUser.setOccupation(zhiye);
                }
                if(flag){
                    loginUser.setOrigin(origin);
                }
                UserUtil.updataLoginUser();
                // Clears the marker, so onBack now finishes without prompting.
                ischang = "0";
            }
        } else {
            ToastUtil.shortToast(context, RequestErrUtil.getMsgByCode(responseCode));
        }

    }

    /**
     * 获取省集合
     *
     * @return
     */
    private List<String> parseProvince() {
        // Walks R.xml.citys_weather and collects the text of every pn element in document order.
        // On a parse error it prints the trace and returns whatever it gathered so far; the parser
        // is always closed.
        List<String> list = new ArrayList<String>();
        XmlResourceParser parser = getResources().getXml(R.xml.citys_weather);

        try {
            int parVent = parser.getEventType();
            while (parVent != XmlPullParser.END_DOCUMENT) {
                switch (parVent) {
                    case XmlPullParser.START_TAG:

                        if ("pn".equals(parser.getName())) {
                            list.add(parser.nextText());
                        }
                        break;
                        default:
                            break;
                }
                parVent = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
        return list;
    }

    /**
     * 解析城市xml
     *
     * @return
     */
    private Map<String, String[]> parseCity() {
        // Builds a map from province name to its cities, using the same resource. A pn start tag
        // begins a new city list, each cn adds to it, and the closing p tag stores the list under
        // that province. This relies on pn coming before cn inside each p; a repeated province
        // name overwrites the earlier entry.
        Map<String, String[]> map = new HashMap<String, String[]>();
        XmlResourceParser parser = getResources().getXml(R.xml.citys_weather);
        try {
            int parVent = parser.getEventType();
            // 省名
            String proString = null;
            List<String> city = null;
            while (parVent != XmlPullParser.END_DOCUMENT) {
                switch (parVent) {
                    case XmlPullParser.START_TAG:
                        if ("pn".equals(parser.getName())) {
                            proString = parser.nextText();
                            city = new ArrayList<String>();
                        }
                        if ("cn".equals(parser.getName())) {
                            city.add(parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("p".equals(parser.getName())) {
                            // Copies the list into an array of the same size, the form the bottom
                            // dialog takes for a province's cities.
                            String[] cityArr = new String[city.size()];
                            for (int i = 0; i < city.size(); i++) {
                                cityArr[i] = city.get(i);
                            }
                            map.put(proString, cityArr);
                        }
                        break;
                }
                parVent = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
        return map;
    }
}
