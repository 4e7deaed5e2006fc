/*
 * Lets the user pick a place by voice and returns it to the caller. A tap on the mic button
 * applies the speech settings and starts an iFlytek dictation session. Each recognized piece of
 * text is sent as an asynchronous Baidu POI search, and the results refill the list that the
 * adapter shows. Tapping a row saves that place through AddressService, may also update a slot
 * chosen by the launching intent's "tag" extra, sets the result and finishes. onCreate must init
 * the map manager before address() binds the search to it, and that binding must happen before any
 * search runs.
 */
package com.dradevik.dddc.activity.publicsh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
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
import com.dradevik.dddc.adpter.NoticeChooseAddressAdapter;
import com.dradevik.dddc.service.AddressService;
import com.dradevik.dddc.utils.Logs;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen that turns dictated text into a list of places to choose from; it handles clicks on both
 * the back button and the mic button.
 */
public class NoticeChooseActivity extends BasicActivity implements View.OnClickListener {

	private ListView addresslistview;
	/**
	 * Rows shown by the adapter, each a map with the keys "address", "xiangaddress", "uid",
	 * "jingdu" and "weidu". onGetPoiResult fills it and the item click handler reads it.
	 */
	private ArrayList<HashMap<String, String>> list;
	private NoticeChooseAddressAdapter addressAdpter;
	private ImageButton btnback;
	/**
	 * Created in onCreate and bound to mBMapMan in address(); onResult calls it for each non-empty
	 * piece of text.
	 */
	MKSearch mSearch = null;
	BMapManager mBMapMan = null;
	private AddressService addressService = new AddressService(this);
	/**
	 * Holds the launching intent, whose "tag" extra the item click handler reads.
	 */
	private Intent intents;
	/**
	 * Log tag used by mInitListener.
	 */
	private static String TAG = "IatDemo";

	private Button nor;
	// 语音听写字符串
	private EditText mResultText;
	// 语音听写对象
	private SpeechRecognizer mIat;
	private SharedPreferences mSharedPreferences;
	private TextView txtview;

	@SuppressLint("ShowToast")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		addActivity(this);
		setContentView(R.layout.xunfei_addresschoose);
		// The new Intent is replaced on the next line, so intents ends up as the launching intent.
		intents = new Intent();
		intents = getIntent();

		initLayout();
		// mInitListener is a field initializer, so it is already set when the recognizer is
		// created here.
		mIat = SpeechRecognizer.createRecognizer(NoticeChooseActivity.this,
				mInitListener);

		mSharedPreferences = getSharedPreferences("com.iflytek.setting",
				Activity.MODE_PRIVATE);
		mResultText = ((EditText) findViewById(R.id.iat_text));

