/*
 * Shows a read-only detail view of one posted trip, filled from the launching Intent's string
 * extras, and lets the viewer open the trip's orders or cancel the trip. onCreate copies the
 * extras into fields, init binds the views and click listeners, and showinfo fills the views. The
 * listeners start server tasks that report back to this activity through onResult or onFailure.
 * The global YztApplication.ishistory flag decides which request the view button sends, whether
 * the remove button can appear, and which screen onResult opens.
 */
package com.dradevik.dddc.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.activity.BasicActivity;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.server.CancelTask;
import com.dradevik.dddc.server.GetTaskResponseOrderList;
import com.dradevik.dddc.server.GetTaskTradeRecordDetail;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.utils.XmlUtil;
import com.dradevik.dddc.vo.UserInfo;

/**
 * Implements the data-service responder so that each server task started here calls back into this
 * activity.
 */
public class PublishDetailActivity extends BasicActivity implements
		BaseDataService.DataServiceResponder {
	private Button btninfo;
	private CheckBox checkBox;
	private TextView startext, endtext, texttitle;
	private EditText edtdescription;
	private Intent intent;
	private TextView feiyong, texttime, tspace, ftexttime;
	private Button changebtn, btnremove;
	private ImageButton backbtn;
	private RelativeLayout layout;
	private int i = 0;
	private ImageButton btnback;
	private Button btnjian, btnjia;
	private RelativeLayout relgotime, relbacktime;
	private RelativeLayout returncheck;
	private String posttype;
	/**
	 * ttor keeps the return time after its "T" is replaced, so that onResult can forward it as
	 * "tor".
	 */
	private String routeid,ttor,ridefee;
	private String postid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(PublishDetailActivity.this);
		initWindow();
		this.setContentView(R.layout.publishs);
		intent = new Intent();
		intent = getIntent();
		String startPos = getIntent().getStringExtra("startPos");
		String endPos = getIntent().getStringExtra("endPos");
		String seatNum = getIntent().getStringExtra("seatNum");
		String rideFee =getIntent().getStringExtra("rideFee");
		String triptype=getIntent().getStringExtra("tripType");
		String tod=getIntent().getStringExtra("tod");
		String tor=getIntent().getStringExtra("tor");
		String description =getIntent().getStringExtra("description");
        // The "trid" extra is the id sent with every request, and it is forwarded again as
        // "routeid" and "trtrid".
        routeid=getIntent().getStringExtra("trid");
        // postid must be non-null, because .equals is called on it in init for non-history entries
        // and in onResult.
        postid=getIntent().getStringExtra("postid");
        posttype=getIntent().getStringExtra("posttype");
        ridefee=getIntent().getStringExtra("ridefee");
		// init must run before showinfo, because showinfo writes to the views that init looks up.
		init();
		// The "tod" and "tor" extras must be present, since replace is called on them; each "T"
		// becomes a space, so "dayThh:mm" shows as "day hh:mm".
		showinfo(startPos, endPos, seatNum, rideFee, triptype, tod.replace("T", " "), tor.replace("T", " "), description);
	}

	private void init() {
		((Button) findViewById(R.id.btn_change)).setVisibility(View.GONE);
		feiyong = (TextView) findViewById(R.id.textfeiyong);
		btninfo = (Button) findViewById(R.id.btnpublish);
		btninfo.setText("查看");
		startext = (TextView) findViewById(R.id.edt_start);
		endtext = (TextView) findViewById(R.id.edt_end);
		texttime = (TextView) findViewById(R.id.textgotime);
		tspace = (TextView) findViewById(R.id.textspace);
		edtdescription = (EditText) findViewById(R.id.edtcontent);
		texttitle = (TextView) findViewById(R.id.tv_title);
		ftexttime = (TextView) findViewById(R.id.ftexttime);
		checkBox = (CheckBox) findViewById(R.id.returncheckbtn);
		relbacktime = (RelativeLayout) findViewById(R.id.relback);
		btnremove = (Button) findViewById(R.id.btnremove);
		backbtn = (ImageButton) findViewById(R.id.ib_back);
		returncheck=(RelativeLayout)findViewById(R.id.returncheck);
		// The remove button is shown only for a non-history entry whose poster id equals the
		// logged-in user's uid.
		if(!YztApplication.ishistory){
		if(postid.equals(UserInfo.sharedUserInfo().uid)){
			btnremove.setVisibility(View.VISIBLE);
		}}
		btninfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The action string given to each task ("GetTaskResponseList" or
				// "GetTaskTradeRecordList") is the tag that onResult branches on.
				if(!YztApplication.ishistory){
				new GetTaskResponseOrderList(PublishDetailActivity.this,PublishDetailActivity.this,
						XmlUtil.getTaskResponseList(routeid),"GetTaskResponseList").execute();
				}else{
					new GetTaskTradeRecordDetail(PublishDetailActivity.this,PublishDetailActivity.this,
							XmlUtil.gettasktraderecordlist(routeid, "1", "0"),"GetTaskTradeRecordList").execute();
				}
			}
		});
		btnremove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The cancel request is built for routeid, and its success is handled in onResult
				// under "CancelTask".
				final String xml = XmlUtil.cancelTask(routeid);
				CancelTask	 task = new CancelTask(PublishDetailActivity.this,xml, "CancelTask",PublishDetailActivity.this);
				task.execute();
			}
		});
		backbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The fee text comes from the field ridefee (extra "ridefee"), not from the rideFee parameter.
	 */
	private void showinfo(String startPos,String endPos,String seatNum,String rideFee,String triptype,String tod,String tor,String description){
		btninfo.setVisibility(View.VISIBLE);
		startext.setText(startPos);
		endtext.setText(endPos);
		texttime.setText(tod);
		tspace.setText(seatNum);
		feiyong.setText(ridefee);
		edtdescription.setText(description);
		// Focus, click and hint are switched off so the description and return checkbox cannot be
		// edited.
		edtdescription.setFocusable(false);
		checkBox.setClickable(false);
		edtdescription.setHint("");
		// Only triptype "2" reveals the return row with a checked box and the return time; any
		// other value leaves that row as the layout defines it.
		if ("2".equals(triptype)) {
			relbacktime.setVisibility(View.VISIBLE);
			checkBox.setChecked(true);
			checkBox.setClickable(false);
			ftexttime.setText(tor);
		}
		texttitle.setText("订单详情");
		ttor=tor;
	}

	@Override
	public void onFailure() {
		CommonUtil.showToast(PublishDetailActivity.this, "删除失败 ");
	}

	@Override
	public void onResult(BaseDataService.DataServiceResult result) {
		// On a successful cancel it sets the global Delete flag before closing this screen.
		if("CancelTask".equals(result.action)){
			CommonUtil.showToast(PublishDetailActivity.this, "删除成功 ");
			YztApplication.Delete=true;
			finish();
		}else if("GetTaskResponseList".equals(result.action)){
			// Only msg "200" opens the next screen; any other code does nothing, and msg must be
			// non-null.
			if(result.msg.equals("200")){
				Intent intento = new Intent();
				// The target is chosen from ishistory when the result arrives: OrderActivity for
				// current entries, OrderDetailsActivity for history.
				if(!YztApplication.ishistory){
				intento.setClass(PublishDetailActivity.this,
						OrderActivity.class);
				}else{
					intento.setClass(PublishDetailActivity.this,
							OrderDetailsActivity.class);
				}
				intento.putExtra("routeid", routeid);
				// The extras mix the displayed text, where tod already has its "T" replaced, with
				// the raw extras, so the seat count is passed twice, as "seatnum" and "seatNum".
				intento.putExtra("startpos", startext.getText().toString());
				intento.putExtra("endpos", endtext.getText().toString());
				intento.putExtra("tod", texttime.getText().toString());
				intento.putExtra("tor", ttor);
				intento.putExtra("seatnum", tspace.getText().toString());
				intento.putExtra("distance", getIntent().getStringExtra("distance"));
				intento.putExtra("seatNum", getIntent().getStringExtra("seatNum"));
				intento.putExtra("ridefee", getIntent().getStringExtra("ridefee"));
				intento.putExtra("trtrid", getIntent().getStringExtra("trid"));
				// isSelf tells the next screen whether the poster is the logged-in user.
				if(postid.equals(UserInfo.sharedUserInfo().uid)){
					intento.putExtra("isSelf",true);
				}else{
					intento.putExtra("isSelf",false);
				}
				intento.putExtra("posttype", posttype);
				startActivity(intento);
			}		
		}else if("GetTaskTradeRecordList".equals(result.action)){
			if(result.msg.equals("200")){
				Intent intento = new Intent();
				if(!YztApplication.ishistory){
				intento.setClass(PublishDetailActivity.this,
						OrderActivity.class);
				}else{
					intento.setClass(PublishDetailActivity.this,
							OrderDetailsActivity.class);
				}
				intento.putExtra("routeid", routeid);
				intento.putExtra("startpos", startext.getText().toString());
				intento.putExtra("endpos", endtext.getText().toString());
				intento.putExtra("tod", texttime.getText().toString());
				intento.putExtra("tor", ttor);
				intento.putExtra("seatnum", tspace.getText().toString());
				intento.putExtra("distance", getIntent().getStringExtra("distance"));
				intento.putExtra("seatNum", getIntent().getStringExtra("seatNum"));
				intento.putExtra("ridefee", getIntent().getStringExtra("ridefee"));
				intento.putExtra("trtrid", getIntent().getStringExtra("trid"));
				if(postid.equals(UserInfo.sharedUserInfo().uid)){
					intento.putExtra("isSelf",true);
				}else{
					intento.putExtra("isSelf",false);
				}
				intento.putExtra("posttype", posttype);
				startActivity(intento);
			}						
		}
	}
	
}
