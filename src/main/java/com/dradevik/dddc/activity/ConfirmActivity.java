/*
 * Collects an identity document's type, number, holder name and front and back photos, then
 * submits them for validation. Tapping the type row or a photo opens another screen for a result,
 * and onActivityResult either fills the type label or turns the returned image into Base64 JPEG
 * text held in front or back. Confirm checks the number format and that every field is set, builds
 * the request with XmlUtil and runs PostUserIDEValidationTask, whose answer comes back to
 * onResult. A success saves login details and opens the main screen, while a first non-200 reply
 * triggers one resubmission with a different second argument.
 */
package com.dradevik.dddc.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.cfg.YztConfig;
import com.dradevik.dddc.ddactivity.DdMainActivity;
import com.dradevik.dddc.server.PostUserIDEValidationTask;
import com.dradevik.dddc.utils.AppConstants;
import com.dradevik.dddc.utils.Base64Encoder;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.utils.FileUtil;
import com.dradevik.dddc.utils.XmlUtil;
import com.dradevik.dddc.vo.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfirmActivity extends BasicActivity implements
		View.OnClickListener, BaseDataService.DataServiceResponder {
	private TextView idType;
	private RelativeLayout rlCardKinds;
	private Button confirm;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final String NAME_CARD_FRONT = "cardf";

	public static final int CODE_TAKE_PIC_FRONT = 3;
	public static final String NAME_CARD_BACK = "cardb";
	public static final int CODE_TAKE_PIC_BACK = 4;

	// 以下是处理标识
	public static final int CODE_HANDLE_RESULT = 3;

	private Intent intent;

	public static final int CODE_SELECT = 10;
	public static final int CODE_NONE = 0;

	private int TEMP_CODE = CODE_NONE;
	private EditText etName, etCarNum;
	private String cardNum;
	private String name, cardType;
	private ImageView cardFront;
	private ImageView cardBack;
	/**
	 * Base64 text of the compressed front and back photos; both stay null until a photo is
	 * returned, and confirm refuses to submit while either is null.
	 */
	private String front = null, back = null;
	/**
	 * uid comes from the "userId" extra at setup; userName and pwd are filled only after a
	 * successful validation.
	 */
	private String uid, userName, pwd;
	/**
	 * Guards the single automatic resubmission: it is cleared on each confirm tap and set before
	 * the retry runs, so a second failure goes no further.
	 */
	private boolean retried = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addActivity(this);
		setContentView(R.layout.confirmation);
		CommonUtil.initTitle(this, "身份证验证");
		intent = new Intent();
		// The launching intent is kept because onResult later reads its "phonenum" and "password"
		// extras.
		intent = getIntent();
		initViews();

	}

	private void initViews() {
		uid = getIntent().getStringExtra("userId");
		rlCardKinds = (RelativeLayout) findViewById(R.id.rl_card_kinds);
		rlCardKinds.setOnClickListener(this);
		idType = (TextView) findViewById(R.id.tv_id_type);

		etName = (EditText) findViewById(R.id.et_name);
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
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_card_kinds:
			intent = new Intent(this, SelectActivity.class);
			intent.putExtra("flag", YztConfig.FLAG_TYPE_CARD_KINDS);
			// The chosen label comes back in the "select" extra under CODE_SELECT.
			startActivityForResult(intent, CODE_SELECT);
			break;
		case R.id.card_front:
			intent = new Intent(this, ChangeHeadPhotoActivity.class);
			// The photo screen gets a file name and a code, so each side's result returns under
			// its own request code.
			intent.putExtra("filename", NAME_CARD_FRONT);
			intent.putExtra("code", CODE_TAKE_PIC_FRONT);
			startActivityForResult(intent, CODE_TAKE_PIC_FRONT);
			break;
		case R.id.card_back:
			intent = new Intent(this, ChangeHeadPhotoActivity.class);
			intent.putExtra("filename", NAME_CARD_BACK);
			intent.putExtra("code", CODE_TAKE_PIC_BACK);
			startActivityForResult(intent, CODE_TAKE_PIC_BACK);
			break;
		case R.id.btn_confirm:

			cardNum = etCarNum.getText().toString().trim();
			name = etName.getText().toString().trim();
			cardType = idType.getText().toString().trim();
			// Accepts 15 to 18 characters: 14 to 17 digits followed by one digit or letter, so
			// "12345678901234567X" passes while a 14-digit entry fails.
			String pat = "^[0-9]{14,17}[A-Za-z0-9]$";
			Pattern p = Pattern.compile(pat);
			Matcher m = p.matcher(cardNum);
			if (!m.matches()) {
				CommonUtil.showToast(this, "请输入正确的身份证号");
			} else {
				// Reached only after the format check passes; an empty field or a missing photo
				// shows a prompt to complete the information instead.
				if (front != null && back != null && !TextUtils.isEmpty(name)
						&& !TextUtils.isEmpty(cardNum)
						&& !TextUtils.isEmpty(cardType)) {
					// "1" goes with the first attempt; the retry in onResult rebuilds the request
					// from these same fields with "2".
					String xml = XmlUtil.postUserIDEValidation(uid, "1", getCardType(cardType), cardNum,
							front, back, name);
					PostUserIDEValidationTask task = new PostUserIDEValidationTask(
							ConfirmActivity.this, xml,
							"PostUserIDEValidation", this);
					// Reset so that every fresh tap allows one retry again.
					retried = false;
					task.execute();
				} else {
					CommonUtil.showToast(this, "请完善信息");
				}
			}
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 0 (cancelled) ends here, which also skips the super call; the type and
		// photos keep their previous values.
		if (resultCode == CODE_NONE) {
			return;
		} else {
			if (requestCode == CODE_SELECT && data != null) {// 选择证件类型

				String kinds = data.getStringExtra("select");
				idType.setText(kinds);
			} else if (requestCode == CODE_TAKE_PIC_FRONT) {
				TEMP_CODE = requestCode;

				File file = new File(AppConstants.PIC_DIR, NAME_CARD_FRONT);
				Bundle bundle = data.getExtras();

				// The photo screen returns the saved image's location in the "path" extra; the
				// decoded bitmap is shown, re-encoded as JPEG at quality 100 and stored as Base64
				// text in front.
				if (bundle != null) {
					File path = new File(bundle.getString("path"));
					Bitmap bitmap = FileUtil.decodeFile(path, 512);
					cardFront.setImageBitmap(bitmap);
					ByteArrayOutputStream bout = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bout);
					byte[] b = bout.toByteArray();
					if (b != null)
						front = new String(Base64Encoder.encode(b));

				}
			} else if (requestCode == CODE_TAKE_PIC_BACK) {
				TEMP_CODE = requestCode;
				File file = new File(AppConstants.PIC_DIR, NAME_CARD_BACK);
				Bundle bundle = data.getExtras();

				// Same steps as the front side, with the result stored in back.
				if (bundle != null) {
					File path = new File(bundle.getString("path"));
					Bitmap bitmap = FileUtil.decodeFile(path, 512);
					cardBack.setImageBitmap(bitmap);
					ByteArrayOutputStream bout = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bout);
					byte[] b = bout.toByteArray();
					if (b != null)
						back = new String(Base64Encoder.encode(b));

				}
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Launches the system crop action for the given image with a 1:1 ratio and 640 by 640 output,
	 * returning the data inline under CODE_TAKE_PIC_FRONT, so its result goes through the
	 * front-photo branch.
	 */
	public void startPhotoZoom(Uri uri) {
		// 调用系统裁剪图片的意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		// 设置宽高比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 设置裁剪图片宽高
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);
		// 设置是否返回数据
		intent.putExtra("return-data", true);
		// 调用系统裁剪图片的意图
		startActivityForResult(intent, CODE_TAKE_PIC_FRONT);
	}

	/**
	 * Asks the camera app to write the picture to the named file in AppConstants.PIC_DIR and to
	 * reply under the given request code.
	 */
	private void takePhoto(int code, String imgName) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(AppConstants.PIC_DIR, imgName)));
		startActivityForResult(intent, code);
	}

	@Override
	public void onResult(BaseDataService.DataServiceResult result) {
		if ("PostUserIDEValidation".equals(result.action)) {
			// On "200" the phone number and password passed in by the launching screen become the
			// logged-in user: they go into the shared UserInfo, and the phone number is committed
			// as "username" before the main screen opens and this one closes.
			if ("200".equals(result.msg)) {
				userName = intent.getStringExtra("phonenum");
				pwd = intent.getStringExtra("password");
				CommonUtil.showToast(this, "注册成功");
				// 跳转主页面
				UserInfo.sharedUserInfo().pwd = pwd;
				UserInfo.sharedUserInfo().userName = userName;
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("username", userName);
				editor.commit();
				startIntent(this, DdMainActivity.class);
				finish();
			} else if (!retried) {

				retried = true;
				String xml = XmlUtil.postUserIDEValidation(uid, "2", getCardType(cardType), cardNum,
						front, back, name);
				PostUserIDEValidationTask task = new PostUserIDEValidationTask(
						ConfirmActivity.this, xml, "PostUserIDEValidation", this);
				task.execute();
				
			}
		} else
			if ("PostUserIDEValidation".equals(result.action)) {
				UserInfo.sharedUserInfo().pwd = pwd;
				UserInfo.sharedUserInfo().userName = userName;
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("username", userName);
				editor.commit();
				startIntent(this, DdMainActivity.class);
				finish();
			}
	}
	/**
	 * Maps the displayed document label to the code sent with the request: ID card "1", driving
	 * licence "2", officer's card "3", passport "4", Hong Kong and Macao pass "5", Taiwan entry
	 * permit "6", and any other text "7".
	 */
	private String getCardType(String type) {
		return "身份证".equals(type) ? "1"
				: "驾照".equals(type) ? "2"
						: "军官证".equals(type) ? "3"
								: "护照".equals(type) ? "4"
										: "港澳通行证".equals(type) ? "5"
												: "入台证".equals(type) ? "6" : "7";
	}
	/**
	 * Network failures produce no message and leave the screen as it is.
	 */
	@Override
	public void onFailure() {

	}
}
