/*
 * Shows and edits the signed-in user's profile: name, age, gender, description, avatar, wallet
 * amount, saved addresses, car details and the car-owner and ID-card verification states. onCreate
 * opens the database helper, requests the vehicle type list and binds the views, and every
 * onResume requests the user's info again. Both replies come back through onResult, which stores
 * the Person, fills the views and copies the three addresses into AddressService before reading
 * them back for display. Clicks open editor, selector, address or camera screens for a result.
 * onActivityResult posts changed car details and runs the avatar chain from camera or gallery,
 * through crop, to upload.
 */
package com.dradevik.dddc.activity.register;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.activity.BasicActivity;
import com.dradevik.dddc.activity.CarConfirmActivity;
import com.dradevik.dddc.activity.ConfirmActivity;
import com.dradevik.dddc.activity.ContactorActivity;
import com.dradevik.dddc.activity.GoodsListActivity;
import com.dradevik.dddc.activity.MyHonorActivity;
import com.dradevik.dddc.activity.SelectActivity;
import com.dradevik.dddc.activity.SystemMsgActivity;
import com.dradevik.dddc.activity.address.HistoryAddressActivity;
import com.dradevik.dddc.activity.publicsh.ChooseAddressAcivity;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.cfg.YztConfig;
import com.dradevik.dddc.server.ChangeUserAvatar;
import com.dradevik.dddc.server.GetPersonInto;
import com.dradevik.dddc.server.GetVehicleTypeListTask;
import com.dradevik.dddc.server.PostVehicleInfoTask;
import com.dradevik.dddc.service.AddressService;
import com.dradevik.dddc.service.DBOpenHelper;
import com.dradevik.dddc.utils.Base64Encoder;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.utils.XmlUtil;
import com.dradevik.dddc.utils.loader.ImageLoader;
import com.dradevik.dddc.vo.Person;
import com.dradevik.dddc.vo.UserInfo;
import com.dradevik.dddc.vo.VehicleType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 个人信息
 */
