/*
 * Shows another user's profile, loaded by the user id passed in the launching intent, and lets the
 * viewer send that user a friend request. onCreate binds the views in init and then calls getinfo,
 * which starts a GetPersonInto task. The activity is also the responder for the friend-request
 * task, so onResult tells the two replies apart by their action string. The add button opens a
 * dialog that calls back into confirm or cancel on this activity. Both callbacks dismiss the
 * shared dialog field, and confirm also starts SendFriendApplyServer.
 */
package com.dradevik.dddc.activity.register;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.activity.BasicActivity;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.server.GetPersonInto;
import com.dradevik.dddc.server.SendFriendApplyServer;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.utils.XmlUtil;
import com.dradevik.dddc.utils.loader.ImageLoader;
import com.dradevik.dddc.vo.Person;

/**
 * 个人信息
 * 
 */
public class PersonInfoActivity extends BasicActivity implements
		BaseDataService.DataServiceResponder, CommonUtil.DialogInterface {
	/**
	 * Holds the last profile loaded in onResult; name and avatar are copied from it so the
	 * add-friend dialog can reuse them later.
	 */
	private Person person;
	private String name, avatar, userid, username;
	private TextView ttitle;
	private Button btnback, btnincrease;
	private ImageView imageavater;
	private TextView namet, sext, aget, descrpitiont, zanNum, routeNum;
	private Intent intent;
	private Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		initWindow();
		setContentView(R.layout.personinfo);
		intent = new Intent();
		// The fresh Intent is replaced at once by the launching intent, and init later reads
		// userid from this same object.
		intent = getIntent();
		username = intent.getStringExtra("username");
		// init must run before getinfo, because init sets userid and getinfo builds its request
		// from it.
		init();
		getinfo();
	}

	/**
	 * 初始化
	 */
	private void init() {
		zanNum = (TextView) findViewById(R.id.tzan);
		routeNum = (TextView) findViewById(R.id.troute);
		userid = intent.getStringExtra("userid");
		imageavater = (ImageView) findViewById(R.id.imageavater);
		namet = (TextView) findViewById(R.id.tetname);
		sext = (TextView) findViewById(R.id.tetsex);
		aget = (TextView) findViewById(R.id.tetage);
		descrpitiont = (TextView) findViewById(R.id.tetdesc);
		btnback = (Button) findViewById(R.id.btn_back);
		ttitle = (TextView) findViewById(R.id.pm_tv_title);
		ttitle.setText(username);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnincrease = (Button) findViewById(R.id.btnincrease);
		btnincrease.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before the profile arrives, name is null, so the label falls back to the
				// username extra and avatar is still null. The dialog is kept in a field so that
				// confirm and cancel can dismiss it.
				dialog = CommonUtil.myDialogWhite(PersonInfoActivity.this,
						(name != null ? name : username) + "    加为好友?", 25, PersonInfoActivity.this, "", "",
						"", "", avatar);
			}
		});
	}

	/**
	 * 服务器返回
	 */
	@Override
	public void onResult(BaseDataService.DataServiceResult result) {
		// Both server tasks report to this one method, so the action tag passed to each task
		// decides which branch runs.
		if ("GetUserInfo".equals(result.action)) {
			// Only the msg "200" counts as success; any other code shows a toast and leaves the
			// views unchanged.
			if ("200".equals(result.msg)) {
				person = (Person) result.result;
				name = person.getName().toString();
				avatar = person.getAvater().toString();
				String gender = person.getGender().toString();
				String desc = person.getDescription().toString();
				String age = person.getAge().toString();
				namet.setText(name);
				descrpitiont.setText(desc);
				aget.setText(age);
				routeNum.setText(person.getRouteNum());
				zanNum.setText(person.getCommendNum());
				// A gender value of "1" shows 男; every other value, including an empty one, shows
				// 女.
				if ("1".equals(gender)) {
					gender = "男";
				} else {
					gender = "女";
				}
				sext.setText(gender);
				ImageLoader imageLoader = new ImageLoader(PersonInfoActivity.this);
				imageLoader.DisplayImage(avatar, imageavater);
			} else {
				CommonUtil.showToast(PersonInfoActivity.this, "服务器异常");
			}
		} else if ("SendFriendApply".equals(result.action)) {
			// The friend-request reply payload is cast to String and shown as it is, whatever its
			// status code.
			CommonUtil.showToast(PersonInfoActivity.this, (String) result.result);
		}
	}

	/**
	 * 服务器异常
	 */
	@Override
	public void onFailure() {
	}

	/**
	 * 获取个人信息的方法
	 */
	private void getinfo() {
		// The tag "GetUserInfo" comes back as result.action, which is what routes the reply to the
		// profile branch in onResult.
		GetPersonInto getPerson = new GetPersonInto(this, this,
				XmlUtil.personinfo("1", userid), "GetUserInfo");
		getPerson.execute();
	}

	@Override
	protected void onResume() {
		// The app-wide context is pointed at this screen each time it comes back to the
		// foreground.
		YztApplication.context = this;
		super.onResume();
	}

	@Override
	public void confirm(int type) {
		// The dialog is dismissed first and then the request is sent; the reply arrives in
		// onResult under the "SendFriendApply" action.
		dialog.dismiss();
		String xml = XmlUtil.sendFriendApply("1", userid, "+++");
		SendFriendApplyServer task = new SendFriendApplyServer(
				PersonInfoActivity.this, PersonInfoActivity.this, xml,
				"SendFriendApply");
		task.execute();
	}

	@Override
	public void cancel(int type) {
		dialog.dismiss();
	}

}
