/*
 * Lets the user pick an address, either from saved and history entries or from point-of-interest
 * search results, and returns it to the caller or stores it for a user address slot. onCreate
 * builds the map manager and search object, fills the list, wires the listeners, then registers
 * the search listener. Typing starts a city search whose callback rebuilds the shared list.
 * Tapping a row then either updates the slot named by the "tag" extra and sends it to the server,
 * or returns the address as a result. The static YztApplication.type flag records whether the list
 * holds saved entries or search results.
 */
package com.dradevik.dddc.activity.publicsh;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dradevik.dddc.R;
import com.dradevik.dddc.activity.BasicActivity;
import com.dradevik.dddc.adpter.ChooseAddressAdpter;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.server.ReqChangeUserAddress;
import com.dradevik.dddc.service.AddressService;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.utils.Logs;
import com.dradevik.dddc.utils.XmlUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseAddressAcivity extends BasicActivity implements
		BaseDataService.DataServiceResponder {
	private Button btnok, btnvoice, btnreturn, btnremove;
	private EditText edtaddress;
	private ListView addresslistview;
	private Intent intents;
	/**
	 * One list is shared by init, the text watcher, the search callback and the click handler; the
	 * adapter is built on this same list, so clearing or adding then calling notifyDataSetChanged
	 * updates the rows.
	 */
	private ArrayList<HashMap<String, String>> list;
	private ChooseAddressAdpter addressAdpter;
	private ProgressDialog ps;
	MKSearch mSearch = null;
	BMapManager mBMapMan = null;
	private String changeuersaddresstype = "0";
	private AddressService addressService = new AddressService(this);

	/**
	 * The order matters: init creates the views, list and adapter that onclick and the search
	 * callback use.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		this.initWindow();
		setContentView(R.layout.chooseaddress);
		YztApplication.type = true;
		ps = CommonUtil.myProgressDialog(this,"查询中...");
		intents = new Intent();
		intents = getIntent();
		mSearch = new MKSearch();
		mBMapMan = new BMapManager(getApplication());
		// The manager must be initialised before address() passes it to mSearch.init.
		mBMapMan.init(new MKGeneralListener() {

			@Override
			public void onGetPermissionState(int arg0) {

			}

			@Override
			public void onGetNetworkState(int arg0) {

			}
		});
		init();
		onclick();
		address();
	}

	private void init() {
		edtaddress = (EditText) findViewById(R.id.edtaddress);
		btnreturn = (Button) findViewById(R.id.btnreturn);
		btnvoice = (Button) findViewById(R.id.btnvoice);
		btnremove = (Button) findViewById(R.id.btn_remove);
		list = new ArrayList<HashMap<String, String>>();

		// Without a "tag" extra the list starts with addressService.query() results; with one it
		// starts empty and shows only history.
		if (intents.getStringExtra("tag") == null) {
			YztApplication.type = true;
			list = addressService.query();
		} else {
			YztApplication.type = false;
		}
		// History is appended in both cases, so saved entries come first.
		list.addAll(addressService.queryhistory());
		Logs.logE("listlistlistlist", list.size() + "");

		addresslistview = (ListView) findViewById(R.id.addresslistview);
		addressAdpter = new ChooseAddressAdpter(this, list);
		addresslistview.setAdapter(addressAdpter);
	}

	private void onclick() {
		btnreturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		edtaddress.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit marks the list as holding search results, so a later tap takes the
				// save-and-return branch.
				YztApplication.type = false;
				if (TextUtils.isEmpty(edtaddress.getText().toString().trim()))
				{
					YztApplication.type = false;
				}
				ps.dismiss();
				// This check uses the untrimmed text, so input of only spaces still starts a
				// search; clearing the field leaves the current rows in place.
				if (!"".equals(edtaddress.getText().toString())) {
					ps.show();
					list.clear();
					addressAdpter.notifyDataSetChanged();
					// The search is limited to one fixed city; results arrive asynchronously in
					// onGetPoiResult, which dismisses the dialog.
					mSearch.poiSearchInCity("北京", edtaddress.getText()
							.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		addresslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int arg2,
					long arg3) {
				// Tags "1" to "3" choose which user address slot is updated. The same values are
				// passed as the flag to update and to the server request.
				if ("1".equals(intents.getStringExtra("tag"))) {
					addressService
							.update("1", list.get(arg2).get("address")
									+ list.get(arg2).get("xiangaddress")
											.toString(), list.get(
									arg2).get("jingdu").toString(), list.get(
									arg2).get("weidu").toString());
					// The fourth argument, the longitude parameter, gets "weidu", which the search
					// callback fills from the longitude; the latitude parameter gets "jingdu".
					changeuseraddress("1", list.get(arg2).get("address")
							+ list.get(arg2).get("xiangaddress").toString()
									.toString(), list.get(arg2).get("weidu")
							.toString(), list.get(arg2).get("jingdu")
							.toString());
				} else if ("2".equals(intents.getStringExtra("tag"))) {
					addressService
							.update("2", list.get(arg2).get("address")
									+ list.get(arg2).get("xiangaddress")
											.toString(), list.get(
									arg2).get("jingdu").toString(), list.get(
									arg2).get("weidu").toString());
					changeuseraddress("2", list.get(arg2).get("address")
							+ list.get(arg2).get("xiangaddress").toString()
									.toString(), list.get(arg2).get("weidu")
							.toString(), list.get(arg2).get("jingdu")
							.toString());
				} else if ("3".equals(intents.getStringExtra("tag"))) {
					addressService
							.update("3", list.get(arg2).get("address")
									+ list.get(arg2).get("xiangaddress")
											.toString(), list.get(
									arg2).get("jingdu").toString(), list.get(
									arg2).get("weidu").toString());
					changeuseraddress("3", list.get(arg2).get("address")
							+ list.get(arg2).get("xiangaddress").toString()
									.toString(), list.get(arg2).get("weidu")
							.toString(), list.get(arg2).get("jingdu")
							.toString());
				} else {
					// When type is true the rows came from init's saved entries, so they are
					// returned without being saved again.
					if (YztApplication.type) {
						// A placeholder row returns before finish, so the screen stays open and
						// the keyboard stays up.
						if ("未设置".equals(list.get(arg2).get("address")
								.toString())) {
							return;
						} else {
							// The result reuses the launching intent with the combined name and
							// detail under "dizhi", plus "jing" and "wei".
							Intent intent = getIntent();
							Bundle bundle = new Bundle();
							bundle.putString(
									"dizhi",
									list.get(arg2).get("address").toString()
											+ list.get(arg2).get("xiangaddress").toString());
							bundle.putString("jing",
									list.get(arg2).get("jingdu").toString());
							bundle.putString("wei",
									list.get(arg2).get("weidu").toString());
							intent.putExtras(bundle);
							setResult(RESULT_OK, intent);

						}

					} else {
						// Search results are stored with their uid before being returned, which is
						// how they come back later through queryhistory.
						addressService.save(
								list.get(arg2).get("uid").toString(),
								list.get(arg2).get("address").toString(), list
										.get(arg2).get("xiangaddress")
										.toString(),
								list.get(arg2).get("jingdu").toString(),
								list.get(arg2).get("weidu").toString());
						Intent intent = getIntent();
						Bundle bundle = new Bundle();
						bundle.putString(
								"dizhi",
								list.get(arg2).get("address").toString()
										+ list.get(arg2).get("xiangaddress").toString());
						bundle.putString("jing",
								list.get(arg2).get("jingdu").toString());
						bundle.putString("wei",
								list.get(arg2).get("weidu").toString());
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
					}
				}
				// This runs for every branch except the placeholder return, hiding the keyboard
				// from the field before the screen closes.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				finish();
			}
		});
		btnvoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ChooseAddressAcivity.this,
						NoticeChooseActivity.class);
				// The tag is forwarded only when present, so the next screen can tell slot updates
				// from plain picks.
				if (intents.getStringExtra("tag") != null) {
					intent.putExtra("tag", intents.getStringExtra("tag"));
				}
				// Request code 1 is what onActivityResult checks for.
				startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * Of all the listener callbacks, only onGetPoiResult has a body; the others are empty.
	 */
	private void address() {
		mSearch.init(mBMapMan, new MKSearchListener() {

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult arg0,
					int arg1) {

			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult arg0,
					int arg1) {

			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
					int arg2) {

			}

			// The list is cleared before the error check, so a failed or empty search leaves no
			// rows.
			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
				ps.dismiss();
				list.clear();
				addressAdpter.notifyDataSetChanged();
				if (error != 0 || res == null) {
					Toast.makeText(ChooseAddressAcivity.this, "没有此条地点", 1)
							.show();
					return;
				}
				// Each POI with no point is skipped, so the list can hold fewer rows than
				// getCurrentNumPois.
				if (res.getCurrentNumPois() > 0) {
					int nSize = res.getCurrentNumPois();
					for (int i = 0; i < nSize; i++) {
						GeoPoint pointtu = res.getPoi(i).pt;
						if (pointtu != null) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("address", res.getPoi(i).name);
							map.put("xiangaddress", res.getPoi(i).address);
							Logs.logE(res.getPoi(i).uid + "");
							map.put("uid", res.getPoi(i).uid);
							// Coordinates come in millionths of a degree, for example 39915000 /
							// 1E6 gives "39.915". The latitude is stored under "jingdu".
							map.put("jingdu", pointtu.getLatitudeE6()
									/ (1E6) + "");
							// The longitude is stored under "weidu", the reverse of the slot
							// pairing in the click handler.
							map.put("weidu", res.getPoi(i).pt.getLongitudeE6()
									/ (1E6) + "");
							list.add(map);
						}
					}

					if (!list.isEmpty()) {
						Log.e("list", list.size() + list.get(0).get("address").toString()
								+ list.get(0).get("xiangaddress").toString() + "");
					}
				}
				// This notifies the adapter again so the rows added above are shown.
				addressAdpter.notifyDataSetChanged();
			}

			@Override
			public void onGetPoiDetailSearchResult(int arg0, int arg1) {

			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult arg0,
					int arg1) {

			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

			}

			@Override
			public void onGetAddrResult(MKAddrInfo arg0, int arg1) {

			}
		});
	}

	@Override
	protected void onResume() {
		// The current activity is published as the application context on each resume.
		YztApplication.context = this;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The map manager is released once and nulled so a second destroy call does nothing.
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
		super.onDestroy();
	}

	/**
	 * A picked address from the other screen is copied into this activity's own result, so it
	 * passes straight through to this screen's caller.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (resultCode == 0) {
				setTitle("cancle");
			} else if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Intent intent = getIntent();
					Bundle bundle1 = new Bundle();
					bundle1.putString("dizhi", bundle.getString("dizhi"));
					bundle1.putString("jing", bundle.getString("jing"));
					bundle1.putString("wei", bundle.getString("wei"));
					intent.putExtras(bundle1);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
	}
	
	/**
	 * The XML body is built by XmlUtil, and the action name "ChangeUserAddress" is what onResult
	 * matches. The response returns to this activity as responder.
	 */
	private void changeuseraddress(String addressflag, String addressdescription,String longitude,String latitude) {
		new ReqChangeUserAddress(this, this, XmlUtil.ChangeUserAddress(addressflag, addressdescription,longitude,latitude),
				"ChangeUserAddress").execute();
	}
	

	@Override
	public void onFailure() {

	}

	/**
	 * Only the ChangeUserAddress action with message "200" is matched here, and that branch takes
	 * no action.
	 */
	@Override
	public void onResult(BaseDataService.DataServiceResult r) {
		if ("ChangeUserAddress".equals(r.action)) {
			if ("200".equals(r.msg)) {

			}
		}
	}
}