public class PersonnelActivity extends BasicActivity implements View.OnClickListener,
		BaseDataService.DataServiceResponder {

	private Button btnback;
	private Button btninstall;
	private RelativeLayout relage;
	private RelativeLayout relname;
	private RelativeLayout relsex;
	private RelativeLayout reldes;
	private RelativeLayout relhome;
	private RelativeLayout relcompany;
	private RelativeLayout reladdress;
	private RelativeLayout rel1;
	private RelativeLayout rel2;
	private RelativeLayout rel3;
	private RelativeLayout rel4;
	private RelativeLayout relphonenum;
	private RelativeLayout rlCarModel;
	private RelativeLayout rlCarColor;
	private RelativeLayout rlCarNum;

	private ImageButton carAuth;
	private ImageButton cardAuth;

	private TextView ddbt;
	/**
	 * Car-owner status copied from the Person in onResult ("1", "2" or "3") and passed as the
	 * "status" extra to CarAuthActivity.
	 */
	private String lstatus;
	/**
	 * ID-card status set in onResult, "2" when the card is accepted and "3" otherwise, and passed
	 * as the "status" extra to CardAuthActivity.
	 */
	private String cstatus;
	private String age;
	private String avatar;
	private String name;
	private String gender;
	private String desc;
	private String phone;
	/**
	 * Filled from the same getPhone() value as phone and sent to the editor screens under the
	 * "telno" key.
	 */
	private String telno;
	private String usertype;
	private String regionid;
	private String detectrange;
	/**
	 * Request codes for the avatar chain: camera (1) and gallery (2) both lead to the crop screen,
	 * and the crop (3) returns the final bitmap.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTORESOULT = 3;// 结果
	public static final int PHOTOZOOM = 2; // 缩放
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request codes for the SelectActivity screens. The plate editor uses 99, which
	 * onActivityResult also handles; the name, gender, age and description editors (11, 22, 33)
	 * and the address chooser (111) have no branch there.
	 */
	public static final int CODE_SELECT_MODEL = 10;
	public static final int CODE_SELECT_COLOR = 11;
	/**
	 * Compared with resultCode, so a result of 0 (Activity.RESULT_CANCELED) ends onActivityResult
	 * before any branch runs.
	 */
	public static final int NONE = 0;
	/**
	 * Written when the camera is started and read again in onActivityResult to rebuild the path of
	 * the photo file.
	 */
	private String ImageName;
	private ImageView imgavater;
	// 日期格式化
	private static final String DATE_FORMAT = "yyyy-MM-dd";
	private Button takephoto;
	private Button choosephoto;
	private Button btncancel;
	private Button btncancelphoto;
	/**
	 * JPEG bytes of the cropped avatar, Base64-encoded before upload.
	 */
	private byte[] photoData;
	private String carimgf;
	private String carimgb;

	private View mMenuView;
	private PopupWindow mPopupWindow;
	/**
	 * Starts as the launching intent, which init reads "flag" from. Branches that only call
	 * setClass on it send whatever extras it holds at that moment, while the editor, camera and
	 * gallery branches replace it with a new Intent first.
	 */
	private Intent intent;
	private TextView namet;
	private TextView sext;
	private TextView aget;
	private TextView descrpitiont;
	private TextView thome;
	private TextView tcompany;
	private TextView tcommonaddress;
	private TextView phonet;
	private String carcolor;
	private String cartype;
	private String lisencePlate;
	private TextView tvModel;
	private TextView tvColor;
	private TextView tvNum;
	private TextView msgNum;
	private TextView friNum;
	private TextView routeNum;
	private TextView zanNum;

	private SQLiteDatabase db;
	/**
	 * Opened in onCreate and closed in onDestroy.
	 */
	private DBOpenHelper dbHelp;

	/**
	 * Null until a GetVehicleTypeList reply with msg "200" arrives, and passed as the option list
	 * to the car model selector.
	 */
	private ArrayList<VehicleType> vehs;
	/**
	 * The vehicle type picked last. While it is null, saveCarInfo uses the vehicle type id from
	 * person instead.
	 */
	private VehicleType tempVeh;
	private RelativeLayout rl_my_money;
	private String type;
	/**
	 * Stays true until the user opens any car editor. onResult writes the car text views only
	 * while it is true, so the info reload in onResume does not overwrite a value the user has
	 * just chosen.
	 */
	private boolean firstFlag = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The car list request and init come after setContentView because onResult and init both
		// touch the inflated views.
		super.onCreate(savedInstanceState);
		addActivity(this);
		firstFlag = true;
		initWindow();
		setContentView(R.layout.person);
		dbHelp = new DBOpenHelper(this, "");
		db = dbHelp.getWritableDatabase();
		// 车型数据
		getCarList();

		intent = new Intent();
		// The new Intent above is thrown away right away. init needs the launching intent here to
		// read its "flag" extra.
		intent = this.getIntent();
		init();
	}

	/**
	 * 从服务器获取车型数据
	 */
	private void getCarList() {
		// The reply arrives in onResult with action "GetVehicleTypeList".
		String xml = XmlUtil.getVehicleTypeList("0", "");
		GetVehicleTypeListTask getVeh = new GetVehicleTypeListTask(this, xml,
				"GetVehicleTypeList", this);
		getVeh.execute();
	}

	/**
	 * 每次回到页面时重新获取个人信息
	 */
	@Override
	protected void onResume() {
		// Runs on first show and after every return from a child screen, so profile, address and
		// verification changes made there appear when the user comes back.
		YztApplication.context = this;
		getinfo();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (dbHelp != null) {
			dbHelp.close();
		}
		super.onDestroy();
	}

	/**
	 * Binds every view and makes this activity the click listener for each clickable row and
	 * button.
	 */
	private void init() {
		carAuth = (ImageButton) findViewById(R.id.ib_car_auth);
		cardAuth = (ImageButton) findViewById(R.id.ib_card_auth);

		msgNum = (TextView) findViewById(R.id.tv_msg_num);
		friNum = (TextView) findViewById(R.id.tv_friend_num);
		routeNum = (TextView) findViewById(R.id.troute);
		zanNum = (TextView) findViewById(R.id.tzan);
		// 车型、车色、车牌
		rlCarModel = (RelativeLayout) findViewById(R.id.rl_car_model);
		rlCarModel.setOnClickListener(this);
		rlCarColor = (RelativeLayout) findViewById(R.id.rl_car_color);
		rlCarColor.setOnClickListener(this);
		rlCarNum = (RelativeLayout) findViewById(R.id.rl_car_num);
		rlCarNum.setOnClickListener(this);
		tvModel = (TextView) findViewById(R.id.tv_car_model);
		tvColor = (TextView) findViewById(R.id.tv_car_color);
		tvNum = (TextView) findViewById(R.id.tv_car_num);
		// 返回
		btnback = (Button) findViewById(R.id.btn_back);
		btnback.setOnClickListener(this);
		// 头像
		imgavater = (ImageView) findViewById(R.id.imageavater);
		imgavater.setOnClickListener(this);
		// 我的钱包
		rl_my_money = (RelativeLayout) findViewById(R.id.rl_my_money);
		rl_my_money.setOnClickListener(this);
		// 安装
		btninstall = (Button) findViewById(R.id.btn_install);
		btninstall.setOnClickListener(this);
		ddbt = (TextView) findViewById(R.id.tetdingding);
		// 赋值
		namet = (TextView) findViewById(R.id.tetname);
		sext = (TextView) findViewById(R.id.tetsex);
		aget = (TextView) findViewById(R.id.tetage);
		descrpitiont = (TextView) findViewById(R.id.tetdesc);
		phonet = (TextView) findViewById(R.id.textphone);
		relname = (RelativeLayout) findViewById(R.id.relname);
		relname.setOnClickListener(this);
		relage = (RelativeLayout) findViewById(R.id.relage);
		relage.setOnClickListener(this);
		relsex = (RelativeLayout) findViewById(R.id.relsex);
		relsex.setOnClickListener(this);
		reldes = (RelativeLayout) findViewById(R.id.reldes);
		reldes.setOnClickListener(this);
		thome = (TextView) findViewById(R.id.tethome);
		tcompany = (TextView) findViewById(R.id.tetcompany);
		tcommonaddress = (TextView) findViewById(R.id.tetaddress);
		relhome = (RelativeLayout) findViewById(R.id.relhome);
		relhome.setOnClickListener(this);
		relphonenum = (RelativeLayout) findViewById(R.id.relphonenum);
		relcompany = (RelativeLayout) findViewById(R.id.relcompany);
		relcompany.setOnClickListener(this);
		reladdress = (RelativeLayout) findViewById(R.id.reladdress);
		reladdress.setOnClickListener(this);
		rel1 = (RelativeLayout) findViewById(R.id.rel1);
		rel1.setOnClickListener(this);
		rel2 = (RelativeLayout) findViewById(R.id.rel2);
		rel2.setOnClickListener(this);
		rel3 = (RelativeLayout) findViewById(R.id.rel3);
		rel3.setOnClickListener(this);
		rel4 = (RelativeLayout) findViewById(R.id.rel4);
		rel4.setOnClickListener(this);
		// Only the value "1" changes the layout: it hides the address rows, wallet, phone number
		// and avatar. Any other value, or none, leaves them visible.
		type = intent.getStringExtra("flag");
		if ("1".equals(type)) {
			// 隐藏地址、钱包、手机号和头像
			relhome.setVisibility(View.GONE);
			relcompany.setVisibility(View.GONE);
			reladdress.setVisibility(View.GONE);
			rl_my_money.setVisibility(View.GONE);
			relphonenum.setVisibility(View.GONE);
			imgavater.setVisibility(View.GONE);
		}
		carAuth.setOnClickListener(this);
		cardAuth.setOnClickListener(this);

	}

	/**
	 * Dispatches on view id. The editor branches send the same set of profile fields plus the
	 * current text and a title, and differ only in those and in the request code. Age and
	 * description share code 33, and only the name branch leaves out person.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageavater:
			// 更新用户头像
			showMenuWindow();
			break;
		case R.id.relsex:
			intent = new Intent();
			intent.putExtra("text", sext.getText().toString());
			intent.putExtra("title", "性别");
			intent.putExtra("name", name);
			intent.putExtra("gender", gender);
			intent.putExtra("description", desc);
			intent.putExtra("telno", telno);
			intent.putExtra("usertype", usertype);
			intent.putExtra("regionid", regionid);
			intent.putExtra("detectrange", detectrange);
			intent.putExtra("age", age);
			intent.putExtra("person", person);
			intent.setClass(this, EditActivity.class);
			startActivityForResult(intent, 22);
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.rel1:
			intent.setClass(this, SystemMsgActivity.class);
			startActivity(intent);
			break;
		case R.id.rel2:
			intent.setClass(this, ContactorActivity.class);
			startActivity(intent);

			break;
		case R.id.rel3:
			intent.setClass(this, MyHonorActivity.class);
			intent.putExtra("person", person);
			startActivity(intent);
			break;
		case R.id.rel4:
			intent.setClass(this, HistoryAddressActivity.class);
			startActivity(intent);
			break;
		case R.id.ib_car_auth:
			// 车主认证
			if (person == null) {
				break;
			}
			// A null plate means no car has been submitted, so the upload screen opens. An empty
			// but non-null plate takes the status-screen branch.
			if (person.getLisencePlate() == null) {
				// 未上传车牌
				Intent car = new Intent(PersonnelActivity.this,
						CarConfirmActivity.class);
				car.putExtra("userId", UserInfo.sharedUserInfo().uid);
				car.putExtra("flag", 99);
				startActivity(car);
			} else {
				// 已上传车牌
				Intent carintent = new Intent(PersonnelActivity.this,
						CarAuthActivity.class);
				carintent.putExtra("status", lstatus);
				carintent.putExtra("person", person);
				startActivity(carintent);
			}
			break;
		case R.id.ib_card_auth:
			// 身份证认证
			if (person == null) {
				break;
			}
			// Only an exactly empty card number opens the upload screen. A null card number takes
			// the else branch.
			if ("".equals(person.getCardNo())) {
				// 未上传身份证
				Intent card = new Intent(PersonnelActivity.this,
						ConfirmActivity.class);
				card.putExtra("userId", UserInfo.sharedUserInfo().uid);
				card.putExtra("flag", 99);
				startActivity(card);
			} else {
				// 已上传身份证
				Intent cardintent = new Intent(PersonnelActivity.this,
						CardAuthActivity.class);
				cardintent.putExtra("person", person);
				cardintent.putExtra("status", cstatus);
				startActivity(cardintent);
			}
			break;
		case R.id.btn_install:
			intent.setClass(this, InstallActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_my_money:
			startIntent(this, GoodsListActivity.class);
			break;
		case R.id.relname:

			intent = new Intent();
			intent.putExtra("text", namet.getText().toString());
			intent.putExtra("title", "昵称");
			intent.putExtra("name", name);
			intent.putExtra("gender", gender);
			intent.putExtra("description", desc);
			intent.putExtra("telno", telno);
			intent.putExtra("usertype", usertype);
			intent.putExtra("regionid", regionid);
			intent.putExtra("detectrange", detectrange);
			intent.putExtra("age", age);
			intent.setClass(this, EditActivity.class);
			startActivityForResult(intent, 11);
			break;
		case R.id.relage:
			intent = new Intent();
			intent.setClass(this, EditActivity.class);
			intent.putExtra("text", aget.getText().toString());
			intent.putExtra("title", "年龄");
			intent.putExtra("name", name);
			intent.putExtra("gender", gender);
			intent.putExtra("description", desc);
			intent.putExtra("telno", telno);
			intent.putExtra("usertype", usertype);
			intent.putExtra("regionid", regionid);
			intent.putExtra("detectrange", detectrange);
			intent.putExtra("age", age);
			intent.putExtra("person", person);
			startActivityForResult(intent, 33);
			break;
		case R.id.reldes:
			intent = new Intent();
			intent.setClass(this, EditActivity.class);
			intent.putExtra("text", descrpitiont.getText().toString());
			intent.putExtra("title", "个人描述");
			intent.putExtra("name", name);
			intent.putExtra("gender", gender);
			intent.putExtra("description", desc);
			intent.putExtra("telno", telno);
			intent.putExtra("usertype", usertype);
			intent.putExtra("regionid", regionid);
			intent.putExtra("detectrange", detectrange);
			intent.putExtra("age", age);
			intent.putExtra("person", person);
			startActivityForResult(intent, 33);
			break;
		// The tags "1", "2" and "3" match the keys onResult passes to AddressService.update for
		// home, company and routine addresses. The chosen address appears after the onResume
		// reload.
		case R.id.relhome:
			intent.setClass(this, ChooseAddressAcivity.class);
			intent.putExtra("tag", "1");
			startActivityForResult(intent, 111);

			break;
		case R.id.relcompany:
			intent.setClass(this, ChooseAddressAcivity.class);
			intent.putExtra("tag", "2");
			startActivityForResult(intent, 111);

			break;
		case R.id.reladdress:
			intent.setClass(this, ChooseAddressAcivity.class);
			intent.putExtra("tag", "3");
			startActivityForResult(intent, 111);

			break;
		// 车型选择
		case R.id.rl_car_model:
			// Cleared before the selector opens so the onResume reload that follows the return
			// cannot overwrite the car fields.
			firstFlag = false;
			Intent carModel = new Intent(PersonnelActivity.this,
					SelectActivity.class);
			carModel.putExtra("flag", YztConfig.FLAG_TYPE_CAR_MODEL);
			// vehs is still null here if the vehicle type list has not come back yet.
			carModel.putParcelableArrayListExtra("data", vehs);
			startActivityForResult(carModel, CODE_SELECT_MODEL);
			break;
		case R.id.rl_car_color:
			firstFlag = false;
			Intent carColor = new Intent(PersonnelActivity.this,
					SelectActivity.class);
			carColor.putExtra("flag", YztConfig.FLAG_TYPE_COLOR);
			startActivityForResult(carColor, CODE_SELECT_COLOR);
			break;
		case R.id.rl_car_num:
			firstFlag = false;
			intent = new Intent();
			intent.putExtra("text", tvNum.getText().toString());
			intent.putExtra("title", "车牌号");
			intent.putExtra("name", name);
			intent.putExtra("gender", gender);
			intent.putExtra("description", desc);
			intent.putExtra("telno", telno);
			intent.putExtra("usertype", usertype);
			intent.putExtra("regionid", regionid);
			intent.putExtra("detectrange", detectrange);
			intent.putExtra("age", age);
			intent.putExtra("person", person);
			intent.setClass(this, EditActivity.class);
			startActivityForResult(intent, 99);
			break;
		// 调用拍照
		case R.id.btntakephoto:
			// Builds a file name of the form "/yyyyMMddHHmmss.jpg". The leading slash is there
			// because onActivityResult joins it straight onto the storage root path.
			ImageName = "/" + getStringToday() + ".jpg";

			intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// With EXTRA_OUTPUT set, the camera writes the picture to this file. onActivityResult
			// therefore finds it through ImageName rather than through the returned data.
			intent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), ImageName)));
			startActivityForResult(intent, PHOTOHRAPH);
			break;
		// 调用相册
		case R.id.btnchoosephoto:
			// A gallery pick returns the image's Uri in data, which onActivityResult passes to the
			// crop screen.
			intent = new Intent(Intent.ACTION_PICK, null);

			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					IMAGE_UNSPECIFIED);
			startActivityForResult(intent, PHOTOZOOM);
			break;
		case R.id.btncancelphoto:
			// mPopupWindow is created in showMenuWindow, which is the only way these popup buttons
			// can be shown.
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 个人中心选择图片，弹出底部菜单
	 */
	private void showMenuWindow() {

		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = mInflater.inflate(R.layout.tpmenu, null);
		mPopupWindow = new PopupWindow(mMenuView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		// Focus and outside touches are enabled so the popup can receive key events and touches
		// outside its bounds.
		mPopupWindow.setFocusable(true);// 获取焦点

		mPopupWindow.setOutsideTouchable(true);
		takephoto = (Button) mMenuView.findViewById(R.id.btntakephoto);

		takephoto.setOnClickListener(this);

		choosephoto = (Button) mMenuView.findViewById(R.id.btnchoosephoto);

		choosephoto.setOnClickListener(this);

		btncancelphoto = (Button) mMenuView.findViewById(R.id.btncancelphoto);

		btncancelphoto.setOnClickListener(this);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimationdown);

		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			mPopupWindow.showAtLocation((View) findViewById(R.id.lin1),
					Gravity.BOTTOM, 0, 0);
		}

	}

	/**
	 * 当前时间转换为 yyyyMMddHHmmss 格式的字符串
	 */
	public static String getStringToday() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	/**
	 * 选择车辆信息、拍照和选择照片返回数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled child screen leaves every field as it was.
		if (resultCode == NONE)
			return;

		// 保存车型颜色
		if (requestCode == CODE_SELECT_MODEL && data != null) {
			tempVeh = (VehicleType) data.getParcelableExtra("select");
			tvModel.setText(tempVeh.getVehicleName());
			saveCarInfo();
		} else if (requestCode == CODE_SELECT_COLOR && data != null) {
			String kinds = data.getStringExtra("select");
			tvColor.setText(kinds);
			saveCarInfo();
		} else if (requestCode == 99) {
			String kinds = data.getStringExtra("select");
			tvNum.setText(kinds);
			saveCarInfo();
		}

		// 照相获取图片
		if (requestCode == PHOTOHRAPH) {
			// 拍照文件位于外部存储根目录
			File picture = new File(Environment.getExternalStorageDirectory()
					+ ImageName);

			startPhotoZoom(Uri.fromFile(picture));
		}
		// Every branch below reads from data.
		if (data == null) {

			return;
		}
		// 读取相册缩放图片
		if (requestCode == PHOTOZOOM) {
			startPhotoZoom(data.getData());
		}
		// 处理结果
		if (requestCode == PHOTORESOULT) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				photoData = stream.toByteArray();
				if (photoData != null) {
					String photobase64 = new String(Base64Encoder
							.encode(photoData));
					ChangeUserAvatar getphotointo = new ChangeUserAvatar(this,
							this, XmlUtil.changeuseravatar(photobase64),
							"ChangeUserAvatar");

					getphotointo.execute();
					imgavater.setImageBitmap(photo);
					mPopupWindow.dismiss();

				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 保存车型、车牌、车色信息
	 */
	private void saveCarInfo() {
		String vttd;
		if (tempVeh != null) {
			vttd = tempVeh.getVttd();
		} else {
			vttd = person.getVehicleTypeID();
		}
		String xml = XmlUtil.postVehicleInfoSetting(UserInfo.sharedUserInfo().uid, "2",
				person.getViid(), tvNum.getText().toString().trim(),
				vttd, "sd", tvColor.getText()
						.toString().trim());
		PostVehicleInfoTask task = new PostVehicleInfoTask(this, xml,
				"PostVehicleInfo", this);
		task.execute();
	}

	/**
	 * 裁剪图片
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 84);
		intent.putExtra("outputY", 84);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	@Override
	public void onFailure() {

	}

	/**
	 * Set by each successful GetUserInfo reply. The click handlers and saveCarInfo read it, so
	 * they depend on that reply having arrived.
	 */
	private Person person;

	@Override
	public void onResult(BaseDataService.DataServiceResult result) {
		if ("GetVehicleTypeList".equals(result.action)) {
			if ("200".equals(result.msg)) {
				vehs = (ArrayList<VehicleType>) result.result;
			}
		} else if ("GetUserInfo".equals(result.action)) {
			if ("200".equals(result.msg)) {
				person = (Person) result.result;
				// 填充界面数据
				name = person.getName().toString();
				avatar = person.getAvater().toString();
				gender = person.getGender().toString();
				desc = person.getDescription().toString();
				phone = person.getPhone().toString();
				age = person.getAge().toString();
				telno = person.getPhone().toString();
				detectrange = person.getDetectRange().toString();
				usertype = person.getUserType().toString();
				regionid = person.getRegionId().toString();
				namet.setText(name);
				phonet.setText(phone);
				descrpitiont.setText(desc);
				aget.setText(age);
				// A value of "1" becomes 男 and any other value becomes 女. From here on the gender
				// field holds the display text, and that text is what the editor intents receive.
				if ("1".equals(gender)) {
					gender = "男";
				} else {
					gender = "女";
				}

				msgNum.setText(person.getMessageNum());
				friNum.setText(person.getFriendNum());
				routeNum.setText(person.getRouteNum());
				zanNum.setText(person.getCommendNum());

				sext.setText(gender);
				ImageLoader imageLoader = new ImageLoader(this);
				imageLoader.DisplayImage(avatar, imgavater);
				// 填充钱包
				String ddb = person.getCurrencyAmount();
				// Also stores the wallet amount in YztApplication.DD_MONEY, so other code can read
				// it without another request.
				YztApplication.DD_MONEY = ddb;
				ddbt.setText(ddb);

				// 车主认证
				if (!TextUtils.isEmpty(person.getLisencePlate())
						&& "2".equals(person.getLstatus())) {
					lstatus = "2";
					carAuth.setBackgroundResource(R.drawable.czrz_nor);
					// The card button background set here is overwritten by the ID-card block
					// below.
					cardAuth.setBackgroundResource(R.drawable.smrz_nor);
					rlCarColor.setVisibility(View.VISIBLE);
					rlCarModel.setVisibility(View.VISIBLE);
					rlCarNum.setVisibility(View.VISIBLE);
					// 只在首次填充，避免覆盖刚修改的车辆信息
					if (firstFlag) {
						tvModel.setText(person.getVehicleName());
						tvColor.setText(person.getVehicleColor());
						tvNum.setText(person.getLisencePlate());
					}
				} else if (person.getLstatus() != null
						&& person.getLstatus().equals("1")) {
					lstatus = "1";
					carAuth.setBackgroundResource(R.drawable.czrz_down);
					// 车信息 隐藏
					rlCarColor.setVisibility(View.GONE);
					rlCarModel.setVisibility(View.GONE);
					rlCarNum.setVisibility(View.GONE);
				} else if (person.getLstatus() != null
						&& person.getLstatus().equals("3")) {
					lstatus = "3";
					carAuth.setBackgroundResource(R.drawable.czrz_down);
					// 车信息 隐藏
					rlCarColor.setVisibility(View.GONE);
					rlCarModel.setVisibility(View.GONE);
					rlCarNum.setVisibility(View.GONE);
				} else {
					carAuth.setBackgroundResource(R.drawable.czrz_down);
					// 车信息 隐藏
					rlCarColor.setVisibility(View.GONE);
					rlCarModel.setVisibility(View.GONE);
					rlCarNum.setVisibility(View.GONE);
				}

				// 身份证认证
				if (!TextUtils.isEmpty(person.getCardNo())
						&& "2".equals(person.getCstatus())) {
					cardAuth.setBackgroundResource(R.drawable.smrz_nor);
					cstatus = "2";
				} else {
					cstatus = "3";
					cardAuth.setBackgroundResource(R.drawable.smrz_dwon);
				}

				// 将服务器返回的地址同步到本地
				AddressService addressService = new AddressService(this);
				if (!TextUtils.isEmpty(person.getHomeaddress())) {
					addressService.update("1", person.getHomeaddress(),
							person.getHomelatitude(),
							person.getHomelongitude());
				}
				if (!TextUtils.isEmpty(person.getCompanyaddress())) {
					addressService.update("2", person.getCompanyaddress(),
							person.getCompanylatitude(),
							person.getCompanylongitude());
				}
				if (!TextUtils.isEmpty(person.getRoutineaddress())) {
					addressService.update("3", person.getRoutineaddress(),
							person.getRoutinelatitude(),
							person.getRoutinelongitude());
				}
				// 从本地重新读取地址
				thome.setText(addressService.query().get(0).get("address")
						.toString());
				tcompany.setText(addressService.query().get(1).get("address")
						.toString());
				tcommonaddress.setText(addressService.query().get(2)
						.get("address").toString());

			} else {
				CommonUtil.showToast(this, "服务器异常");
			}

		} else if ("GetUserAccountList".equals(result.action)) {

		} else if ("ChangeUserAvatar".equals(result.action)) {
			// Called when the avatar upload replies. The toast appears without checking
			// result.msg.
			CommonUtil.showToast(this, "修改成功");
		}

	}

	/**
	 * 获取个人中心所需信息
	 */
	private void getinfo() {

		// The reply arrives in onResult with action "GetUserInfo". onResume calls this on every
		// resume, so each call starts a new request.
		GetPersonInto getphotointo = new GetPersonInto(this, this,
				XmlUtil.personinfo("0", ""), "GetUserInfo");

		getphotointo.execute();

	}
}
