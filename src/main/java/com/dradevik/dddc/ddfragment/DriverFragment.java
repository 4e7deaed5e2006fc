/*
 * Driver home screen. It shows the driver's verification status as a banner, sends taps on the
 * home buttons to the grab-order, send-order, route and certification screens, and keeps the
 * banner in step with audit push broadcasts. setTextViewText sets the banner text and an integer
 * tag, and onClick reads that tag back to choose where the share row leads. A receiver for
 * "dingding.common.action" is registered when the view is created and each time the fragment is
 * shown, and removed when it is hidden or destroyed. unRegRecevier nulls the field so the register
 * paths can tell whether a receiver is live. Every click needs a logged-in user; otherwise the
 * host activity is replaced by the login screen.
 */
package com.dradevik.dddc.ddfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.application.Constants;
import com.dradevik.dddc.ddactivity.DdGrabOrder;
import com.dradevik.dddc.ddactivity.DdLoginNew;
import com.dradevik.dddc.ddactivity.DdMainActivity;
import com.dradevik.dddc.ddactivity.DdSendOrder;
import com.dradevik.dddc.ddactivity.DriverCertification;
import com.dradevik.dddc.ddactivity.SetRoute;
import com.dradevik.dddc.ddactivity.UploadCarPic;
import com.dradevik.dddc.ddbean.JPush_DriverAuditingPush;
import com.dradevik.dddc.ddinterfaces.DialogCustomListener;
import com.dradevik.dddc.ddutils.DensityUtil;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.ddutils.UserUtil;

public class DriverFragment extends DdBaseFragment implements View.OnClickListener {