		// 初始化百度地图
		mSearch = new MKSearch();
		mBMapMan = new BMapManager(getApplication());
		// Both status callbacks are left empty, so permission or network failures are not reported
		// on this screen.
		mBMapMan.init(new MKGeneralListener() {
			@Override
			public void onGetPermissionState(int arg0) {

			}

			@Override
			public void onGetNetworkState(int arg0) {

			}
		});
		// Binds mSearch to the map manager that was just initialized; searches started in onResult
		// depend on this.
		address();
	}
	/**
	 * Receives the return code of startListening.
	 */
	int ret = 0;

	/**
	 * The list must exist before the adapter is built, because the adapter wraps this same list
	 * object and later changes show up only after notifyDataSetChanged.
	 */
	private void initLayout() {
		list = new ArrayList<>();
		addresslistview = (ListView) findViewById(R.id.addresslistview);
		addressAdpter = new NoticeChooseAddressAdapter(this, list);
		addresslistview.setAdapter(addressAdpter);
		nor = (Button) findViewById(R.id.nor);
		nor.setOnClickListener(this);
		btnback = (ImageButton) findViewById(R.id.ib_back);
		btnback.setOnClickListener(this);
		txtview = (TextView) findViewById(R.id.txtview);

		addresslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the chosen row's uid, name, detail address and both coordinates.
				addressService.save(list.get(position).get("uid").toString(),
						list.get(position).get("address").toString(), list
								.get(position).get("xiangaddress").toString(),
						list.get(position).get("jingdu").toString(), list
								.get(position).get("weidu").toString());
				// The launching intent is reused as the result intent, so the caller gets back its
				// own extras plus "dizhi", "jing" and "wei".
				Intent i = getIntent();
				Bundle b = new Bundle();
				// For example, name "A" with detail "B" gives "dizhi" = "AB".
				b.putString("dizhi", list.get(position).get("address").toString()+list.get(position).get("xiangaddress").toString());
				b.putString("jing", list.get(position).get("jingdu").toString());
				b.putString("wei", list.get(position).get("weidu").toString());
			    i.putExtras(b);
				setResult(Activity.RESULT_OK, i);


				
				// Only tags "1", "2" or "3" trigger an update for that slot, passing the same
				// joined text; a missing or other tag skips the update, but the result is still
				// set.
				if (intents.getStringExtra("tag") != null) {
					if ("1".equals(intents.getStringExtra("tag"))) {
						addressService.update(
								"1",
								(list.get(position).get("address") + list
										.get(position).get("xiangaddress")
										.toString()).toString(), list
										.get(position).get("jingdu")
										.toString(), list.get(position)
										.get("weidu").toString());
					} else if ("2".equals(intents.getStringExtra("tag"))) {
						addressService.update(
								"2",
								(list.get(position).get("address") + list
										.get(position).get("xiangaddress")
										.toString()).toString(), list
										.get(position).get("jingdu")
										.toString(), list.get(position)
										.get("weidu").toString());
					} else if ("3".equals(intents.getStringExtra("tag"))) {
						addressService.update(
								"3",
								(list.get(position).get("address") + list
										.get(position).get("xiangaddress")
										.toString()).toString(), list
										.get(position).get("jingdu")
										.toString(), list.get(position)
										.get("weidu").toString());
					}
				}
				// Ends the screen whether or not an update ran.
				finish();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.ib_back:
			finish();
			break;
		// 语音听写
		case R.id.nor:
			// Clears earlier text so the field shows only the new session.
			mResultText.setText(null);// 清空显示内容
			/**
			 * 参数设置
			 */
			setParam();
			// setParam runs just before each session, so preference changes take effect on the
			// next tap.
			ret = mIat.startListening(recognizerListener);
			break;

		}
	}

	/**
	 * Only logs the init code; a failed init is not handled here.
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Log.d(TAG, "SpeechRecognizer init() code = " + code);
		}
	};

	// 听写监听器
	private RecognizerListener recognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			// Shows the pressed mic image while speech is being captured. onEndOfSpeech, onResult
			// and onError set it back to the normal image.
			nor.setBackgroundResource(R.drawable.notice_down);

		}

		@Override
		public void onEndOfSpeech() {
			// 设置麦克风
			nor.setBackgroundResource(R.drawable.notice_nor);

		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// onResult can fire several times per session. Each non-empty piece starts a new search
			// with only that piece, whose successful result replaces the list, while the text field
			// keeps appending every piece.
			String text = JsonParser.parseIatResult(results.getResultString());
			// 返回的消息
			nor.setBackgroundResource(R.drawable.notice_nor);
			// An empty piece starts no search and leaves the list and the hint as they are.
			if (!"".equals(text)) {
				txtview.setVisibility(View.GONE);
				// The search is asynchronous. Results replace list later in
				// onGetPoiResult, which then refreshes the adapter.
				mSearch.poiSearchInCity("北京", text);
			}

			mResultText.append(text);
			// Moves the cursor past the appended text.
			mResultText.setSelection(mResultText.length());
		}

		@Override
		public void onError(SpeechError error) {
			nor.setBackgroundResource(R.drawable.notice_nor);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, String msg) {
		}

		@Override
		public void onVolumeChanged(int volume) {

		}

	};

	/**
	 * Reads dictation settings from the "com.iflytek.setting" preferences and uses fixed defaults
	 * when a key is absent.
	 */
	@SuppressLint("SdCardPath")
	public void setParam() {

		String lag = mSharedPreferences.getString("iat_language_preference",
				"mandarin");
		// "en_us" sets English with no accent. Any other stored value, including the default
		// "mandarin", sets Chinese and passes that value as the accent.
		if (lag.equals("en_us")) {
			// 设置语言
			mIat.setParameter("language", "en_us");
		} else {
			// 设置语言
			mIat.setParameter("language", "zh_cn");
			// 设置语言区域
			mIat.setParameter("accent", lag);
		}
		// 设置语音前端点:静音超时时间，即用户多long时间不说话则当做超时处理
		mIat.setParameter("vad_bos",
				mSharedPreferences.getString("iat_vadbos_preference", "4000"));

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
		// 自动停止录音
		mIat.setParameter("vad_eos",
				mSharedPreferences.getString("iat_vadeos_preference", "1000"));

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter("asr_ptt",
				mSharedPreferences.getString("iat_punc_preference", "1"));

		// 设置听写领域为地点
		mIat.setParameter("domain", "poi");

		// 设置音频保存路径
		mIat.setParameter("asr_audio_path",
				"/sdcard/iflytek/wavaudio.pcm");
	}

	@Override
	protected void onDestroy() {
		// Stops any running session before the recognizer is destroyed, then releases the map
		// manager.
		super.onDestroy();

		// 退出时释放连接
		mIat.cancel();
		mIat.destroy();
		mBMapMan.destroy();
	}

	@Override
	protected void onResume() {
		// Checks that the speech service is installed each time the screen comes back to the
		// front.
		SpeechUtility.getUtility().checkServiceInstalled();
		super.onResume();
	}

	// 百度地图地点搜索
	private void address() {
		// Only onGetPoiResult does work; the other search callbacks are left empty.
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

			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
				// A failed or null result only shows a toast and leaves the list as it was. A
				// successful result with zero POIs still refreshes the adapter, showing an empty
				// list.
				if (error == 0 && res != null) {
					// Clears the old rows first, so a successful search fully replaces what was
					// shown.
					list.clear();
					if (res.getCurrentNumPois() > 0) {
						GeoPoint pt = null;
						int nSize = res.getCurrentNumPois();
						for (int i = 0; i < nSize; i++) {
							pt = res.getPoi(i).pt;
							// POIs without a point are skipped, so the list can hold fewer rows
							// than nSize.
							if (pt != null) {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("address", res.getPoi(i).name);
								map.put("xiangaddress", res.getPoi(i).address);
								Logs.logE(res.getPoi(i).uid + "");
								map.put("uid", res.getPoi(i).uid);
								// Converts E6 microdegrees to degrees: 39915000 / 1000000.0 gives
								// "39.915". "jingdu" takes the latitude and "weidu" takes the
								// longitude.
								map.put("jingdu", pt.getLatitudeE6() / 1000000.0
										+ "");
								map.put("weidu",
										res.getPoi(i).pt.getLongitudeE6()
												/ 1000000.0 + "");
								list.add(map);
							}
						}
						// Logs the count and the first row only.
						if (!list.isEmpty()) {
							Log.e("list", list.size()
									+ list.get(0).get("address").toString()
									+ list.get(0).get("xiangaddress").toString()
									+ "");
						}
					}
					addressAdpter.notifyDataSetChanged();
				} else {
					// Shown for any nonzero error code or a null result.
					Toast.makeText(NoticeChooseActivity.this,
							"没有此条地点", Toast.LENGTH_LONG).show();

				}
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
}
