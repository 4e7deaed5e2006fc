// Stands in for the app's JSON backend server (ddutils/HttpUtil.BASEURL, notes/protocol.md part A):
// a small HTTP server on 127.0.0.1 keeping its users, codes, orders, routes, wallets and coupons in memory.
package com.dradevik.dddc.backend;

import cn.jpush.android.api.JPushInterface;
import io.rong.imlib.RongIMClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.standin.AlipayService;
import com.dradevik.dddc.ddutils.rsa.Base64Helper;
import com.dradevik.dddc.ddutils.rsa.RSAHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.standin.WeChatPayService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * 接口服务替身：POST 为加密的 JSON 请求（按 modular 分派），GET /files/名称 取服务器保存的文件（apk、图片）。
 * 用户与订单存为 JSONObject，以 "_" 开头的键只在服务器内部使用，不发给 app。
 */
public class JsonBackend {
	/** HttpUtil.BASEURL 读取的系统属性 */
	public static final String PROPERTY = "dddc.baseurl";
	/**
	 * Only getBaseUrl uses this path. The "/" context registered in start answers a POST on any
	 * path outside XmlBackend.PATH, so the path a request arrives on is never checked.
	 */
	private static final String PATH = "/dingding-app-service/serverAction.action";
	/**
	 * 300000 ms. checkCode and verified both measure a code's age from its _time, which
	 * getTellPhoneValidate sets when the code is sent. A code sent at 10:00:00 is refused with 201
	 * from just after 10:05:00, even if it was verified in between.
	 */
	private static final long CODE_LIFE = 5 * 60 * 1000L;// 验证码有效期
	/**
	 * Applied lazily. Only getLastUserOrder compares it with grabOrderTime, and it does so for
	 * every order, not just the caller's. An order grabbed at 10:00:00 and still at status 2 after
	 * 10:10:00 becomes status 5 with _cancelType "2" the next time any user calls
	 * getLastUserOrder.
	 */
	private static final long PAY_LIFE = 10 * 60 * 1000L;// 抢单后的支付时限
	/**
	 * Inclusive limit: near() accepts a distance of exactly 5.0 km. Only the commute filters
	 * (screenCondition 1 and 2) of getNearbyOrderList use it.
	 */
	private static final double NEAR_KM = 5;// 上下班单的起终点离家、公司的最远距离

	/** loginId → 用户（LoginUser 的字段，另有 _imei、_online 等） */
	public final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	/** 手机号 → 验证码 {code, validateType, _time} */
	public final Map<String, JSONObject> codes = new HashMap<String, JSONObject>();
	/**
	 * oid → 订单（订单对象 O 的字段；_publisherId 发单人, _grabberId 抢单人；orderStatus 1/2/3，4 完成，5 取消）。
	 * publishAboutCar 存的记录，值都是字符串：oid, orderStatus "1", userType 发单人角色（1 车主 2 乘客），
	 * isLongDistance（1 短途，2 长途 ≥50km）, setOutTime "yyyy-MM-dd HH:mm:ss", createTime,
	 * startAddress, startLongitude, startLatitude, endAddress, endLongitude, endLatitude,
	 * distance（km）, orderCost（里程费）, platformCost, totalMoney（= 两者之和，整数元）, couponMoney, ucId,
	 * redBag, message, number（人数）, currentCity；另有 _publisherId。抢单时加 _grabberId, grabOrderTime。
	 */
	public final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
	/** urId → 常用路线（UserRouteList 的字段：loginId 为用户；routeType 1 上班 2 下班由 resetAddress 维护，3 自定义；isEnable 1 开 2 关） */
	public final Map<String, JSONObject> routes = new LinkedHashMap<String, JSONObject>();
	/** 广告：{bannerImageId, bannerShowType, activityId, bannerCreateTime, _image1, _image2} */
	public final List<JSONObject> banners = new ArrayList<JSONObject>();
	/** 活动（getActivityList）：{snId, navigationTitle, propagandaTitle, endTime, _image 宣传图文件名} */
	public final List<JSONObject> activities = new ArrayList<JSONObject>();
	/** 当前发布的版本（checkUpdate），url 由 apk 文件名算出 */
	public final JSONObject release = new JSONObject();
	/**
	 * Maps a bare file name to the bytes that GET /files/<name> serves. putFile replaces an entry
	 * that has the same name, and no entry is ever removed, so earlier avatars and apks stay
	 * downloadable.
	 */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** 老一代的 XML 接口，同一个服务器上的另一个路径 */
	public final XmlBackend xml = new XmlBackend(this);
	/**
	 * Appended only through the synchronized log(); getLog hands out a copy.
	 */
	private final List<String> log = new ArrayList<String>();
	/**
	 * Source of the four-digit SMS codes and the WeChat nonce.
	 */
	private final Random random = new Random();
	/**
	 * nextId pre-increments and shares one counter among users, orders, routes, banners, push
	 * settings, prepay ids and file names, so these ids never collide within one instance. The
	 * constructor takes 10001 and 10002 for the two banners, so the first user gets 10003.
	 */
	private int lastId = 10000;
	/**
	 * Null until start(), so getBaseUrl, getXmlUrl, fileUrl and stop all throw
	 * NullPointerException before that call.
	 */
	private HttpServer server;

	public JsonBackend() {
		// 支付宝、微信支付的到账通知（notify_url）；支付宝的也告诉老接口（叮叮币充值）
		AlipayService.merchant = (oid, amount) -> {
			externalPaid(oid);
			xml.paid(oid);
		};
		// WeChat reports the prepay id, not the order id. externalPaid matches it against the
		// _prepayId that orderPay stored.
		WeChatPayService.merchant = prepayId -> externalPaid(prepayId);
		// No apk bytes are given here, so the url that checkUpdate reports for 2.0.2 answers 404
		// until a release is set with an apk.
		setRelease("2.0.2", 29, "1.0.0", 0, "", null);
		// Two banners, each paired with an activity whose snId equals the banner's activityId ("1"
		// and "2").
		for (int i = 1; i <= 2; i++) {
			JSONObject b = new JSONObject();
			b.put("bannerImageId", nextId());
			b.put("bannerShowType", "2");
			b.put("activityId", String.valueOf(i));
			b.put("bannerCreateTime", now());
			// Banners store bare file names rather than urls, because fileUrl needs the port,
			// which exists only after start(). getBannerList resolves them on each request. The
			// 720x240 image is served for bannerImageType other than "2", and the 1080x360 one for
			// "2".
			b.put("_image1", putFile("banner" + i + "_1.png", png(720, 240, i * 0x406080)));
			b.put("_image2", putFile("banner" + i + "_2.png", png(1080, 360, i * 0x406080)));
			banners.add(b);
			// 广告打开的活动
			JSONObject a = new JSONObject();
			a.put("snId", b.getString("activityId"));
			a.put("navigationTitle", "活动" + i);
			a.put("propagandaTitle", "活动" + i);
			// The final 1000L makes the product a long. As ints, 30*24*3600*1000 = 2,592,000,000
			// would overflow Integer.MAX_VALUE (2,147,483,647).
			a.put("endTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 30 * 24 * 3600 * 1000L)));
			// The activity reuses the banner's small image file, so its propagandaImage and the
			// banner's image type 1 are the same url.
			a.put("_image", b.getString("_image1"));
			activities.add(a);
		}
	}

	public JsonBackend start() throws IOException {
		// Port 0 lets the system pick a free port; getBaseUrl reports the one chosen.
		return start(0);
	}

	/** 在 127.0.0.1 的 port 端口（0 = 任一空闲端口）开始服务 */
	public JsonBackend start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		// "/" catches every path. HttpServer dispatches to the context with the longest matching
		// prefix, so requests under XmlBackend.PATH go to xml::handle instead.
		server.createContext("/", this::handle);
		server.createContext(XmlBackend.PATH, xml::handle);
		// No executor is set, so the server handles exchanges one at a time on the thread that
		// start() creates. The locks still matter because reviewDriverAuth, setRelease, getLog and
		// the payment callbacks are called from other threads.
		server.start();
		log("started at " + getBaseUrl());
		return this;
	}

	public void stop() {
		// A delay of 0 closes the server without waiting for exchanges still in progress.
		server.stop(0);
	}

