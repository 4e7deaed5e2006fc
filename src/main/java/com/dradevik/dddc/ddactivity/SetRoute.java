/*
 * Shows the signed-in user's saved routes and works in two modes, chosen by the "sendOrder" string
 * extra. In the default mode it lists routes with an on/off switch per route and links to push
 * settings. In "sendOrder" mode it lists the same routes with a radio mark, lets the user pick one
 * whose departure time is still ahead, and the title-bar confirm button sends that route to
 * DdSendOrder. Every onResume posts getUserRouteList (request id 111), and onHttpRequestResult
 * replaces userRouteLists, which both adapters read. Adding or editing a route opens
 * SelectAddressActivity, and the list reloads when this screen resumes.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.GetUserRouteListEnitiyBean;
import com.dradevik.dddc.ddbean.IsRouteEnableEnitiy;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddbean.UserRouteList;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.ddutils.UserUtil;

import java.util.List;

/**
 * 设置路线
 */

public class SetRoute extends DdBaseActivity implements  View.OnClickListener{
    private LinearLayout ll_weishezhi;
    private Button bt_tianjialuxian;
    private ListView lv_luxian;
    private Intent intent;
    private LinearLayout ll_yishezhi;
    private LinearLayout ll_tianjialuxians;
    /**
     * Both adapters read userRouteLists directly, so they hold no data of their own. A ListView
     * only gets one of them after a non-empty 111 response has assigned the list, so getCount is
     * not called while the list is still null.
     */
    private MyAdapter adapter = new MyAdapter();
    private SelectRouteAdapter selectadapter = new SelectRouteAdapter();
    private String isUse;
    private List<UserRouteList> userRouteLists;
    /**
     * Position of the chosen route in "sendOrder" mode, or -1 when none is chosen. It is reset to
     * -1 on every reload because positions in the new list may point at different routes.
     */
    private  int indexOfListView = -1;
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.managementway);

        initActionBar();


        initview();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than only in onCreate picks up routes added, edited or toggled
        // after returning from SelectAddressActivity.
        request();
    }

    private void initview() {
        ll_weishezhi =(LinearLayout) findViewById(R.id.ll_weishezhi);
        bt_tianjialuxian =(Button) findViewById(R.id.bt_tianjialuxian);
        bt_tianjialuxian.setOnClickListener(this);
        lv_luxian =(ListView) findViewById(R.id.lv_luxian);


        ll_yishezhi =(LinearLayout) findViewById(R.id.ll_yishezhi);
        ll_tianjialuxians =(LinearLayout)findViewById(R.id.ll_tianjialuxian);
        ll_tianjialuxians.setOnClickListener(this);

        // Tapping a row opens the editor with the tapped route and add="1", the same extras the
        // edit icon in SelectRouteAdapter sends.
        lv_luxian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(SetRoute.this,SelectAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("userRouteList", userRouteLists.get(position));
                bundle.putString("add", "1");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 请求网络获取路线
     */
    private void request() {
        showProgressDialog("正在请求网络.....");
        // The login id of the current user is the only query field, and id 111 is the value
        // onHttpRequestResult checks to handle this reply.
        GetUserRouteListEnitiyBean getUserRouteListEnitiyBean = new GetUserRouteListEnitiyBean(UserUtil.getLoginUser().getLoginId());
        RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "getUserRouteList", getUserRouteListEnitiyBean);
        httpRequestByPost(requestNetBaseBean, 111);
    }

    @Override
    protected void onHttpRequestResult(String response, int requestId) {
        super.onHttpRequestResult(response, requestId);
        // Only a responseCode of 200 with request id 111 is handled. Other ids, such as 222 from
        // the enable switch, match no branch and leave the list as it is.
        JSONObject jsonObject = JSON.parseObject(response);
        if (jsonObject.getIntValue("responseCode") == 200) {
            if (requestId == 111) {

                JSONArray jsonArray = jsonObject.getJSONArray("responseBody");

                //判断是否为0

                if(jsonArray.size() ==0){
                    // For an empty array the list becomes an empty typed list rather than null, so
                    // any adapter already attached reports zero rows, and the "not set" layout
                    // replaces the list layout.
                    userRouteLists = JSON.parseArray(jsonArray.toJSONString(), UserRouteList.class);
                    indexOfListView = -1;
                    adapter.notifyDataSetChanged();
                    selectadapter.notifyDataSetChanged();
                    ll_weishezhi.setVisibility(View.VISIBLE);
                    ll_yishezhi.setVisibility(View.GONE);
                }else{
                    ll_weishezhi.setVisibility(View.GONE);
                    ll_yishezhi.setVisibility(View.VISIBLE);

                    // At most four routes are allowed. Four hides the add row, fewer shows it, and
                    // a size above four matches neither branch, so the row keeps its last
                    // visibility.
                    if(jsonArray.size() ==4){
                        ll_tianjialuxians.setVisibility(View.GONE);
                    }else if(jsonArray.size() < 4){


                        ll_tianjialuxians.setVisibility(View.VISIBLE);
                    }

                    // The array is serialized again and parsed into typed beans. This replaces the
                    // list on every refresh, so indexOfListView is cleared.
                    userRouteLists = JSON.parseArray(jsonArray.toJSONString(), UserRouteList.class);
                    indexOfListView = -1;
                   // The adapter is chosen again on each reload from the launching intent, so the
                   // mode stays fixed for the life of this screen.
                   String flag =  getIntent().getStringExtra("sendOrder");
                    if("sendOrder".equals(flag)){
                        //如果是派单活动,就显示选择的listView

                        lv_luxian.setAdapter(selectadapter);
                        selectadapter.notifyDataSetChanged();

                    }else {
                        lv_luxian.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_tianjialuxian:
                // This button, shown only in the empty state, opens the editor without the "add"
                // extra that the add row passes.
                intent=new Intent(this,SelectAddressActivity.class);
                startActivity(intent);
                break;
            case  R.id.ll_tianjialuxian:
                // A null list (no reply yet) falls through to opening the editor. Only exactly
                // four loaded routes block it with the limit toast.
                if(userRouteLists !=null && userRouteLists.size() == 4){

                    ToastUtil.showToast(this,"当前最多设置4条路线");

                }else{
                    intent = new Intent(this, SelectAddressActivity.class);
                    intent.putExtra("add","1");
                    startActivity(intent);
                }

                break;
        }

    }

    private void initActionBar() {

        //判断是派单界面跳入的还是推送设置界面跳入的
        String flag =  getIntent().getStringExtra("sendOrder");
            // The launching intent decides both the title and what the title-bar text button does.
            // Only the "sendOrder" branch reads indexOfListView.
            if("sendOrder".equals(flag)){
                //如果是派单活动,就显示选择路线
                initTitle("选择路线");
                //右上角带确定按钮

                TextView right_top = getTextButton();
                right_top.setVisibility(View.VISIBLE);
                right_top.setText("确定");

                right_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //判断选择路线index的合法性
                        if(indexOfListView == -1){

                            ToastUtil.showToast(SetRoute.this,"对不起，请先选择可选路线");

                        }else{
                            //向派单界面传递选中的路线
                            //跳转回派单界面
                            intent = new Intent(SetRoute.this,DdSendOrder.class);
                            // indexOfListView is not -1 here, and it can only point into the
                            // current list because every reload resets it. The chosen route bean
                            // travels under the key "order".
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle  bundle = new Bundle();
                            bundle.putSerializable("order",userRouteLists.get(indexOfListView));
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                    }
                });

            }else {
                //如果不是派单活动,显示路线管理
                initTitle("路线管理");
                //右上角带推送设置按钮
                TextView right_top = getTextButton();
                right_top.setVisibility(View.VISIBLE);
                right_top.setText("推送设置");

                right_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, PushSetting.class));
                    }
                });

            }
    }

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return userRouteLists.size();
        }

        @Override
        public Object getItem(int position) {
            return userRouteLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(SetRoute.this, R.layout.notsetroute_item, null);
                holder.tv_chufadi = (TextView) convertView.findViewById(R.id.tv_chufadi);
                holder.tv_mudidi = (TextView) convertView.findViewById(R.id.tv_mudidi);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.iv_kaiguan = (ImageView) convertView.findViewById(R.id.iv_kaiguan);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The bean is captured per bind, so a recycled row's switch listener is replaced each
            // time and always acts on the route now shown in that row.
            final UserRouteList userRouteList = userRouteLists.get(position);
            if ("1".equals(userRouteList.getIsEnable())) {
                holder.iv_kaiguan.setBackgroundResource(R.drawable.button_open);
            } else {
                holder.iv_kaiguan.setBackgroundResource(R.drawable.button_shut);
            }
            holder.tv_time.setText(userRouteList.getSetOutTime());
            holder.tv_chufadi.setText(userRouteList.getStartAddress());
            holder.tv_mudidi.setText(userRouteList.getPurposeAddress());



            final ViewHolder finalHolder = holder;
            holder.iv_kaiguan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "1" means enabled and any other value counts as disabled. The switch flips
                    // between "1" and "2", changes the image at once and writes the value into the
                    // shared bean, so a later rebind shows the same state.
                    if ("1".equals(userRouteList.getIsEnable())) {
                        finalHolder.iv_kaiguan.setBackgroundResource(R.drawable.button_shut);
                        userRouteList.setIsEnable("2");
                    } else {
                        finalHolder.iv_kaiguan.setBackgroundResource(R.drawable.button_open);
                        userRouteList.setIsEnable("1");
                    }
                    // The new state is posted with the route id and login id under request id 222.
                    // The local change is not rolled back if that request fails.
                    IsRouteEnableEnitiy isRouteEnableEnitiy = new IsRouteEnableEnitiy(userRouteList.getUrId(), UserUtil.getLoginUser().getLoginId(), userRouteList.getIsEnable());
                    RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "isRouteEnable", isRouteEnableEnitiy);
                    httpRequestByPost(requestNetBaseBean, 222);
                }
            });


            return convertView;
        }

    }
    class SelectRouteAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return userRouteLists.size();
        }

        @Override
        public Object getItem(int position) {
            return userRouteLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // ViewHolder here resolves to the nested SelectRouteAdapter.ViewHolder, not the outer
            // class used by MyAdapter.
            ViewHolder holder;
            if(convertView == null){
                convertView = View.inflate(context,R.layout.selectroute_listview_item,null);
                holder = new ViewHolder();
                holder.select = (ImageView) convertView.findViewById(R.id.selectroute_listview_item_select);
                holder.edit  = (ImageView) convertView.findViewById(R.id.selectroute_listview_item_edit);
                holder.outtime = (TextView) convertView.findViewById(R.id.selectroute_listview_item_outtime);
                holder.startposition = (TextView) convertView.findViewById(R.id.selectroute_listview_item_startposition);
                holder.endposition = (TextView) convertView.findViewById(R.id.selectroute_listview_item_endposition);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            //显示选择框和数据
            if(position == indexOfListView){
                holder.select.setImageResource(R.drawable.selectroute_listview_item_select);
            }else{
                holder.select.setImageResource(R.drawable.selectroute_listview_item_notselect);
            }


            holder.outtime.setText(userRouteLists.get(position).getSetOutTime());
            holder.startposition.setText(userRouteLists.get(position).getStartAddress());
            holder.endposition.setText(userRouteLists.get(position).getPurposeAddress());
            // 判断时间  如果 灰色 不可用

            String[] s = Tool.getDateHM().split(":");
            // Both the current time from Tool.getDateHM and the route's set-out time are split on
            // ":" and parsed as hour and minute, so each must have that form or parseInt throws.
            int s1 = Integer.parseInt(s[0]);
            int s2 = Integer.parseInt(s[1]);
            String[] time = userRouteLists.get(position).getSetOutTime().split(":");
            int t1 = Integer.parseInt(time[0]);
            int t2 = Integer.parseInt(time[1]);


            // A route whose time has arrived or passed is grayed, and this overrides the selected
            // image set above. With now 08:30, a route at 08:30 gives s1==t1 and 30>=30, so it is
            // gray, while 09:15 gives 8<9 and keeps its normal mark.
            if(s1 >t1 || (s1 == t1 && s2 >= t2)){
                holder.select.setImageResource(R.drawable.radio_button_gray);

            }

            //点击编辑时间跳出编辑界面
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(SetRoute.this, SelectAddressActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userRouteList", userRouteLists.get(position));
                    bundle.putString("add", "1");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            holder.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //根据position 给index赋值
                    if(indexOfListView != position){
                        //选择前的合法性校验  判断时间

                        String[] s = Tool.getDateHM().split(":");
                        int s1 = Integer.parseInt(s[0]);
                        int s2 = Integer.parseInt(s[1]);
                        String[] time = userRouteLists.get(position).getSetOutTime().split(":");
                        int t1 = Integer.parseInt(time[0]);
                        int t2 = Integer.parseInt(time[1]);


                        // This is the inverse of the gray test, so only a strictly future time can
                        // be chosen. With now 08:30, a route at 08:31 is selected and 08:30 is
                        // ignored. Redrawing the whole list moves the mark off the previously
                        // chosen row.
                        if(s1 < t1 || (s1 == t1 && s2 < t2)){
                            indexOfListView = position;
                            notifyDataSetChanged();
                        }
                    }


                }
            });
            return convertView;
        }

        /**
         * Holds the select and edit icons and the three text fields of one
         * selectroute_listview_item row.
         */
        class ViewHolder {
        private ImageView select;
        private ImageView edit;
        private TextView outtime;
        private TextView startposition;
        private TextView endposition;

    }}

    /**
     * Row holder used by MyAdapter for notsetroute_item: the switch image and the time, start and
     * destination texts.
     */
    class ViewHolder {
        ImageView iv_kaiguan;
        TextView tv_time;
        TextView tv_chufadi;
        TextView tv_mudidi;

    }






}