    private RelativeLayout second_line;
    private RelativeLayout first_line;
    private TextView tv_item;
    private MyBroadcaseReceiver receiver;
    private DdMainActivity mActivity;
    /**
     * Screen-condition codes sent as the "screenCondition" extra: FA_BU goes with sending an
     * order, the other four with grabbing one.
     */
    private final String SHANG_BAN = "1";
    private final String XIA_BAN = "2";
    private final String FU_JIN = "3";
    private final String CHANG_TU = "4";
    private final String FA_BU = "5";
    /**
     * Choose which order activity enterOrderActicity starts.
     */
    private final int SEND_ORDER = 1;
    private final int GRAB_ORDER = 2;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dd_driver_fragment, null, false);
        initView(view);
        // The host must be a DdMainActivity. mActivity is assigned after initView, and screenText
        // and regReceiver use it, so they must come after this cast.
        mActivity = (DdMainActivity) getActivity();
        screenText();
        // 注册广播监听
        regReceiver("dingding.common.action");
        return view;
    }

    // 宽 1080、高不足 1920 的屏幕上调整两行按钮的上边距
    private void screenText() {
        // Only screens exactly 1080 px wide and under 1920 px tall are adjusted; all others keep
        // the layout's own margins. For example, a 1080x1800 screen at density 3.0 gets 15 dp and
        // 13 dp top margins, while the same screen at density 2.5 gets 40 dp, because the test is
        // strictly greater than 2.5.
        if (Tool.getScreenWidth(mActivity) == 1080 && Tool.getScreenHeigh(mActivity) < 1920) {
            float density = getResources().getDisplayMetrics().density;
            if (density > 2.5) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = DensityUtil.dip2px(context, (float) 15);
                Tool.dingdingLog(params.topMargin + "");
                first_line.setLayoutParams(params);
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = DensityUtil.dip2px(context, (float) 13);
                second_line.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = DensityUtil.dip2px(context, (float) 40);
                Tool.dingdingLog(params.topMargin + "");
                first_line.setLayoutParams(params);
                // In this branch both rows are given the same params object with a 40 dp top
                // margin.
                params.topMargin = DensityUtil.dip2px(context, (float) 40);
                second_line.setLayoutParams(params);

            }

        }

    }

    /**
     * Creates a new receiver on each call and registers it on the host activity. Callers
     * unregister any earlier receiver first, so only one stays live.
     */
    private void regReceiver(String action) {
        receiver = new MyBroadcaseReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        mActivity.registerReceiver(receiver, intentFilter);
    }

    private void unRegRecevier() {
        try {
            mActivity.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // Only the IllegalArgumentException whose message contains "Receiver not registered"
            // is swallowed; any other is rethrown before the field is cleared.
            if (e.getMessage().contains("Receiver not registered")) {
            } else {
                throw e;
            }
        }
        receiver = null;

    }

    private void initView(View view) {
        first_line = (RelativeLayout) view.findViewById(R.id.rl_driver_first);
        second_line = (RelativeLayout) view.findViewById(R.id.rl_driver_second);
        view.findViewById(R.id.ib_home_shangban).setOnClickListener(this);
        view.findViewById(R.id.ib_home_xiaban).setOnClickListener(this);
        view.findViewById(R.id.ib_home_near).setOnClickListener(this);
        view.findViewById(R.id.ib_home_changtu).setOnClickListener(this);
        view.findViewById(R.id.ib_home_order).setOnClickListener(this);
        view.findViewById(R.id.ib_home_manager).setOnClickListener(this);
        view.findViewById(R.id.rl_toshare).setOnClickListener(this);
        tv_item = (TextView) view.findViewById(R.id.tv_item);
        // getLoginUser() must return a user here, because its verification status sets the first
        // banner.
        String index = UserUtil.getLoginUser().getVstatus();
        setTextViewText(index);

    }

    private void setTextViewText(String index) {
        // Maps statuses "0" to "5" to banner text and stores the same number as an Integer tag for
        // onClick. Any other value leaves the earlier text and tag unchanged. Statuses 0 and 4
        // share a message, and so do 3 and 5.
        if ("0".equals(index)) {
            tv_item.setText("车主未认证：完成车主认证，一起赚钱吧。");
            tv_item.setTag(0);
        } else if ("1".equals(index)) {
            tv_item.setText("审核中:小叮叮正在加紧审核您的资料。");
            tv_item.setTag(1);
        } else if ("2".equals(index)) {
            tv_item.setText("通过认证：您已是车主了，发个单试试吧。");
            tv_item.setTag(2);
        } else if ("3".equals(index)) {
            tv_item.setText("审核失败，请重新认证。");
            tv_item.setTag(3);
        } else if ("4".equals(index)){
            tv_item.setText("车主未认证:完成车主认证,一起赚钱吧。");
            tv_item.setTag(4);
        } else if ("5".equals(index)) {
            tv_item.setText("审核失败，请重新认证。");
            tv_item.setTag(5);
        }
    }

    public void onClick(View v) {
        // Set on every click, before the login check, so the order screens always receive "1" as
        // userType.
        Constants.UserType = "1";
        Intent intent = null;
        if (!mActivity.isLogin()) {
            // 未登录
            enterLoginNewActivity(intent);
        } else {
            switch (v.getId()) {
                case R.id.rl_toshare:// 共享页面
                    // The tag from setTextViewText picks the destination: 0 and 4 open
                    // DriverCertification, 1, 3 and 5 open UploadCarPic, and 2 only shows a toast.
                    int tag = (int) tv_item.getTag();
                    switch (tag) {
                        case 0:// 0:车主未认证:完成车主认证,一起赚钱吧。
                            startActivity(new Intent(context, DriverCertification.class));
                            break;
                        case 1:// 1:审核中:小叮叮正在加紧审核您的资料。
                            startActivity(new Intent(context, UploadCarPic.class));
                            break;
                        case 2:// 2:通过认证
                            ToastUtil.showToast(mActivity, "您已经是车主了，发个单试试。");
                            break;
                        case 3:// 审核失败请重新认证
                            startActivity(new Intent(context, UploadCarPic.class));
                            break;
                        case 4:// 4,"车主未认证:完成车主认证,一起赚钱吧。
                            startActivity(new Intent(context, DriverCertification.class));
                            break;
                        case 5:// 5"审核失败，请重新认证"
                            startActivity(new Intent(context, UploadCarPic.class));
                            break;
                        default:
                            break;
                    }

                    break;

                case R.id.ib_home_shangban:
                    enterOrderActicity(intent, SHANG_BAN, GRAB_ORDER);
                    break;

                case R.id.ib_home_xiaban:
                    enterOrderActicity(intent, XIA_BAN, GRAB_ORDER);
                    break;

                case R.id.ib_home_near:
                    enterOrderActicity(intent, FU_JIN, GRAB_ORDER);
                    break;

                case R.id.ib_home_changtu:
                    enterOrderActicity(intent, CHANG_TU, GRAB_ORDER);
                    break;

                case R.id.ib_home_order:
                    // Reads the stored status, not the banner tag. Status 2 opens DdSendOrder with
                    // screenCondition "5". Statuses 0, 1 and 3 offer a dialog that leads to
                    // DriverCertification or UploadCarPic. Statuses 4 and 5 only show a long
                    // toast.
                    String vstatus = UserUtil.getLoginUser().getVstatus();
                    if ("0".equals(vstatus)) {
                        showCustomDialog("请认证为叮叮车主，以便更好的使用车主功能", "去认证", "再想想", DriverCertification.class);

                    } else if ("1".equals(vstatus)) {
                        showCustomDialog("车主身份审核中，请耐心等待", "查看认证信息", "返回", UploadCarPic.class);
                    } else if ("2".equals(vstatus)) {// 通过认证
                        enterOrderActicity(intent, FA_BU, SEND_ORDER);
                    } else if ("3".equals(vstatus)) {
                        showCustomDialog("审核未通过，请更新材料", "查看", "返回", UploadCarPic.class);
                    } else if ("4".equals(vstatus)) {
                        ToastUtil.longToast(mActivity, "您目前处于重新认证状态，不能搭人！");

                    } else if ("5".equals(vstatus)) {
                        ToastUtil.longToast(mActivity, "您提交的驾驶证件无效或停用，请你办理新的证件！");
                    }
                    break;
                case R.id.ib_home_manager:
                    startActivity(new Intent(context, SetRoute.class));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The confirm button starts cls with the logged-in user's login id as the "userId" extra; the
     * cancel button does nothing.
     */
    private void showCustomDialog(String msg, String btn1_text, String btn2_text, final Class<?> cls) {

        Tool.showDialog(context, msg, btn1_text, btn2_text, new DialogCustomListener() {
            @Override
            public void confirm() {
                Intent intent = new Intent(mActivity, cls);
                intent.putExtra("userId", UserUtil.getLoginUser().getLoginId());
                startActivity(intent);
            }

            @Override
            public void cancel() {

            }
        });
    }

    private void enterOrderActicity(Intent intent, String screenCondition, int type) {
        // The intent passed in is replaced according to type; an unknown type leaves it null and
        // nothing starts. Example: the nearby button passes FU_JIN and GRAB_ORDER, which starts
        // DdGrabOrder with userType "1" and screenCondition "3".
        if (SEND_ORDER == type) {
            intent = new Intent(context, DdSendOrder.class);
        } else if (GRAB_ORDER == type) {
            intent = new Intent(context, DdGrabOrder.class);
        }
        if (intent != null) {
            intent.putExtra("userType", Constants.UserType);
            intent.putExtra("screenCondition", screenCondition);
            startActivity(intent);
        }
    }

    // 登录新的登录页面
    private void enterLoginNewActivity(Intent intent) {
        // Starts the login screen with the clear-top flag, then finishes the host activity so it
        // does not remain underneath.
        intent = new Intent(getActivity(), DdLoginNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        mActivity.finish();
    }

    /**
     * Hiding the fragment unregisters the receiver. Showing it again refreshes the banner from the
     * stored status, then drops any existing receiver and registers a new one, leaving exactly one
     * registered.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (receiver != null) {
                unRegRecevier();
            }
        } else {
            String index = UserUtil.getLoginUser().getVstatus();
            setTextViewText(index);
            if (receiver == null) {
                regReceiver("dingding.common.action");
            } else {
                unRegRecevier();
                regReceiver("dingding.common.action");
            }
        }
    }

    public void onResume() {
        // Refreshes the banner each time the fragment resumes, but skips the refresh when no user
        // is logged in.
        if (UserUtil.getLoginUser() != null) {
            String index = UserUtil.getLoginUser().getVstatus();
            setTextViewText(index);
        }
        super.onResume();
    }

    public void onDestroy() {
        super.onDestroy();
        // Covers a fragment destroyed while still shown; if it was hidden, onHiddenChanged has
        // already cleared the receiver.
        if (receiver != null) {
            unRegRecevier();
        }
    }

    /**
     * Reacts only to broadcasts whose "modular" extra is "driverAuditingPush"; the pushed
     * JPush_DriverAuditingPush arrives as the serializable "responseBody" extra.
     */
    private class MyBroadcaseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("driverAuditingPush".equals(intent.getStringExtra("modular"))) {
                JPush_DriverAuditingPush jPush_DriverAuditingPush = (JPush_DriverAuditingPush) intent.getExtras().getSerializable("responseBody");
                // The banner changes only when the pushed status equals the status stored for the
                // logged-in user. For example, a push with "2" while the stored user still has "1"
                // leaves the banner unchanged.
                if ("0".equals(jPush_DriverAuditingPush.getVstatus())) {
                    if ("0".equals(UserUtil.getLoginUser().getVstatus())) {
                        setTextViewText("0");
                    }
                } else if ("1".equals(jPush_DriverAuditingPush.getVstatus())) {
                    if ("1".equals(UserUtil.getLoginUser().getVstatus())) {
                        setTextViewText("1");
                    }
                } else if ("2".equals(jPush_DriverAuditingPush.getVstatus())) {
                    if ("2".equals(UserUtil.getLoginUser().getVstatus())) {
                        setTextViewText("2");
                    }
                } else if ("3".equals(jPush_DriverAuditingPush.getVstatus())) {
                    if ("3".equals(UserUtil.getLoginUser().getVstatus())) {
                        setTextViewText("3");
                    }
                } else if ("4".equals(jPush_DriverAuditingPush.getVstatus())) {
                    if ("4".equals(UserUtil.getLoginUser().getVstatus())) {
                        setTextViewText("4");
                    }
                } else if ("5".equals(jPush_DriverAuditingPush.getVstatus())) {
                    if ("5".equals(UserUtil.getLoginUser().getVstatus())) {
                        setTextViewText("5");
                    }
                }
            }
        }
    }
}