	/** 接口地址，即系统属性 dddc.baseurl 应取的值 */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	/** XML 接口地址，即系统属性 dddc.xmlurl 应取的值 */
	public String getXmlUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + XmlBackend.PATH;
	}

	public String fileUrl(String name) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/files/" + name;
	}

	public synchronized List<String> getLog() {
		return new ArrayList<String>(log);
	}

	/** 发布新版本：checkUpdate 按此回答，apk 存为 ddride版本名.apk 并在其 url 上提供 */
	public synchronized void setRelease(String appVersion, int appVersionCode, String minVersion, int minVersionCode,
			String description, byte[] apk) {
		release.put("appId", "1");
		release.put("appVersion", appVersion);
		release.put("appVersionCode", appVersionCode);
		release.put("minVersion", minVersion);
		release.put("minVersionCode", minVersionCode);
		release.put("description", description);
		release.put("createTime", now());
		// Stored under the same name that checkUpdate builds its url from, e.g. "ddride2.0.3.apk".
		// A release without bytes leaves earlier apk files in place.
		if (apk != null)
			putFile("ddride" + appVersion + ".apk", apk);
	}

	synchronized void log(String line) {
		log.add(line);
		System.out.println("[JsonBackend] " + line);
	}

	private void handle(HttpExchange ex) throws IOException {
		// The body is read in full before branching, including for GET.
		byte[] in = ex.getRequestBody().readAllBytes();
		int status = 200;
		byte[] out;
		if ("GET".equals(ex.getRequestMethod())) {
			String path = ex.getRequestURI().getPath();
			synchronized (this) {
				// substring(7) removes the 7 characters of "/files/". The lookup takes the lock
				// because putFile runs inside synchronized dispatch.
				out = path.startsWith("/files/") ? files.get(path.substring(7)) : null;
			}
			log("GET " + path + (out == null ? " 404" : " " + out.length + " bytes"));
			// The type is chosen by extension alone. Every other name, and a 404 response, is
			// labelled as an Android package.
			ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive");
			if (out == null) {
				status = 404;
				out = new byte[0];
			}
		} else {
			// HttpUtil 的反向：Base64 → 私钥分段解密 → URL 解码 → JSON；回答则 JSON → URL 编码 → 公钥分段加密 → Base64
			String json = RSAHelper.decryptData(Base64Helper.decode(new String(in, "UTF-8")));
			JSONObject answer = null;
			try {
				// A missing or non-object requestBody becomes an empty object, so the handlers
				// read null fields instead of throwing on the body itself.
				JSONObject request = JSON.parseObject(URLDecoder.decode(json, "UTF-8"));
				Object body = request.get("requestBody");
				synchronized (this) {
					// Every handler runs under this one lock, which is shared with the
					// synchronized public methods, so all the maps and user records change under a
					// single monitor.
					answer = dispatch(request.getString("modular"),
							body instanceof JSONObject ? (JSONObject) body : new JSONObject());
				}
				String line = request.getString("modular") + " " + body + " -> " + (answer == null ? "unknown action" : JSON.toJSONString(answer));
				// Cut at 1000 characters; a Base64 image from uploadImage or driverAuth would
				// otherwise fill the log.
				log(line.length() > 1000 ? line.substring(0, 1000) + "..." : line);
			} catch (RuntimeException e) {
				log("bad request " + json + ": " + e);
				status = 500;
			}
			if (answer == null) {
				// An unknown modular gives 404; a 500 set by the catch is kept.
				status = status == 200 ? 404 : status;
				out = new byte[0];
			} else {
				String plain = URLEncoder.encode(JSON.toJSONString(answer), "UTF-8");
				out = Base64Helper.encode(RSAHelper.encryptData(plain.getBytes("UTF-8"))).getBytes("UTF-8");
			}
		}
		// A length of -1 tells HttpServer there is no body; 0 would mean a chunked body of unknown
		// length.
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** 按 modular 分派；未知的接口返回 null（HTTP 404） */
	private JSONObject dispatch(String modular, JSONObject b) {
		// String.valueOf turns a missing modular into "null", which falls to default and gives 404
		// instead of a NullPointerException from switching on null.
		switch (String.valueOf(modular)) {
		case "getTellPhoneValidate":
			return getTellPhoneValidate(b);
		case "userLoginByNum":
			return userLoginByNum(b);
		case "userLogout":
			return userLogout(b);
		case "getBannerList":
			return getBannerList(b);
		case "getLastUserOrder":
			return getLastUserOrder(b);
		case "checkUpdate":
			return checkUpdate(b);
		case "getServiceSystemTime":
			JSONObject t = new JSONObject();
			t.put("systemTime", now());
			return reply(200, t);
		case "updateUserInfo":
			return updateUserInfo(b);
		case "uploadImage":
			return uploadImage(b);
		case "scanUserInfo":
			return scanUserInfo(b);
		case "driverAuth":
			return driverAuth(b);
		case "reDriverAuth":
			return reDriverAuth(b);
		case "syncDriverAuth":
			return syncDriverAuth(b);
		case "userLogin":
			return userLogin(b);
		case "validateTellPhoneNum":
			return validateTellPhoneNum(b);
		case "userRegion":
			return userRegion(b);
		case "backPassword":
			return backPassword(b);
		case "resetPassword":
			return resetPassword(b);
		case "getUserOrder":
			return getUserOrder(b);
		case "getActivityList":
			return getActivityList(b);
		case "goToPay":
			return goToPay(b);
		case "orderPay":
			return orderPay(b);
		case "queryOrderResult":
			return queryOrderResult(b);
		case "getUserWallet":
			return getUserWallet(b);
		case "getUserBalanceList":
			// These three lists live on the user record under the given key and share the
			// unpaged-default page(b, key) below.
			return page(b, "_trades");
		case "getUserDepositList":
			return page(b, "_deposits");
		case "getCoupons":
			return page(b, "_coupons");
		case "verifyLoginNum":
			return verifyLoginNum(b);
		case "setDepositPassword":
			return setDepositPassword(b);
		case "verifyDepositPwd":
			// The same check serves both passwords and differs only in the request field, the
			// stored key and the code for a wrong value.
			return verifyPassword(b, "depositPwd", "_depositPwd", 206);
		case "verifyLoginPwd":
			return verifyPassword(b, "password", "_password", 204);
		case "deposit":
			return deposit(b);
		case "cancelOrder":
			return cancelOrder(b);
		case "confirmArrival":
			return confirmArrival(b);
		case "getPushUerInfo":
			return getPushUerInfo(b);
		case "getNearbyUserList":
			return getNearbyUserList(b);
		case "calculateDistance":
			return calculateDistance(b);
		case "publishAboutCar":
			return publishAboutCar(b);
		case "getUserRouteList":
			return getUserRouteList(b);
		case "addUserRoute":
			return addUserRoute(b);
		case "updateUserRoute":
			return updateUserRoute(b);
		case "isRouteEnable":
			return isRouteEnable(b);
		case "deleteUserRoute":
			return deleteUserRoute(b);
		case "resetAddress":
			return resetAddress(b);
		case "getUserpushSetting":
			return getUserpushSetting(b);
		case "updateUserpushSetting":
			return updateUserpushSetting(b);
		case "getNearbyOrderList":
			return getNearbyOrderList(b);
		case "competitiveOrder":
			return competitiveOrder(b);
		case "getOrderInfo":
			return getOrderInfo(b);
		case "getMapShowRoute":
			return getMapShowRoute(b);
		case "getTokenByRongCloud":
			return getTokenByRongCloud(b);
		case "getisAttendActivity":
			return getisAttendActivity(b);
		case "userCurrentLocation":
			return userCurrentLocation(b);
		default:
			return null;
		}
	}

	JSONObject getTellPhoneValidate(JSONObject b) {
		String phone = b.getString("phoneNum");
		// Accepts exactly 11 digits beginning with 1. Anything else, including a missing number,
		// gives 231, and no code is stored.
		if (phone == null || !phone.matches("^1[0-9]{10}$"))
			return reply(231, null);
		JSONObject code = new JSONObject();
		// Zero-padded, so 42 becomes "0042". A new code for the same phone replaces the stored
		// one, and with it any _verified flag.
		code.put("code", String.format("%04d", random.nextInt(10000)));
		code.put("validateType", b.getString("validateType"));
		code.put("_time", System.currentTimeMillis());
		codes.put(phone, code);
		// The code is written only to the log; no response carries it.
		log("sms phone=" + phone + " validateType=" + code.get("validateType") + " code=" + code.get("code"));
		return reply(200, null);
	}

	/** 手机号加验证码登录；新手机号建立账号 */
	private JSONObject userLoginByNum(JSONObject b) {
		// userName carries the phone number here.
		String phone = b.getString("userName");
		int check = checkCode(phone, b.getString("validateNum"));
		if (check != 200)
			return reply(check, null);
		// Removing the code makes it single-use: a second login with the same code gets 201.
		codes.remove(phone);
		JSONObject user = userByPhone(phone);
		// A new account has no _password, so userLogin answers 204 for it until backPassword sets
		// one.
		if (user == null) {
			String id = nextId();
			user = new JSONObject();
			user.put("loginId", id);
			user.put("tellphone", phone);
			user.put("nickName", "");
			user.put("userRole", "2");
			user.put("isDeposit", "1");
			user.put("vstatus", "0");
			user.put("sex", "");
			user.put("age", "");
			user.put("occupation", "");
			user.put("origin", "");
			user.put("aliasId", "alias" + id);
			user.put("userAvatar", "");
			user.put("userTabloidAvatar", "");
			users.put(id, user);
			log("new user " + id + " phone=" + phone);
		}
		// Objects.equals tolerates a null imei. The check runs before _imei is overwritten below,
		// so it compares against the device that logged in before.
		if (user.getBooleanValue("_online") && !Objects.equals(user.getString("_imei"), b.getString("imei"))) {
			// 已在另一台设备登录：通知那台设备
			JSONObject push = new JSONObject();
			push.put("loginTime", now());
			// loginEquipment "2" is reported as Android; any other value, including a missing one,
			// as iOS.
			push.put("deviceType", "2".equals(b.getString("loginEquipment")) ? "Android" : "iOS");
			push(user.getString("loginId"), "userLoginPush", push);
		}
		user.put("_online", true);
		user.put("_imei", b.getString("imei"));
		user.put("_loginEquipment", b.getString("loginEquipment"));
		user.put("_currentCity", b.getString("currentCity"));
		user.put("_loginTime", now());
		// visible() strips the "_" keys, so _online, _imei and the rest never reach the app.
		return reply(200, visible(user));
	}

	/** 验证码检查：200 正确，201 没有或已过期，202 不正确 */
	int checkCode(String phone, String code) {
		// A missing phone or a missing code both give 201.
		JSONObject held = phone == null ? null : codes.get(phone);
		// Age is checked before the value, so an expired but correct code gives 201 rather than
		// 200. A wrong code within the limit gives 202, and so does a missing validateNum, since
		// equals(null) is false.
		if (held == null || System.currentTimeMillis() - held.getLongValue("_time") > CODE_LIFE)
			return 201;
		return held.getString("code").equals(code) ? 200 : 202;
	}

	private JSONObject userLogout(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		// Logging out twice gives 208 the second time.
		if (!user.getBooleanValue("_online"))
			return reply(208, null);
		user.put("_online", false);
		return reply(200, null);
	}

	private JSONObject getBannerList(JSONObject b) {
		// Any bannerImageType other than "2", including none, selects the small image.
		String imageType = "2".equals(b.getString("bannerImageType")) ? "_image2" : "_image1";
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject banner : banners) {
			// Without a bannerShowType every banner is listed.
			if (b.getString("bannerShowType") == null || b.getString("bannerShowType").equals(banner.getString("bannerShowType"))) {
				JSONObject v = visible(banner);
				v.put("bannerImageName", fileUrl(banner.getString(imageType)));
				list.add(v);
			}
		}
		return reply(200, list);
	}

	/** 用户未结束的订单（发单或抢单的，状态 1/2/3），没有时 responseBody 为空 */
	private JSONObject getLastUserOrder(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		if (!user.getBooleanValue("_online"))
			return reply(208, null);
		String id = user.getString("loginId");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject o : orders.values()) {
			// 待支付超过 10 分钟的订单自动取消
			if ("2".equals(o.getString("orderStatus")) && System.currentTimeMillis() > time(o.getString("grabOrderTime")) + PAY_LIFE) {
				o.put("orderStatus", "5");
				o.put("_cancelType", "2");
			}
			// String.valueOf keeps a null status from throwing; "null" matches none of 1, 2 or 3.
			if (String.valueOf(o.getString("orderStatus")).matches("[123]")
					&& (id.equals(o.getString("_publisherId")) || id.equals(o.getString("_grabberId"))))
				list.add(orderView(o, id));
		}
		// An empty result is sent as a null body, not as an empty list.
		return reply(200, list.isEmpty() ? null : list);
	}

	/** 订单对象 O 在 id 这个用户看来的样子：userType 是他在订单里的角色，对方的资料，两种拼写都给 */
	private JSONObject orderView(JSONObject o, String id) {
		JSONObject v = visible(o);
		boolean mine = id.equals(o.getString("_publisherId"));
		if (!mine)
			v.put("userType", "1".equals(o.getString("userType")) ? "2" : "1");
		v.put("outTime", o.getString("setOutTime"));
		v.put("orderValidateTime", o.getString("grabOrderTime"));
		v.put("currentSerTime", now());
		// When the caller is the publisher and nobody has grabbed the order, the lookup is
		// get(null). That gives null, so no contact fields are added.
		JSONObject other = users.get(o.getString(mine ? "_grabberId" : "_publisherId"));
		if (other != null) {
			v.put("userId", other.getString("loginId"));
			v.put("passengerId", other.getString("loginId"));
			v.put("telNo", other.getString("tellphone"));
			v.put("tellPhone", other.getString("tellphone"));
			// Both spellings carry the same value: the user record stores only "lisencePlate".
			v.put("licensePlate", other.getString("lisencePlate"));
			v.put("lisencePlate", other.getString("lisencePlate"));
			for (String k : new String[] { "nickName", "sex", "userAvatar", "userTabloidAvatar", "vehicleType", "vehicleModel", "vehicleColor" })
				v.put(k, other.getString(k));
		}
		return v;
	}

	private JSONObject checkUpdate(JSONObject b) {
		// The copy keeps the added url out of the shared release object.
		JSONObject r = (JSONObject) release.clone();
		r.put("url", fileUrl("ddride" + release.getString("appVersion") + ".apk"));
		return reply(200, r);
	}

	/** 修改资料：只改请求里带来的项 */
	private JSONObject updateUserInfo(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		// Only these five fields change, and only when present. A field sent as an empty string
		// does replace the stored value.
		for (String k : new String[] { "nickName", "age", "occupation", "origin", "sex" })
			if (b.getString(k) != null)
				user.put(k, b.getString(k));
		return reply(200, null);
	}

	/** 上传头像（Base64 图片）：存为原图和至多 100 像素宽的小图，回答两者的地址 */
	private JSONObject uploadImage(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		BufferedImage image = image(b.getString("image"));
		// 241 covers both a missing image and data ImageIO cannot read.
		if (image == null)
			return reply(241, null);
		String id = user.getString("loginId") + "_" + nextId();
		// The width is capped at 100 with the aspect ratio kept. 400x300 gives 100x75, 50x20 stays
		// 50x20, and 1000x5 would give a height of 0, raised to 1.
		int w = Math.min(100, image.getWidth()), h = Math.max(1, image.getHeight() * w / image.getWidth());
		// TYPE_INT_RGB drops any alpha channel, so transparent parts of the thumbnail turn opaque.
		BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		small.createGraphics().drawImage(image, 0, 0, w, h, null);
		user.put("userAvatar", fileUrl(putFile("avatar" + id + ".png", png(image))));
		user.put("userTabloidAvatar", fileUrl(putFile("avatar" + id + "_small.png", png(small))));
		JSONObject r = new JSONObject();
		r.put("userAvatar", user.getString("userAvatar"));
		r.put("userTabloidAvatar", user.getString("userTabloidAvatar"));
		return reply(200, r);
	}

	private JSONObject scanUserInfo(JSONObject b) {
		JSONObject user = user(b);
		return user == null ? reply(207, null) : reply(200, visible(user));
	}

	/** 车主认证：车牌不能是别人的；新认证要三张照片，审核未通过后重交时没有重选的照片沿用原来的；之后等待审核（vstatus 1） */
	private JSONObject driverAuth(JSONObject b) {
		// This action finds the user by driverId, not by userId or loginId as user() does.
		JSONObject user = users.get(b.getString("driverId"));
		if (user == null)
			return reply(207, null);
		String plate = b.getString("lisencePlate");
		// Only another user whose vstatus is 1, 2 or 3 (pending, passed or refused) blocks the
		// plate. Users at 0 or 4 do not, and a missing plate skips the check.
		for (JSONObject u : users.values())
			if (u != user && plate != null && plate.equals(u.getString("lisencePlate"))
					&& String.valueOf(u.getString("vstatus")).matches("[123]"))
				return reply(225, null);
		// true gives an insertion-ordered object, so the answer lists xszImage, jszImage,
		// vehicleImage, then vstatus.
		JSONObject images = new JSONObject(true);
		for (String k : new String[] { "xszImage", "jszImage", "vehicleImage" }) {
			BufferedImage image = image(b.getString(k));
			// A missing image is accepted only when the user is at vstatus 3 (refused); the stored
			// url is then kept. Data that was sent but cannot be decoded is refused at any status.
			if (image == null && (b.getString(k) != null || !"3".equals(user.getString("vstatus"))))
				return reply(241, null);
			// Each new image is stored as soon as it is read. A 241 on a later image leaves the
			// user record unchanged, but earlier files stay in files.
			images.put(k, image == null ? user.getString(k) : fileUrl(putFile(k + user.getString("loginId") + "_" + nextId() + ".png", png(image))));
		}
		// The user record changes only here, after all three images have passed.
		user.putAll(images);
		user.put("vstatus", "1");
		for (String k : new String[] { "lisencePlate", "vehicleType", "vehicleModel", "vehicleColor" })
			user.put(k, b.getString(k));
		// A resubmission clears the previous review notes, so syncDriverAuth shows none while the
		// review is pending.
		user.put("xszDescription", null);
		user.put("jszDescription", null);
		user.put("vehicleDescription", null);
		images.put("vstatus", "1");
		return reply(200, images);
	}

	/** 重新认证：清掉已交的照片和审核意见，vstatus 4（同未认证） */
	private JSONObject reDriverAuth(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		for (String k : new String[] { "xszImage", "jszImage", "vehicleImage", "xszDescription", "jszDescription", "vehicleDescription" })
			user.put(k, null);
		// After this call, driverAuth requires all three images again, because the user is no
		// longer at vstatus 3.
		user.put("vstatus", "4");
		JSONObject r = new JSONObject();
		r.put("vstatus", "4");
		return reply(200, r);
	}

	private JSONObject syncDriverAuth(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		JSONObject r = new JSONObject();
		for (String k : new String[] { "vstatus", "xszDescription", "jszDescription", "vehicleDescription" })
			r.put(k, user.getString(k));
		return reply(200, r);
	}

	/**
	 * 审核一份等待审核（vstatus 1）的车主认证，原来由后台的审核人员做：三项意见都为空时通过（2），
	 * 否则不通过（3）并记下意见；结果以 driverAuditingPush 经 JPush 推给车主。没有等待审核的认证时返回 false。
	 */
	public synchronized boolean reviewDriverAuth(String loginId, String xszDescription, String jszDescription, String vehicleDescription) {
		// Public and synchronized: it is called from outside the server thread and takes the same
		// lock as dispatch.
		JSONObject user = users.get(loginId);
		if (user == null || !"1".equals(user.getString("vstatus")))
			return false;
		// Only null counts as "no objection". An empty string is a note, so ("", null, null)
		// refuses the application.
		boolean passed = xszDescription == null && jszDescription == null && vehicleDescription == null;
		user.put("vstatus", passed ? "2" : "3");
		user.put("xszDescription", xszDescription);
		user.put("jszDescription", jszDescription);
		user.put("vehicleDescription", vehicleDescription);
		JSONObject push = new JSONObject();
		push.put("driverId", loginId);
		for (String k : new String[] { "vstatus", "lisencePlate", "vehicleType", "vehicleModel", "vehicleColor", "xszImage",
				"jszImage", "vehicleImage", "xszDescription", "jszDescription", "vehicleDescription" })
			push.put(k, user.getString(k));
		push(loginId, "driverAuditingPush", push);
		return true;
	}

	/** Base64 文本解出的图片；不是图片时为 null */
	private static BufferedImage image(String base64) {
		try {
			// ImageIO.read returns null for data it does not recognise. Bad Base64 throws, and
			// that is caught below, so both cases reach the caller as null.
			return base64 == null ? null : ImageIO.read(new ByteArrayInputStream(Base64Helper.decode(base64)));
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	/** 手机号加密码登录；密码按 app 发来的样子（MD5）保存和比较 */
	private JSONObject userLogin(JSONObject b) {
		String phone = b.getString("userName");
		// Unlike userLoginByNum, this login sends no userLoginPush to another device and leaves
		// _currentCity as it was.
		JSONObject user = phone == null ? null : userByPhone(phone);
		if (user == null)
			return reply(207, null);
		// Accounts created by a code login have no _password and always get 204 here.
		if (user.getString("_password") == null || !user.getString("_password").equals(b.getString("password")))
			return reply(204, null);
		user.put("_online", true);
		user.put("_imei", b.getString("imei"));
		user.put("_loginEquipment", b.getString("loginEquipment"));
		user.put("_loginTime", now());
		return reply(200, visible(user));
	}

	/** 核对验证码；正确时记下该手机号已验证，供注册和找回密码使用 */
	private JSONObject validateTellPhoneNum(JSONObject b) {
		String phone = b.getString("phoneNum");
		int check = checkCode(phone, b.getString("validateNum"));
		if (check == 200)
			codes.get(phone).put("_verified", true);
		return reply(check, null);
	}

	/** 手机号是否刚通过 validateTellPhoneNum 验证；是则用掉这次验证 */
	private boolean verified(String phone) {
		JSONObject held = phone == null ? null : codes.get(phone);
		// The flag expires with the code itself: CODE_LIFE counts from when the code was sent, not
		// from when it was verified.
		if (held == null || !held.getBooleanValue("_verified") || System.currentTimeMillis() - held.getLongValue("_time") > CODE_LIFE)
			return false;
		codes.remove(phone);
		return true;
	}

	/** 注册并登录新账号：已有账号的手机号 201（注册页按此提示已注册） */
	private JSONObject userRegion(JSONObject b) {
		String phone = b.getString("phoneNum");
		// The existence check comes before verified(), so registering a known phone does not use
		// up its verification.
		if (phone == null || userByPhone(phone) != null)
			return reply(201, null);
		if (!verified(phone))
			return reply(202, null);
		String id = nextId();
		JSONObject user = new JSONObject();
		user.put("loginId", id);
		user.put("tellphone", phone);
		// nickName, userRole, sex and password are stored as sent and may be null.
		user.put("nickName", b.getString("nickName"));
		user.put("userRole", b.getString("userRole"));
		user.put("isDeposit", "1");
		user.put("vstatus", "0");
		user.put("sex", b.getString("sex"));
		user.put("age", "");
		user.put("occupation", "");
		user.put("origin", "");
		user.put("aliasId", "alias" + id);
		user.put("userAvatar", "");
		user.put("userTabloidAvatar", "");
		user.put("_password", b.getString("password"));
		// Marked online without an _imei. A later code login with any non-null imei therefore
		// counts as another device and sends userLoginPush.
		user.put("_online", true);
		users.put(id, user);
		log("new user " + id + " phone=" + phone);
		JSONObject r = new JSONObject();
		r.put("uid", id);
		return reply(200, r);
	}

	/** 找回密码：手机号验证过后设新密码 */
	private JSONObject backPassword(JSONObject b) {
		String phone = b.getString("phoneNum");
		JSONObject user = phone == null ? null : userByPhone(phone);
		// An unknown phone is refused before verified() runs, so the verification stays available.
		if (user == null)
			return reply(207, null);
		if (!verified(phone))
			return reply(201, null);
		user.put("_password", b.getString("password"));
		return reply(200, null);
	}

	/** 修改密码：原密码不对 205 */
	private JSONObject resetPassword(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		// An account without a password gets 205, because there is no old password to match.
		if (user.getString("_password") == null || !user.getString("_password").equals(b.getString("oldPassword")))
			return reply(205, null);
		user.put("_password", b.getString("newPassword"));
		return reply(200, null);
	}

	/**
	 * 历史订单：orderType 4 已完成、5 已取消的一页，新的在前；orderType 是用户在订单里的角色。
	 * 里程是用户全部已完成订单的 distance 之和：作车主的计入 pickUpMeters，作乘客的计入 rideMeters
	 */
	private JSONObject getUserOrder(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		if (!user.getBooleanValue("_online"))
			return reply(208, null);
		String id = user.getString("loginId");
		List<JSONObject> list = new ArrayList<JSONObject>();
		double pickUpMeters = 0, rideMeters = 0;
		for (JSONObject o : orders.values()) {
			// Only orders the user published or grabbed are counted or listed.
			if (!id.equals(o.getString("_publisherId")) && !id.equals(o.getString("_grabberId")))
				continue;
			JSONObject v = orderView(o, id);
			v.put("orderType", v.getString("userType"));
			// visible() has dropped the "_" keys, so these fields are normally absent and are
			// filled from _cancelType (set by cancelOrder or by the payment timeout) and
			// _cancelNumber.
			v.putIfAbsent("cancelType", o.getString("_cancelType"));
			v.putIfAbsent("cancelNumber", o.getString("_cancelNumber"));
			// Mileage counts every completed order, whatever orderType filter or page is
			// requested.
			if ("4".equals(o.getString("orderStatus"))) {
				if ("1".equals(v.getString("userType")))
					pickUpMeters += o.getDoubleValue("distance");
				else
					rideMeters += o.getDoubleValue("distance");
			}
			// The request's orderType is compared with the order's status (4 or 5), while the
			// response's orderType carries the caller's role.
			if (String.valueOf(o.getString("orderStatus")).equals(b.getString("orderType")))
				list.add(0, v);
		}
		JSONObject r = new JSONObject();
		// Rounded to one decimal so that sums like 0.1 + 0.2 show as 0.3 and not
		// 0.30000000000000004.
		r.put("pickUpMeters", Math.round(pickUpMeters * 10) / 10.0);
		r.put("rideMeters", Math.round(rideMeters * 10) / 10.0);
		r.put("orderList", page(list, b));
		return reply(200, r);
	}

	private JSONObject getActivityList(JSONObject b) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject a : activities) {
			JSONObject v = visible(a);
			if (a.getString("_image") != null)
				v.put("propagandaImage", fileUrl(a.getString("_image")));
			list.add(v);
		}
		return reply(200, page(list, b));
	}

	/** 第 pageIndex 页（从 1 起），每页 pageSize 条（默认 10） */
	private static List<JSONObject> page(List<JSONObject> list, JSONObject b) {
		// A missing or non-positive pageSize means 10, and a pageIndex below 1 means 1. With 25
		// items and size 10, page 3 holds items 20 to 24, and page 5 starts at the clamped 25 and
		// is empty.
		int size = b.getIntValue("pageSize") > 0 ? b.getIntValue("pageSize") : 10;
		int from = Math.min((Math.max(b.getIntValue("pageIndex"), 1) - 1) * size, list.size());
		// Copied because subList is only a view of the list.
		return new ArrayList<JSONObject>(list.subList(from, Math.min(from + size, list.size())));
	}

	/** 支付页：钱包余额和订单状态（2 待支付，3 已支付） */
	private JSONObject goToPay(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		JSONObject o = orders.get(b.getString("oid"));
		if (o == null)
			return reply(217, null);
		// Both status 2 (to pay) and 3 (paid) are accepted, so the payment page can still be shown
		// after paying.
		if (!String.valueOf(o.getString("orderStatus")).matches("[23]"))
			return reply(213, null);
		JSONObject w = wallet(user);
		w.put("orderStatus", o.getString("orderStatus"));
		return reply(200, w);
	}

	/** 乘客付款：余额够付时即付清；不够时余额部分待支付宝（payType 1）或微信（2）付清其余后扣除 */
	private JSONObject orderPay(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		JSONObject o = orders.get(b.getString("oid"));
		if (o == null)
			return reply(217, null);
		// Only the passenger of an order at status 2 can pay; everyone else gets 213.
		if (!"2".equals(o.getString("orderStatus")) || !user.getString("loginId").equals(role(o, "2")))
			return reply(213, null);
		// With totalMoney 17, couponMoney 5 and a balance of 8: due is 12 and balancePart 8, so 4
		// is left for Alipay or WeChat (payMoney "4").
		double due = due(o);
		double balancePart = Math.min(user.getDoubleValue("_balance"), due);
		// The balance is not deducted here, only in orderPaid. externalPaid requires
		// _balanceMoney, so an external notification counts only after this call.
		o.put("_balanceMoney", balancePart);
		o.put("_payType", b.getString("payType"));
		if (balancePart >= due) {
			orderPaid(o);
			return reply(200, null);
		}
		JSONObject r = new JSONObject();
		if ("1".equals(b.getString("payType"))) {
			r.put("oid", o.getString("oid"));
			r.put("payMoney", money(due - balancePart));
		} else if ("2".equals(b.getString("payType"))) {
			// The prepay id is kept on the order; externalPaid matches the WeChat notification
			// against it.
			o.put("_prepayId", "wx" + nextId());
			r.put("appid", "dddc");
			r.put("partnerid", "dddc");
			r.put("prepayid", o.getString("_prepayId"));
			r.put("package", "Sign=WXPay");
			r.put("noncestr", Integer.toHexString(random.nextInt()));
			r.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		} else {
			// Any other payType, when the balance is not enough, gives 211. By then _balanceMoney
			// and _payType are already stored on the order.
			return reply(211, null);
		}
		return reply(200, r);
	}

	/** 支付宝（订单号）或微信（预支付号）通知已付其余部分 */
	private synchronized void externalPaid(String trade) {
		for (JSONObject o : orders.values())
			if ((trade.equals(o.getString("oid")) || trade.equals(o.getString("_prepayId")))
					&& "2".equals(o.getString("orderStatus")) && o.containsKey("_balanceMoney"))
				orderPaid(o);
	}

	/** 订单付清：扣除余额部分，记乘车支付，所用的券记为已使用，推送 passengerPayPush 给车主 */
	private void orderPaid(JSONObject o) {
		JSONObject passenger = users.get(role(o, "2"));
		passenger.put("_balance", passenger.getDoubleValue("_balance") - o.getDoubleValue("_balanceMoney"));
		o.put("orderStatus", "3");
		JSONObject trade = new JSONObject();
		trade.put("tradeType", 2);
		// tradeMoney is the full price; actualPaymentMoney is the price less the coupon. wallet's
		// totalExpend sums only actualPaymentMoney.
		trade.put("tradeMoney", o.getString("totalMoney"));
		trade.put("actualPaymentMoney", money(due(o)));
		trade.put("couponMoney", o.getString("couponMoney") == null ? "0" : o.getString("couponMoney"));
		trade.put("tradeTime", System.currentTimeMillis());
		list(passenger, "_trades").add(0, trade);
		// Coupons are matched by userCouponId against the order's ucId and marked 3, which wallet
		// no longer counts.
		for (Object c : list(passenger, "_coupons"))
			if (((JSONObject) c).getString("userCouponId").equals(o.getString("ucId")))
				((JSONObject) c).put("couponStatus", "3");
		// Ordered, so the push lists oid before orderStatus.
		JSONObject body = new JSONObject(true);
		body.put("oid", o.getString("oid"));
		body.put("orderStatus", "3");
		push(role(o, "1"), "passengerPayPush", body);
	}

	/** 支付宝或微信付款后的查询：orderStatus 1 已付清，2 未付 */
	private JSONObject queryOrderResult(JSONObject b) {
		JSONObject o = orders.get(b.getString("oid"));
		if (o == null)
			return reply(217, null);
		JSONObject r = new JSONObject();
		// Only status 3 reads as paid ("1"). Status 4 (completed) and 5 (cancelled) both report
		// "2".
		r.put("orderStatus", "3".equals(o.getString("orderStatus")) ? "1" : "2");
		return reply(200, r);
	}

	/** 订单里乘客（userType 2）或车主（1）的 loginId：发单人的 userType 是订单的 userType */
	private static String role(JSONObject o, String userType) {
		// If a driver published (userType "1"), role(o, "1") is the publisher and role(o, "2") the
		// grabber; otherwise the other way round.
		return o.getString(userType.equals(o.getString("userType")) ? "_publisherId" : "_grabberId");
	}

	/** 记一笔进账（1 乘车收入、4 取消退款），加到余额 */
	private static void credit(JSONObject user, int tradeType, double amount) {
		user.put("_balance", user.getDoubleValue("_balance") + amount);
		JSONObject trade = new JSONObject();
		trade.put("tradeType", tradeType);
		// Stored as a money() string; a type 2 trade instead copies the order's totalMoney string.
		trade.put("tradeMoney", money(amount));
		trade.put("tradeTime", System.currentTimeMillis());
		list(user, "_trades").add(0, trade);
	}

	/** 应付：总价减去出行券 */
	private static double due(JSONObject o) {
		// A missing couponMoney reads as 0, so due is then the whole totalMoney.
		return o.getDoubleValue("totalMoney") - o.getDoubleValue("couponMoney");
	}

	private JSONObject getUserWallet(JSONObject b) {
		JSONObject user = user(b);
		return user == null ? reply(207, null) : reply(200, wallet(user));
	}

	/** 钱包：余额、积分、有效的券数、今天提现次数和各项合计，都从用户的记录算出 */
	private JSONObject wallet(JSONObject user) {
		// Recomputed from the records on every call; nothing is cached. Trade types 3 (withdrawal)
		// and 4 (refund) add to neither income nor expend.
		double income = 0, expend = 0, deposited = 0;
		for (Object t : list(user, "_trades")) {
			if (((JSONObject) t).getIntValue("tradeType") == 1)
				income += ((JSONObject) t).getDoubleValue("tradeMoney");
			if (((JSONObject) t).getIntValue("tradeType") == 2)
				expend += ((JSONObject) t).getDoubleValue("actualPaymentMoney");
		}
		int today = 0;
		for (Object d : list(user, "_deposits")) {
			deposited += ((JSONObject) d).getDoubleValue("depositMoney");
			// Compares the "yyyy-MM-dd" date of each withdrawal with today's. deposit uses this
			// count to allow one withdrawal a day.
			if (now().substring(0, 10).equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(((JSONObject) d).getLongValue("depositTime")))))
				today++;
		}
		int coupons = 0;
		for (Object c : list(user, "_coupons"))
			if (String.valueOf(((JSONObject) c).getString("couponStatus")).matches("[12]"))
				coupons++;
		JSONObject w = new JSONObject();
		w.put("currencyAmount", user.getDoubleValue("_balance"));
		w.put("userIntegral", user.getIntValue("_integral"));
		w.put("totalIncome", income);
		w.put("totalExpend", expend);
		w.put("totalDeposit", deposited);
		w.put("depositNumber", String.valueOf(today));
		w.put("isDeposit", user.getString("isDeposit"));
		w.put("couponNumber", String.valueOf(coupons));
		return w;
	}

	/** 用户的收支明细、提现记录或券的一页（pageIndex 从 1 起）；一条也没有时 responseBody 为空 */
	private JSONObject page(JSONObject b, String key) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		JSONArray all = list(user, key);
		// Unlike the static page(), a missing pageSize is not defaulted. With size 0 a non-empty
		// record gives an empty array, not null. With size 5, page 2 of 7 entries holds entries 5
		// and 6.
		int size = b.getIntValue("pageSize"), from = Math.max(b.getIntValue("pageIndex") - 1, 0) * size;
		return reply(200, all.isEmpty() ? null : new JSONArray(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
	}

	/** 提现前用短信验证码（validateType 2）验证本人手机 */
	private JSONObject verifyLoginNum(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		// The phone must be the account's own, otherwise 226, before the code is looked at.
		if (!user.getString("tellphone").equals(b.getString("phoneNum")))
			return reply(226, null);
		int check = checkCode(b.getString("phoneNum"), b.getString("validateNum"));
		// The code is used up only when it matches.
		if (check == 200)
			codes.remove(b.getString("phoneNum"));
		return reply(check, null);
	}

	/** 设置提现密码（MD5）；以后提现先输入它（isDeposit 2） */
	private JSONObject setDepositPassword(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		user.put("_depositPwd", b.getString("depositPwd"));
		// "2" tells the app that a withdrawal password exists.
		user.put("isDeposit", "2");
		return reply(200, null);
	}

	/** 验证提现密码或登录密码（MD5），不对时回答 wrong */
	private JSONObject verifyPassword(JSONObject b, String field, String key, int wrong) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		// A missing field is always wrong, even for a user who never set that password.
		return reply(b.getString(field) != null && b.getString(field).equals(user.getString(key)) ? 200 : wrong, null);
	}

	/** 提现到支付宝：从余额扣除，记一笔提现（提现中）；每天一次 */
	private JSONObject deposit(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		// A missing depositMoney reads as 0 and fails the minimum check below with 211.
		double amount = b.getDoubleValue("depositMoney");
		// The daily limit is checked first, so a second withdrawal on the same day gets 229
		// whatever the amount.
		if (!"0".equals(wallet(user).getString("depositNumber")))
			return reply(229, null);
		// With a balance of 30: 0.5 gives 211, 30 is allowed and leaves 0, and 30.01 gives 211.
		if (amount < 1 || amount > user.getDoubleValue("_balance"))
			return reply(211, null);
		user.put("_balance", user.getDoubleValue("_balance") - amount);
		JSONObject d = new JSONObject();
		d.put("depositMoney", amount);
		d.put("zfbAccount", b.getString("zfbAccount"));
		d.put("zfbName", b.getString("zfbName"));
		d.put("depositStatus", "1");
		d.put("depositTime", System.currentTimeMillis());
		list(user, "_deposits").add(0, d);
		JSONObject trade = new JSONObject();
		// Type 3 is left out of totalExpend; wallet counts withdrawals through totalDeposit
		// instead.
		trade.put("tradeType", 3);
		trade.put("tradeMoney", money(amount));
		trade.put("tradeTime", d.get("depositTime"));
		list(user, "_trades").add(0, trade);
		return reply(200, null);
	}

	/** 用户的一项记录（_trades、_deposits、_coupons），没有时建一个空的 */
	private static JSONArray list(JSONObject user, String key) {
		// The new array is put on the user, so entries added to the returned array are kept.
		if (user.getJSONArray(key) == null)
			user.put(key, new JSONArray());
		return user.getJSONArray(key);
	}

	/** 金额：整数不带小数 */
	private static String money(double m) {
		// 12.0 gives "12" and 12.5 gives "12.5"; a value like 0.1 + 0.2 keeps all its digits.
		return m == Math.floor(m) ? String.valueOf((long) m) : String.valueOf(m);
	}

	/** 用户在其中的订单（发单或抢单的一方），没有时 null */
	private JSONObject ownOrder(JSONObject user, String oid) {
		JSONObject o = oid == null ? null : orders.get(oid);
		String id = user.getString("loginId");
		// An order the user has no part in is treated like a missing one, and callers answer 217
		// for both.
		return o != null && (id.equals(o.getString("_publisherId")) || id.equals(o.getString("_grabberId"))) ? o : null;
	}

	/** 抢单车主的信息（抢单推送 responseBody 的字段），给订单的发单人 */
	private JSONObject getPushUerInfo(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		JSONObject o = ownOrder(user, b.getString("oid"));
		// Before anyone has grabbed the order there is no grabber, and the answer is 217.
		JSONObject driver = o == null ? null : users.get(o.getString("_grabberId"));
		if (driver == null)
			return reply(217, null);
		JSONObject r = new JSONObject(true);
		r.put("oid", o.getString("oid"));
		r.put("orderStatus", o.getString("orderStatus"));
		r.put("grabOrderTime", o.getString("grabOrderTime"));
		r.put("publishOrderUserId", o.getString("_publisherId"));
		r.put("grabOrderUserId", driver.getString("loginId"));
		r.put("tellPhone", driver.getString("tellphone"));
		for (String k : new String[] { "nickName", "sex", "userAvatar", "userTabloidAvatar", "lisencePlate", "vehicleType", "vehicleModel", "vehicleColor", "vehicleImage" })
			r.put(k, driver.getString(k));
		return reply(200, r);
	}

	/** 附近的待抢订单：车主（userType 1）看乘客发的，乘客看车主发的，不含自己的；按页返回，没有时 responseBody 为空 */
	private JSONObject getNearbyUserList(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		String id = user.getString("loginId");
		// A driver (userType "1") sees passengers' orders and anyone else sees drivers' orders; a
		// missing userType counts as a passenger.
		String wanted = "1".equals(b.getString("userType")) ? "2" : "1";
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject o : orders.values())
			if ("1".equals(o.getString("orderStatus")) && wanted.equals(o.getString("userType")) && !id.equals(o.getString("_publisherId")))
				list.add(orderView(o, id));
		int size = b.getIntValue("pageSize") > 0 ? b.getIntValue("pageSize") : 10;
		// pageSize falls back to 10, but a pageIndex of 0 or below means page 1. An empty page is
		// sent as a null body.
		int from = Math.max(b.getIntValue("pageIndex") - 1, 0) * size;
		List<JSONObject> page = list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
		return reply(200, page.isEmpty() ? null : new ArrayList<JSONObject>(page));
	}

	/** 直线距离（km，一位小数）与价格：里程费每公里 1 元、至少 5 元，平台费短途 2 元、长途 10 元 */
	private JSONObject calculateDistance(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		return reply(200, price(b.getString("startLongitude"), b.getString("startLatitude"), b.getString("endLongitude"), b.getString("endLatitude")));
	}

	private static JSONObject price(String startLng, String startLat, String endLng, String endLat) {
		// A missing coordinate makes parseDouble throw NullPointerException; handle turns that
		// into HTTP 500.
		double lat1 = Math.toRadians(Double.parseDouble(startLat)), lat2 = Math.toRadians(Double.parseDouble(endLat));
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2)
				* Math.pow(Math.sin(Math.toRadians(Double.parseDouble(endLng) - Double.parseDouble(startLng)) / 2), 2);
		// Haversine distance on a 6371 km sphere, rounded to 0.1 km. From (0, 0) to longitude 0.1
		// at the equator is 11.12 km, shown as 11.1.
		double km = Math.round(2 * 6371 * Math.asin(Math.sqrt(a)) * 10) / 10.0;
		// The test uses the rounded value, so 49.96 km becomes 50.0 and is long distance.
		boolean isLong = km >= 50;
		// 11.1 km costs 11 + 2 = 13; 3.4 km rounds to 3 and is raised to 5, so it costs 7; 50.0 km
		// costs 50 + 10 = 60.
		long orderCost = Math.max(5, Math.round(km));
		long platformCost = isLong ? 10 : 2;
		JSONObject r = new JSONObject(true);
		r.put("distance", String.valueOf(km));
		r.put("orderCost", String.valueOf(orderCost));
		r.put("platformCost", String.valueOf(platformCost));
		r.put("totalMoney", String.valueOf(orderCost + platformCost));
		r.put("isLongDistance", isLong ? "2" : "1");
		return r;
	}

	/** 发单：每人最多一个未结束的短途单和一个长途单（239/240）；价格按 calculateDistance 重算 */
	private JSONObject publishAboutCar(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		if (!user.getBooleanValue("_online"))
			return reply(208, null);
		// The price fields come from the server's own calculation; any distance or cost the app
		// sends is ignored.
		JSONObject o = price(b.getString("startLongitude"), b.getString("startLatitude"), b.getString("endLongitude"), b.getString("endLatitude"));
		String isLong = o.getString("isLongDistance");
		// Only orders the user published count here; orders they grabbed do not block publishing,
		// unlike the check in competitiveOrder.
		for (JSONObject other : orders.values())
			if (user.getString("loginId").equals(other.getString("_publisherId")) && isLong.equals(other.getString("isLongDistance"))
					&& String.valueOf(other.getString("orderStatus")).matches("[123]"))
				return reply("1".equals(isLong) ? 239 : 240, null);
		String oid = nextId();
		o.put("oid", oid);
		o.put("orderStatus", "1");
		// Anything but "1", including a missing userType, publishes as a passenger.
		o.put("userType", "1".equals(b.getString("userType")) ? "1" : "2");
		o.put("createTime", now());
		for (String k : new String[] { "setOutTime", "startAddress", "startLongitude", "startLatitude", "endAddress", "endLongitude",
				"endLatitude", "redBag", "message", "number", "currentCity", "ucId" })
			o.put(k, b.getString(k));
		// "0" keeps due() and the trade record from reading a missing coupon as null.
		o.put("couponMoney", b.getString("couponMoney") == null ? "0" : b.getString("couponMoney"));
		o.put("_publisherId", user.getString("loginId"));
		orders.put(oid, o);
		JSONObject r = new JSONObject();
		r.put("oid", oid);
		r.put("isLongDistance", isLong);
		return reply(200, r);
	}

	private JSONObject getUserRouteList(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject r : routes.values())
			if (user.getString("loginId").equals(r.getString("loginId")))
				list.add(r);
		// Returns the stored route objects themselves. addUserRoute counts this list.
		return reply(200, list);
	}

	/** 新路线为自定义（3）、开启；每人最多 4 条（233） */
	private JSONObject addUserRoute(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		// The limit counts every route type, including the two commute routes from homeRoutes, so
		// a user who has set home and company can add only two custom routes.
		if (((List<?>) getUserRouteList(b).get("responseBody")).size() >= 4)
			return reply(233, null);
		JSONObject r = new JSONObject(true);
		r.put("urId", nextId());
		r.put("loginId", user.getString("loginId"));
		r.put("routeType", "3");
		r.put("isEnable", "1");
		routes.put(r.getString("urId"), r);
		setRoute(r, b);
		return reply(200, null);
	}

	private void setRoute(JSONObject r, JSONObject b) {
		for (String k : new String[] { "setOutTime", "startAddress", "purposeAddress", "startLongitude", "startLatitude", "purposeLongitude", "purposeLatitude" })
			r.put(k, b.getString(k));
	}

	/** 用户的路线，不是他的或没有时为 null（232） */
	private JSONObject route(JSONObject user, JSONObject b) {
		JSONObject r = routes.get(b.getString("urId"));
		// Another user's route gets the same answer as a missing one.
		return r != null && r.getString("loginId").equals(user.getString("loginId")) ? r : null;
	}

	/** 修改路线；上班（1）、下班（2）路线同时改家和公司地址与上下班时间 */
	private JSONObject updateUserRoute(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		JSONObject r = route(user, b);
		if (r == null)
			return reply(232, null);
		setRoute(r, b);
		boolean toWork = "1".equals(r.getString("routeType"));
		// Editing a commute route rewrites the user's home, company and one work time, then
		// homeRoutes rebuilds both commute routes. Editing the work route to go A→B makes home A
		// and company B, and the return route becomes B→A.
		if (!"3".equals(r.getString("routeType"))) {
			String home = toWork ? "start" : "purpose", company = toWork ? "purpose" : "start";
			user.put("homeAddress", r.getString(home + "Address"));
			user.put("homeLongitude", r.getString(home + "Longitude"));
			user.put("homeLatitude", r.getString(home + "Latitude"));
			user.put("companyAddress", r.getString(company + "Address"));
			user.put("companyLongitude", r.getString(company + "Longitude"));
			user.put("companyLatitude", r.getString(company + "Latitude"));
			user.put(toWork ? "startworkTime" : "endworkTime", r.getString("setOutTime"));
			homeRoutes(user);
		}
		return reply(200, null);
	}

	private JSONObject isRouteEnable(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		JSONObject r = route(user, b);
		if (r == null)
			return reply(232, null);
		// Any value other than "1" disables the route.
		r.put("isEnable", "1".equals(b.getString("isEnable")) ? "1" : "2");
		return reply(200, null);
	}

	/** 只能删除自定义路线 */
	private JSONObject deleteUserRoute(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		JSONObject r = route(user, b);
		// Commute routes (1 and 2) cannot be deleted and get 232 like a missing route.
		if (r == null || !"3".equals(r.getString("routeType")))
			return reply(232, null);
		routes.remove(r.getString("urId"));
		return reply(200, null);
	}

	/** 设置家、公司和上下班时间，并据此维护上班（1）、下班（2）路线 */
	private JSONObject resetAddress(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		for (String k : new String[] { "homeAddress", "homeLongitude", "homeLatitude", "companyAddress", "companyLongitude",
				"companyLatitude", "startworkTime", "endworkTime" })
			user.put(k, b.getString(k));
		homeRoutes(user);
		return reply(200, null);
	}

	/** 上班路线从家到公司、下班路线从公司到家，随用户的地址和时间 */
	private void homeRoutes(JSONObject user) {
		for (String type : new String[] { "1", "2" }) {
			JSONObject r = null;
			// If several routes of one type exist for the user, the last one found is updated.
			for (JSONObject each : routes.values())
				if (user.getString("loginId").equals(each.getString("loginId")) && type.equals(each.getString("routeType")))
					r = each;
			// Created on first use, enabled and with a new urId, so every user who sets addresses
			// has exactly these two commute routes to edit.
			if (r == null) {
				r = new JSONObject(true);
				r.put("urId", nextId());
				r.put("loginId", user.getString("loginId"));
				r.put("routeType", type);
				r.put("isEnable", "1");
				routes.put(r.getString("urId"), r);
			}
			String from = "1".equals(type) ? "home" : "company", to = "1".equals(type) ? "company" : "home";
			r.put("setOutTime", user.getString("1".equals(type) ? "startworkTime" : "endworkTime"));
			r.put("startAddress", user.getString(from + "Address"));
			r.put("startLongitude", user.getString(from + "Longitude"));
			r.put("startLatitude", user.getString(from + "Latitude"));
			r.put("purposeAddress", user.getString(to + "Address"));
			r.put("purposeLongitude", user.getString(to + "Longitude"));
			r.put("purposeLatitude", user.getString(to + "Latitude"));
		}
	}

	/** 推送设置（用户的 _pushSetting），默认全开、顺路程度 1 */
	private JSONObject getUserpushSetting(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		JSONObject set = user.getJSONObject("_pushSetting");
		// Created lazily and stored on the user, so its uopsId stays the same from then on.
		if (set == null) {
			set = new JSONObject(true);
			set.put("uopsId", nextId());
			set.put("orderReminder", "1");
			set.put("weekendPush", "1");
			set.put("regularRouteConditions", "1");
			user.put("_pushSetting", set);
		}
		return reply(200, set);
	}

	private JSONObject updateUserpushSetting(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		// Returns the object stored on the user, so the changes below are kept without another
		// put.
		JSONObject set = (JSONObject) getUserpushSetting(b).get("responseBody");
		for (String k : new String[] { "orderReminder", "weekendPush", "regularRouteConditions" })
			if (b.getString(k) != null)
				set.put(k, b.getString(k));
		return reply(200, null);
	}

	/** 可抢的订单：对方角色发布、待抢单；screenCondition 1 上班 2 下班（起终点在家、公司附近）3 附近 4 长途，按 sortCondition 排序、分页 */
	private JSONObject getNearbyOrderList(JSONObject b) {
		final JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		final String sc = String.valueOf(b.getString("screenCondition"));
		final double lng = number(b.getString("longitude")), lat = number(b.getString("latitude"));
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject o : orders.values()) {
			// Skipped: orders not waiting (status 1), the caller's own, those of the caller's own
			// role, and the wrong distance class. Only screenCondition 4 shows long-distance
			// orders. A missing userType becomes "null" and excludes no role.
			if (!"1".equals(o.getString("orderStatus")) || user.getString("loginId").equals(o.getString("_publisherId"))
					|| String.valueOf(b.getString("userType")).equals(o.getString("userType"))
					|| !("4".equals(sc) ? "2" : "1").equals(o.getString("isLongDistance")))
				continue;
			// && binds tighter than ||, so each condition applies only to its screen. A user with
			// no home or company coordinates gets NaN distances, and near() rejects them.
			if ("1".equals(sc) && !(near(o, "start", user, "home") && near(o, "end", user, "company"))
					|| "2".equals(sc) && !(near(o, "start", user, "company") && near(o, "end", user, "home")))
				continue;
			String city = b.getString("currentCity");
			// The city filter applies only to "nearby" and is skipped when either city is unknown.
			if ("3".equals(sc) && city != null && o.getString("currentCity") != null && !city.equals(o.getString("currentCity")))
				continue;
			list.add(o);
		}
		final String sort = String.valueOf(b.getString("sortCondition"));
		list.sort((x, y) -> {
			if ("4".equals(sort) || "5".equals(sort)) {
				String first = "4".equals(sort) ? "2" : "1";
				// Boolean.compare puts false first. With sort 4, orders whose publisher has sex
				// "2" come first; with sort 5, sex "1". Ties fall through to the distance order.
				int c = Boolean.compare(!first.equals(publisherSex(x)), !first.equals(publisherSex(y)));
				if (c != 0)
					return c;
			}
			if ("2".equals(sort))
				return Long.compare(time(x.getString("setOutTime")), time(y.getString("setOutTime")));
			// Double.compare ranks NaN above every number, so orders with unreadable start
			// coordinates sort last.
			return Double.compare(km(lng, lat, number(x.getString("startLongitude")), number(x.getString("startLatitude"))),
					km(lng, lat, number(y.getString("startLongitude")), number(y.getString("startLatitude"))));
		});
		// intOf gives the default for a missing value. max(1, …) turns a pageSize or pageIndex of
		// 0 into 1.
		int size = Math.max(1, intOf(b.getString("pageSize"), 10)), page = Math.max(1, intOf(b.getString("pageIndex"), 1));
		List<JSONObject> shown = new ArrayList<JSONObject>();
		// With 15 orders, size 10 and page 2, rows 10 to 14 are shown.
		for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++)
			shown.add(orderView(list.get(i), user.getString("loginId")));
		JSONObject r = new JSONObject();
		// Here an empty result is still an object holding an empty list, not a null body.
		r.put("nearbyOrderList", shown);
		return reply(200, r);
	}

	/** 抢单（车主抢乘客的单）或接单（乘客接车主的单）：订单进入待支付，推送给发单人；每人每天最多 5 次（220） */
	private JSONObject competitiveOrder(JSONObject b) {
		JSONObject user = user(b);
		JSONObject o = orders.get(b.getString("oid"));
		if (user == null)
			return reply(207, null);
		if (o == null)
			return reply(217, null);
		int done = doneCode(o);
		if (done != 0)
			return reply(done, null);
		if (!"1".equals(o.getString("orderStatus")))
			return reply(210, null);
		String id = user.getString("loginId");
		// Counts orders the caller grabbed today that still name them as grabber, cancelled ones
		// included. Five such orders block a sixth attempt.
		if (today(id, "_grabberId", "grabOrderTime", null) >= 5)
			return reply(220, null);
		// Order o is itself at status 1, so trying to grab one's own order finds it here as
		// published by the caller and gets 237 or 238.
		for (JSONObject other : orders.values())
			if (String.valueOf(other.getString("orderStatus")).matches("[123]") && o.getString("isLongDistance").equals(other.getString("isLongDistance"))
					&& (id.equals(other.getString("_publisherId")) || id.equals(other.getString("_grabberId"))))
				return reply("2".equals(o.getString("isLongDistance")) ? 238 : 237, null);
		o.put("orderStatus", "2");
		o.put("_grabberId", id);
		o.put("grabOrderTime", now());
		// Only a passenger grabbing a driver's order can attach a coupon. couponMoney is taken as
		// sent; if it is missing, due() reads it as 0.
		if ("2".equals(b.getString("userType")) && b.getString("ucId") != null && !b.getString("ucId").isEmpty()) {
			o.put("ucId", b.getString("ucId"));
			o.put("couponMoney", b.getString("couponMoney"));
		}
		JSONObject push = new JSONObject();
		push.put("oid", o.getString("oid"));
		push.put("orderStatus", "2");
		push.put("grabOrderUserId", id);
		push.put("publishOrderUserId", o.getString("_publisherId"));
		push.put("grabOrderTime", o.getString("grabOrderTime"));
		push.put("tellPhone", user.getString("tellphone"));
		push.put("licensePlate", user.getString("lisencePlate"));
		for (String k : new String[] { "nickName", "sex", "userAvatar", "userTabloidAvatar", "vehicleType", "vehicleModel", "vehicleColor", "vehicleImage" })
			push.put(k, user.getString(k));
		push(o.getString("_publisherId"), "competitiveOrderPush", push);
		JSONObject r = new JSONObject();
		r.put("grabOrderTime", o.getString("grabOrderTime"));
		return reply(200, r);
	}

	/** 推送打开的订单：发单人看来的样子（userId 为发单人） */
	private JSONObject getOrderInfo(JSONObject b) {
		JSONObject o = orders.get(b.getString("oid"));
		if (o == null)
			return reply(217, null);
		// The empty id makes orderView treat the caller as the grabber, so the contact fields
		// describe the publisher. The next line restores the order's own userType, which orderView
		// flipped.
		JSONObject v = orderView(o, "");
		v.put("userType", o.getString("userType"));
		return reply(200, v);
	}

	/** 两点间的路线："经度,纬度;…" 折线，由起点到终点等分 */
	private JSONObject getMapShowRoute(JSONObject b) {
		String[] from = String.valueOf(b.getString("origin")).split(","), to = String.valueOf(b.getString("destination")).split(",");
		// A missing value becomes "null" and splits into one part. A part that is not a number
		// makes the sum NaN. Either way the answer is 223.
		if (from.length != 2 || to.length != 2 || Double.isNaN(number(from[0]) + number(from[1]) + number(to[0]) + number(to[1])))
			return reply(223, null);
		StringBuilder line = new StringBuilder();
		int steps = 10;
		// 11 points, ends included. From "116.0,39.0" to "116.1,39.1" the second point is
		// 116.010000,39.010000.
		for (int i = 0; i <= steps; i++) {
			double lng = number(from[0]) + (number(to[0]) - number(from[0])) * i / steps;
			double lat = number(from[1]) + (number(to[1]) - number(from[1])) * i / steps;
			line.append(i == 0 ? "" : ";").append(String.format("%.6f,%.6f", lng, lat));
		}
		JSONObject route = new JSONObject();
		route.put("polyline", line.toString());
		List<JSONObject> list = new ArrayList<JSONObject>();
		list.add(route);
		return reply(200, list);
	}

	/** 发单人或抢单人取消订单（状态 1/2/3），推送给另一方；每人每天最多 3 次（219） */
	private JSONObject cancelOrder(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		String id = user.getString("loginId");
		JSONObject o = ownOrder(user, b.getString("oid"));
		if (o == null)
			return reply(217, null);
		int done = doneCode(o);
		if (done != 0)
			return reply(done, null);
		// Counts orders this user cancelled today; after three, a fourth gets 219.
		if (today(id, "_cancelUserId", "_cancelTime", null) >= 3)
			return reply(219, null);
		// 已支付的订单取消时，乘客的付款退回钱包（取消退款）
		if ("3".equals(o.getString("orderStatus")) && users.get(role(o, "2")) != null)
			credit(users.get(role(o, "2")), 4, due(o));
		o.put("orderStatus", "5");
		o.put("_cancelType", b.getString("cancelType"));
		o.put("_cancelReason", b.getString("cancelReason"));
		o.put("_cancelNumber", b.getString("cancelNumber"));
		o.put("_cancelUserId", id);
		o.put("_cancelTime", now());
		JSONObject push = new JSONObject();
		push.put("oid", o.getString("oid"));
		push.put("orderStatus", "5");
		// Before a grab there is no other party, and push() ignores the null id.
		push(id.equals(o.getString("_publisherId")) ? o.getString("_grabberId") : o.getString("_publisherId"), "cancelOrderPush", push);
		return reply(200, null);
	}

	/** 乘客确认到达已支付的订单：订单完成，车主得积分并收到推送 */
	private JSONObject confirmArrival(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		String id = user.getString("loginId");
		JSONObject o = ownOrder(user, b.getString("oid"));
		if (o == null)
			return reply(217, null);
		int done = doneCode(o);
		if (done != 0)
			return reply(done, null);
		// Only a paid order (3) can be completed; one waiting for payment gets 214.
		if (!"3".equals(o.getString("orderStatus")))
			return reply(214, null);
		o.put("orderStatus", "4");
		o.put("_arrivalTime", now());
		String driver = "1".equals(o.getString("userType")) ? o.getString("_publisherId") : o.getString("_grabberId");
		// 乘客的付款转到车主的钱包（乘车收入），车主另得同数的积分
		if (users.get(driver) != null) {
			// The driver is credited totalMoney, not due, so the coupon part is credited too:
			// total 17, coupon 5 means the passenger paid 12 and the driver gets 17.
			credit(users.get(driver), 1, o.getDoubleValue("totalMoney"));
			// intOf gives 0 for a total that is not a whole number. price() always writes whole
			// numbers.
			users.get(driver).put("_integral", users.get(driver).getIntValue("_integral") + intOf(o.getString("totalMoney"), 0));
		}
		JSONObject push = new JSONObject();
		push.put("oid", o.getString("oid"));
		push.put("orderStatus", "4");
		push.put("integral", intOf(o.getString("totalMoney"), 0));
		push(driver, "confirmArrivalPush", push);
		return reply(200, null);
	}

	/** 融云 token：由融云替身发给这个用户，存在用户资料里 */
	private JSONObject getTokenByRongCloud(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		// "token" has no "_" prefix, so later profile answers from visible(user) include it.
		user.put("token", RongIMClient.issueToken(user.getString("loginId")));
		JSONObject r = new JSONObject();
		r.put("token", user.getString("token"));
		return reply(200, r);
	}

	/** 车主签到状态：今天发过车主单或抢过单为 2 已签到，否则 1 未签到 */
	private JSONObject getisAttendActivity(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		String id = user.getString("loginId");
		JSONObject r = new JSONObject();
		// Grabs of any kind count, but of the orders the user published, only driver orders
		// (userType "1") created today.
		r.put("status", today(id, "_grabberId", "grabOrderTime", null) + today(id, "_publisherId", "createTime", "1") > 0 ? 2 : 1);
		return reply(200, r);
	}

	/** 今天 id 在订单上做过几次：who 为 id（_grabberId、_cancelUserId、_publisherId），when 是今天；userType 不为 null 时只数这种单 */
	private int today(String id, String who, String when, String userType) {
		int n = 0;
		for (JSONObject o : orders.values())
			if (id.equals(o.getString(who)) && String.valueOf(o.getString(when)).startsWith(now().substring(0, 10))
					&& (userType == null || userType.equals(o.getString("userType"))))
				n++;
		return n;
	}

	/** 行程中的位置：记在用户上（_latitude、_longitude、_locationOids、_locationTime） */
	private JSONObject userCurrentLocation(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		// Only the latest report is kept; each call overwrites the previous one.
		user.put("_latitude", b.getString("latitude"));
		user.put("_longitude", b.getString("longitude"));
		user.put("_locationOids", b.getString("oid"));
		user.put("_locationTime", now());
		return reply(200, null);
	}

	/** 用 JPush 替身把 {modular, responseBody} 推给用户的别名 */
	private void push(String loginId, String modular, JSONObject body) {
		JSONObject user = loginId == null ? null : users.get(loginId);
		// An unknown or null id sends nothing and logs nothing.
		if (user == null)
			return;
		// Ordered, so the message reads modular before responseBody.
		JSONObject message = new JSONObject(true);
		message.put("modular", modular);
		message.put("responseBody", body);
		// A failed delivery is only logged; the caller's request still succeeds.
		boolean delivered = JPushInterface.deliverMessage(user.getString("aliasId"), message.toJSONString());
		log("push " + modular + " to " + loginId + (delivered ? "" : " (no device)") + ": " + body);
	}

	/** 已完成 216、已取消 215，否则 0 */
	private static int doneCode(JSONObject o) {
		return "4".equals(o.getString("orderStatus")) ? 216 : "5".equals(o.getString("orderStatus")) ? 215 : 0;
	}

	private String publisherSex(JSONObject o) {
		JSONObject p = users.get(o.getString("_publisherId"));
		return p == null ? null : p.getString("sex");
	}

	/** 订单的 start/end 点离用户的 home/company 不超过 NEAR_KM */
	private static boolean near(JSONObject o, String point, JSONObject user, String place) {
		// A missing coordinate on either side gives NaN, and NaN <= NEAR_KM is false.
		return km(number(o.getString(point + "Longitude")), number(o.getString(point + "Latitude")),
				number(user.getString(place + "Longitude")), number(user.getString(place + "Latitude"))) <= NEAR_KM;
	}

	/** 两个经纬度之间的球面距离（公里）；有一个不是数时为 NaN */
	private static double km(double lng1, double lat1, double lng2, double lat2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		// The same haversine formula as price() but unrounded: one degree of latitude is about
		// 111.19 km.
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	private static double number(String s) {
		try {
			// Missing or non-numeric text gives NaN, never an exception.
			return Double.parseDouble(s);
		} catch (NumberFormatException | NullPointerException e) {
			return Double.NaN;
		}
	}

	private static int intOf(String s, int otherwise) {
		try {
			// Integer.parseInt rejects null and decimals such as "12.0" with
			// NumberFormatException, so both give the fallback.
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private JSONObject reply(int code, Object body) {
		JSONObject r = new JSONObject();
		r.put("responseCode", code);
		// A code without an entry in MESSAGES gets a generic "system busy" message.
		r.put("responseMessage", MESSAGES.containsKey(code) ? MESSAGES.get(code) : "系统繁忙");
		r.put("responseBody", body);
		return r;
	}

	private JSONObject user(JSONObject b) {
		// userId takes precedence over loginId. A missing or unknown id gives null, which the
		// handlers answer with 207.
		String id = b.getString("userId") != null ? b.getString("userId") : b.getString("loginId");
		return id == null ? null : users.get(id);
	}

	private JSONObject userByPhone(String phone) {
		// Linear scan, first match wins. Callers have already made sure phone is not null.
		for (JSONObject u : users.values())
			if (phone.equals(u.getString("tellphone")))
				return u;
		return null;
	}

	/** 去掉服务器内部用的 "_" 键 */
	private static JSONObject visible(JSONObject o) {
		// true keeps the original key order in the copy.
		JSONObject v = new JSONObject(true);
		for (Map.Entry<String, Object> e : o.entrySet())
			if (!e.getKey().startsWith("_"))
				v.put(e.getKey(), e.getValue());
		return v;
	}

	private String nextId() {
		// Pre-increment, so the value returned is the new one.
		return String.valueOf(++lastId);
	}

	String putFile(String name, byte[] data) {
		// Returns the name so callers can pass it straight to fileUrl.
		files.put(name, data);
		return name;
	}

	private static String now() {
		// A new SimpleDateFormat per call, since instances must not be shared between threads.
		// Second resolution; the first 10 characters are the date that today() and wallet compare.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static long time(String s) {
		try {
			// A missing or malformed time counts as the epoch (0).
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
		} catch (ParseException | NullPointerException e) {
			return 0;
		}
	}

	/** 单色 PNG 图片 */
	private static byte[] png(int w, int h, int rgb) {
		// TYPE_INT_RGB with every pixel set to rgb gives an opaque single-colour image.
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				image.setRGB(x, y, rgb);
		return png(image);
	}

	private static byte[] png(BufferedImage image) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// Writing to an in-memory stream; an IOException is rethrown unchecked.
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/**
	 * Initialised when the class loads, before any instance can call reply.
	 */
	private static final Map<Integer, String> MESSAGES = new HashMap<Integer, String>();
	static {
		MESSAGES.put(200, "请求成功");
		MESSAGES.put(201, "手机验证码失效");
		MESSAGES.put(202, "验证码输入不正确");
		MESSAGES.put(204, "用户名或密码错误");
		MESSAGES.put(205, "原密码输入不正确");
		MESSAGES.put(206, "提现密码输入不正确");
		MESSAGES.put(207, "该用户不存在");
		MESSAGES.put(208, "您还未登录");
		MESSAGES.put(210, "该订单已被抢");
		MESSAGES.put(211, "账户余额不足");
		MESSAGES.put(213, "该订单不是待支付状态");
		MESSAGES.put(214, "该订单不是已支付状态");
		MESSAGES.put(215, "该订单已取消");
		MESSAGES.put(216, "该订单已完成");
		MESSAGES.put(217, "该订单不存在");
		MESSAGES.put(219, "取消订单次数超过3次");
		MESSAGES.put(220, "接单次数超过5次");
		MESSAGES.put(223, "没有获取到数据");
		MESSAGES.put(225, "车牌号已被注册");
		MESSAGES.put(226, "您与当前登录帐号不一致");
		MESSAGES.put(229, "每日仅能提现一次");
		MESSAGES.put(231, "手机号格式不正确");
		MESSAGES.put(232, "您的路线不存在");
		MESSAGES.put(233, "添加路线不能大于四条");
		MESSAGES.put(237, "您已有短途单，不能再抢短途单");
		MESSAGES.put(238, "您已有长途单，不能再抢长途单");
		MESSAGES.put(239, "您已存在短途单，不能再发短途单");
		MESSAGES.put(240, "您已存在长途单，不能再发长途单");
		MESSAGES.put(241, "图片上传出现异常");
	}
}
