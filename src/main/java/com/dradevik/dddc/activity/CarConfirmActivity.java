/*
 * Vehicle registration screen in the driver sign-up flow. It loads vehicle types from the server,
 * lets the user pick a model and a color in SelectActivity, take front and back photos through
 * ChangeHeadPhotoActivity, and type a plate number. The picks arrive in onActivityResult, which
 * keeps the chosen VehicleType in tempVeh and each photo as a Base64 JPEG string. Confirm builds
 * the vehicle XML from these fields and posts it. Both server tasks report to onResult, which on a
 * 200 post marks the driver status, logs in with the phone and password from the launching intent,
 * and opens the main screen.
 */
package com.dradevik.dddc.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.cfg.YztConfig;
import com.dradevik.dddc.ddactivity.DdMainActivity;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.server.GetVehicleTypeListTask;
import com.dradevik.dddc.server.LoginService;
import com.dradevik.dddc.server.PostVehicleInfoTask;
import com.dradevik.dddc.utils.AppConstants;
import com.dradevik.dddc.utils.Base64Encoder;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.utils.FileUtil;
import com.dradevik.dddc.utils.XmlUtil;
import com.dradevik.dddc.vo.UserInfo;
import com.dradevik.dddc.vo.VehicleType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CarConfirmActivity extends BasicActivity implements
		View.OnClickListener, BaseDataService.DataServiceResponder {
	public static final int CODE_TAKE_PIC_FRONT = 1;
	public static final int CODE_TAKE_PIC_BACK = 2;
	public static final int CODE_HANDLE_RESULT = 3;
	public static final int CODE_NONE = 0;
	public static final int CODE_SELECT_MODEL = 10;
	public static final int CODE_SELECT_COLOR = 11;
	private static final String TAG = "CarConfirmActivity";
	public static final String NAME_CAR_FRONT = "carf";
	public static final String NAME_CAR_BACK = "carb";
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private ImageView cardFront, cardBack;
	private RelativeLayout carModel, carColor;
	private Button confirm;
	private TextView tvCarModel, tvCarColor;
	/**
	 * Holds the request code of the last photo handled in onActivityResult; it starts as
	 * CODE_NONE.
	 */
	private int TEMP_CODE = CODE_NONE;
	/**
	 * Base64 JPEG text of the front and back photos; each stays null, and goes to the XML builder
	 * as null, until a photo is returned.
	 */
	private String front = null, back = null;
	private String uid;
	private EditText etCarNum;
	private List<String> vehss;
	private String userName;
	private String pwd;
	/**
	 * Vehicle types from the GetVehicleTypeList response; null until that response arrives.
	 */
	private ArrayList<VehicleType> vehs;
	private int flag;
	private Intent intent;
	/**
	 * The selected type, whose vttd and description go into the post; it starts empty, then
	 * becomes the first loaded type or the user's pick.
	 */
	private VehicleType tempVeh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		// It is created before the request so that confirm does not read a null type before the
		// list loads.
		tempVeh = new VehicleType();
		setContentView(R.layout.car_confrim);
		intent = new Intent();
		// Kept so that onResult can later read the phonenum and password extras.
		intent = getIntent();
		CommonUtil.initTitle(this, "身份证验证");
		initViews();
		getVehData();

	}

	private void getVehData() {
		uid = getIntent().getStringExtra("userId");
		flag = getIntent().getIntExtra("flag", 0);
		
		// Requests the vehicle type list; the response comes back to onResult under the action
		// name GetVehicleTypeList.
		String xml = XmlUtil.getVehicleTypeList("0","");
		GetVehicleTypeListTask getVeh = new GetVehicleTypeListTask(
				CarConfirmActivity.this, xml, "GetVehicleTypeList",
				CarConfirmActivity.this);
		getVeh.execute();

	}

	private void initViews() {
		carModel = (RelativeLayout) findViewById(R.id.rl_name);
		carModel.setOnClickListener(this);

		carColor = (RelativeLayout) findViewById(R.id.rl_card_kinds);
		carColor.setOnClickListener(this);

		tvCarColor = (TextView) findViewById(R.id.tv_id_type);
		tvCarModel = (TextView) findViewById(R.id.tv_name);
		etCarNum = (EditText) findViewById(R.id.et_id_num);

		cardFront = (ImageView) findViewById(R.id.card_front);
		cardFront.setOnClickListener(this);

		cardBack = (ImageView) findViewById(R.id.card_back);
		cardBack.setOnClickListener(this);

		confirm = (Button) findViewById(R.id.btn_confirm);
		confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_name:
			Intent intent = new Intent(this, SelectActivity.class);
			intent.putExtra("flag", YztConfig.FLAG_TYPE_CAR_MODEL);
			// Passes the loaded type list, which is still null if the type request has not
			// answered yet.
			intent.putParcelableArrayListExtra("data", vehs);
			startActivityForResult(intent, CODE_SELECT_MODEL);
			break;
		case R.id.rl_card_kinds:
			Intent intent2 = new Intent(this, SelectActivity.class);
			intent2.putExtra("flag", YztConfig.FLAG_TYPE_COLOR);
			startActivityForResult(intent2, CODE_SELECT_COLOR);
			break;
		case R.id.card_front:
			Intent picIntent = new Intent(this, ChangeHeadPhotoActivity.class);
			// The filename and code tell the photo screen which picture it is taking; its result
			// comes back with the same request code.
			picIntent.putExtra("filename", NAME_CAR_FRONT);
			picIntent.putExtra("code", CODE_TAKE_PIC_FRONT);
			startActivityForResult(picIntent, CODE_TAKE_PIC_FRONT);
			break;
		case R.id.card_back:
			Intent picIntent2 = new Intent(this, ChangeHeadPhotoActivity.class);
			picIntent2.putExtra("filename", NAME_CAR_BACK);
			picIntent2.putExtra("code", CODE_TAKE_PIC_BACK);
			startActivityForResult(picIntent2, CODE_TAKE_PIC_BACK);

			break;
		case R.id.btn_confirm:
			// 写入XML
			String carName = tvCarModel.getText().toString().trim();
			String color = tvCarColor.getText().toString().trim();

			String num = etCarNum.getText().toString().trim();
			String pat = "^[\u4e00-\u9fa5][A-Za-z][0-9]{4,7}$";
			Pattern p = Pattern.compile(pat);
			p.matcher(num);

			// An empty plate gets its own message before the general completeness check below.
			if ("".equals(num)) {
				CommonUtil.showToast(this, "请输入车牌号");
				break;
			}
			if (TextUtils.isEmpty(carName) || TextUtils.isEmpty(color)
					|| TextUtils.isEmpty(num)) {
				CommonUtil.showToast(this, "请完善信息");
				break;
			} else {

				// The post is built from the user id, plate, the selected type's vttd and
				// description, color and both photos; the "1", "" and "sd" arguments are fixed.
				String xml = XmlUtil.postVehicleInfo(uid, "1", "", num,
						tempVeh.getVttd(), "sd", color, front, back,
						tempVeh.getDescription());
				PostVehicleInfoTask task = new PostVehicleInfoTask(
						CarConfirmActivity.this, xml,
						"PostVehicleInfo",
						CarConfirmActivity.this);
				task.execute();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A resultCode of 0 is RESULT_CANCELED, so cancelled picks are ignored and earlier
		// selections stay in place.
		if (resultCode != 0) {
			if (requestCode == CODE_SELECT_MODEL && data != null) {
				// Replaces the default first type with the parcel the selection screen returned
				// under "select".
				tempVeh = data.getParcelableExtra("select");
				tvCarModel.setText(tempVeh.getVehicleName());
			} else if (requestCode == CODE_SELECT_COLOR && data != null) {
				String kinds = data.getStringExtra("select");
				tvCarColor.setText(kinds);
			} else if (requestCode == CODE_TAKE_PIC_FRONT) {
				TEMP_CODE = requestCode;
				File file = new File(AppConstants.PIC_DIR, NAME_CAR_FRONT);
				Bundle extras = data.getExtras();
				Bitmap photo = null;
				if (extras != null) {
					// Decodes the file at the path the photo screen returned and previews it, then
					// re-encodes it as JPEG at quality 100 and keeps its Base64 text in front for
					// the post.
					photo = FileUtil.decodeFile(
							new File(extras.getString("path")), 512);
					cardFront.setImageBitmap(photo);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					byte[] data2=baos.toByteArray();
					if (data2 != null) {
						front = new String(Base64Encoder.encode(data2));
					}
				}
			} else if (requestCode == CODE_TAKE_PIC_BACK) {
				TEMP_CODE = requestCode;
				File file = new File(AppConstants.PIC_DIR, NAME_CAR_BACK);
				Bundle extras = data.getExtras();
				Bitmap photo = null;
				if (extras != null) {
					// Same steps as the front photo, except that it decodes with 1024 instead of
					// 512 and stores the result in back.
					photo = FileUtil.decodeFile(
							new File(extras.getString("path")), 1024);
					cardBack.setImageBitmap(photo);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					byte[] data2=baos.toByteArray();
					if (data2 != null) {
						back = new String(Base64Encoder.encode(data2));
					}
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a square 640 by 640 image, returned inline in the result intent
		// under CODE_HANDLE_RESULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CODE_HANDLE_RESULT);
	}

	/**
	 * 从相机获取
	 */
	private void takePhoto(int code, String imgName) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image to PIC_DIR under imgName instead of
		// returning a thumbnail.
		intent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(AppConstants.PIC_DIR, imgName)));
		startActivityForResult(intent, code);
	}

	@Override
	public void onFailure() {

	}

	@Override
	public void onResult(BaseDataService.DataServiceResult result) {
		if ("GetVehicleTypeList".equals(result.action)) {
			// On success the first type is preselected, so a user who never opens the picker still
			// posts a type.
			if ("200".equals(result.msg)) {
				vehs = (ArrayList<VehicleType>) result.result;
				if (vehs != null && vehs.size() > 0) {
					tempVeh = vehs.get(0);
					tvCarModel.setText(tempVeh.getVehicleName());
				}
			}
		} else if ("PostVehicleInfo".equals(result.action)) {
			if ("200".equals(result.msg)) {
				// Phone and password come from the intent that opened this screen and are used for
				// the automatic login.
				userName = intent.getStringExtra("phonenum");
				pwd = intent.getStringExtra("password");
				saveDriverStatus();
				// Login runs asynchronously with this activity as responder, and the main screen
				// starts at once without waiting for the login result.
				new LoginService(CarConfirmActivity.this, this, XmlUtil.login(
						userName, pwd), "Login").execute();
				startIntent(CarConfirmActivity.this, DdMainActivity.class);
			}
		} else if ("PostUserIDEValidation".equals(result.action)) {
			// Copies the userName and pwd fields into the shared user object and the username
			// preference, then replaces this screen with the main one.
			UserInfo.sharedUserInfo().pwd = pwd;
			UserInfo.sharedUserInfo().userName = userName;
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("username", userName);
			editor.commit();
			saveDriverStatus();
			startIntent(this, DdMainActivity.class);
			finish();
			Log.i(TAG, "~~~~~~~~~~~~~~~" + result.toString());
		}

	}
	 public void saveDriverStatus(){
		//保存司机当前的认证情况
	    	SharedPreferences.Editor edit= sp.edit();
	    	// commit writes synchronously, so the read-back logged below sees the new value;
	    	// "0000" would appear only if the key were missing.
	    	edit.putString("driverStatus","1");
	    	edit.commit();
	    	Tool.dingdingLog("--CarConfirmActivity--driverStatus-----"+sp.getString("driverStatus", "0000"));
	    	}
}
