// Stands in for the app's JSON backend server (ddutils/HttpUtil.BASEURL, notes/protocol.md part A):
// a small HTTP server on 127.0.0.1 keeping its users, codes, orders, routes, wallets and coupons in memory.
package com.dradevik.dddc.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.ddutils.rsa.Base64Helper;
import com.dradevik.dddc.ddutils.rsa.RSAHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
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
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * 接口服务替身：POST 为加密的 JSON 请求（按 modular 分派），GET /files/名称 取服务器保存的文件（apk、图片）。
 * 用户与订单存为 JSONObject，以 "_" 开头的键只在服务器内部使用，不发给 app。
 */
public class JsonBackend {
	/** HttpUtil.BASEURL 读取的系统属性 */
	public static final String PROPERTY = "dddc.baseurl";
	private static final String PATH = "/dingding-app-service/serverAction.action";
	private static final long CODE_LIFE = 5 * 60 * 1000L;// 验证码有效期
	private static final long PAY_LIFE = 10 * 60 * 1000L;// 抢单后的支付时限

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
	/** 当前发布的版本（checkUpdate），url 由 apk 文件名算出 */
	public final JSONObject release = new JSONObject();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final List<String> log = new ArrayList<String>();
	private final Random random = new Random();
	private int lastId = 10000;
	private HttpServer server;

	public JsonBackend() {
		setRelease("2.0.2", 29, "1.0.0", 0, "", null);
		for (int i = 1; i <= 2; i++) {
			JSONObject b = new JSONObject();
			b.put("bannerImageId", nextId());
			b.put("bannerShowType", "2");
			b.put("activityId", String.valueOf(i));
			b.put("bannerCreateTime", now());
			b.put("_image1", putFile("banner" + i + "_1.png", png(720, 240, i * 0x406080)));
			b.put("_image2", putFile("banner" + i + "_2.png", png(1080, 360, i * 0x406080)));
			banners.add(b);
		}
	}

	public JsonBackend start() throws IOException {
		return start(0);
	}

	/** 在 127.0.0.1 的 port 端口（0 = 任一空闲端口）开始服务 */
	public JsonBackend start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		log("started at " + getBaseUrl());
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** 接口地址，即系统属性 dddc.baseurl 应取的值 */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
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
		if (apk != null)
			putFile("ddride" + appVersion + ".apk", apk);
	}

	private synchronized void log(String line) {
		log.add(line);
		System.out.println("[JsonBackend] " + line);
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] in = ex.getRequestBody().readAllBytes();
		int status = 200;
		byte[] out;
		if ("GET".equals(ex.getRequestMethod())) {
			String path = ex.getRequestURI().getPath();
			synchronized (this) {
				out = path.startsWith("/files/") ? files.get(path.substring(7)) : null;
			}
			log("GET " + path + (out == null ? " 404" : " " + out.length + " bytes"));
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
				JSONObject request = JSON.parseObject(URLDecoder.decode(json, "UTF-8"));
				Object body = request.get("requestBody");
				synchronized (this) {
					answer = dispatch(request.getString("modular"),
							body instanceof JSONObject ? (JSONObject) body : new JSONObject());
				}
				String line = request.getString("modular") + " " + body + " -> " + (answer == null ? "unknown action" : JSON.toJSONString(answer));
				log(line.length() > 1000 ? line.substring(0, 1000) + "..." : line);
			} catch (RuntimeException e) {
				log("bad request " + json + ": " + e);
				status = 500;
			}
			if (answer == null) {
				status = status == 200 ? 404 : status;
				out = new byte[0];
			} else {
				String plain = URLEncoder.encode(JSON.toJSONString(answer), "UTF-8");
				out = Base64Helper.encode(RSAHelper.encryptData(plain.getBytes("UTF-8"))).getBytes("UTF-8");
			}
		}
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** 按 modular 分派；未知的接口返回 null（HTTP 404） */
	private JSONObject dispatch(String modular, JSONObject b) {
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
		default:
			return null;
		}
	}

	private JSONObject getTellPhoneValidate(JSONObject b) {
		String phone = b.getString("phoneNum");
		if (phone == null || !phone.matches("^1[0-9]{10}$"))
			return reply(231, null);
		JSONObject code = new JSONObject();
		code.put("code", String.format("%04d", random.nextInt(10000)));
		code.put("validateType", b.getString("validateType"));
		code.put("_time", System.currentTimeMillis());
		codes.put(phone, code);
		log("sms phone=" + phone + " validateType=" + code.get("validateType") + " code=" + code.get("code"));
		return reply(200, null);
	}

	/** 手机号加验证码登录；新手机号建立账号 */
	private JSONObject userLoginByNum(JSONObject b) {
		String phone = b.getString("userName");
		int check = checkCode(phone, b.getString("validateNum"));
		if (check != 200)
			return reply(check, null);
		codes.remove(phone);
		JSONObject user = userByPhone(phone);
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
		user.put("_online", true);
		user.put("_imei", b.getString("imei"));
		user.put("_loginEquipment", b.getString("loginEquipment"));
		user.put("_currentCity", b.getString("currentCity"));
		user.put("_loginTime", now());
		return reply(200, visible(user));
	}

	/** 验证码检查：200 正确，201 没有或已过期，202 不正确 */
	private int checkCode(String phone, String code) {
		JSONObject held = phone == null ? null : codes.get(phone);
		if (held == null || System.currentTimeMillis() - held.getLongValue("_time") > CODE_LIFE)
			return 201;
		return held.getString("code").equals(code) ? 200 : 202;
	}

	private JSONObject userLogout(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		if (!user.getBooleanValue("_online"))
			return reply(208, null);
		user.put("_online", false);
		return reply(200, null);
	}

	private JSONObject getBannerList(JSONObject b) {
		String imageType = "2".equals(b.getString("bannerImageType")) ? "_image2" : "_image1";
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject banner : banners) {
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
			if (String.valueOf(o.getString("orderStatus")).matches("[123]")
					&& (id.equals(o.getString("_publisherId")) || id.equals(o.getString("_grabberId"))))
				list.add(orderView(o, id));
		}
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
		JSONObject other = users.get(o.getString(mine ? "_grabberId" : "_publisherId"));
		if (other != null) {
			v.put("userId", other.getString("loginId"));
			v.put("passengerId", other.getString("loginId"));
			v.put("telNo", other.getString("tellphone"));
			v.put("tellPhone", other.getString("tellphone"));
			v.put("licensePlate", other.getString("lisencePlate"));
			v.put("lisencePlate", other.getString("lisencePlate"));
			for (String k : new String[] { "nickName", "sex", "userAvatar", "userTabloidAvatar", "vehicleType", "vehicleModel", "vehicleColor" })
				v.put(k, other.getString(k));
		}
		return v;
	}

	private JSONObject checkUpdate(JSONObject b) {
		JSONObject r = (JSONObject) release.clone();
		r.put("url", fileUrl("ddride" + release.getString("appVersion") + ".apk"));
		return reply(200, r);
	}

	/** 直线距离（km，一位小数）与价格：里程费每公里 1 元、至少 5 元，平台费短途 2 元、长途 10 元 */
	private JSONObject calculateDistance(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		return reply(200, price(b.getString("startLongitude"), b.getString("startLatitude"), b.getString("endLongitude"), b.getString("endLatitude")));
	}

	private static JSONObject price(String startLng, String startLat, String endLng, String endLat) {
		double lat1 = Math.toRadians(Double.parseDouble(startLat)), lat2 = Math.toRadians(Double.parseDouble(endLat));
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2)
				* Math.pow(Math.sin(Math.toRadians(Double.parseDouble(endLng) - Double.parseDouble(startLng)) / 2), 2);
		double km = Math.round(2 * 6371 * Math.asin(Math.sqrt(a)) * 10) / 10.0;
		boolean isLong = km >= 50;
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
		JSONObject o = price(b.getString("startLongitude"), b.getString("startLatitude"), b.getString("endLongitude"), b.getString("endLatitude"));
		String isLong = o.getString("isLongDistance");
		for (JSONObject other : orders.values())
			if (user.getString("loginId").equals(other.getString("_publisherId")) && isLong.equals(other.getString("isLongDistance"))
					&& String.valueOf(other.getString("orderStatus")).matches("[123]"))
				return reply("1".equals(isLong) ? 239 : 240, null);
		String oid = nextId();
		o.put("oid", oid);
		o.put("orderStatus", "1");
		o.put("userType", "1".equals(b.getString("userType")) ? "1" : "2");
		o.put("createTime", now());
		for (String k : new String[] { "setOutTime", "startAddress", "startLongitude", "startLatitude", "endAddress", "endLongitude",
				"endLatitude", "redBag", "message", "number", "currentCity", "ucId" })
			o.put(k, b.getString(k));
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
		return reply(200, list);
	}

	/** 新路线为自定义（3）、开启；每人最多 4 条（233） */
	private JSONObject addUserRoute(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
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
		r.put("isEnable", "1".equals(b.getString("isEnable")) ? "1" : "2");
		return reply(200, null);
	}

	/** 只能删除自定义路线 */
	private JSONObject deleteUserRoute(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		JSONObject r = route(user, b);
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
			for (JSONObject each : routes.values())
				if (user.getString("loginId").equals(each.getString("loginId")) && type.equals(each.getString("routeType")))
					r = each;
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
		JSONObject set = (JSONObject) getUserpushSetting(b).get("responseBody");
		for (String k : new String[] { "orderReminder", "weekendPush", "regularRouteConditions" })
			if (b.getString(k) != null)
				set.put(k, b.getString(k));
		return reply(200, null);
	}

	private JSONObject reply(int code, Object body) {
		JSONObject r = new JSONObject();
		r.put("responseCode", code);
		r.put("responseMessage", MESSAGES.containsKey(code) ? MESSAGES.get(code) : "系统繁忙");
		r.put("responseBody", body);
		return r;
	}

	private JSONObject user(JSONObject b) {
		String id = b.getString("userId") != null ? b.getString("userId") : b.getString("loginId");
		return id == null ? null : users.get(id);
	}

	private JSONObject userByPhone(String phone) {
		for (JSONObject u : users.values())
			if (phone.equals(u.getString("tellphone")))
				return u;
		return null;
	}

	/** 去掉服务器内部用的 "_" 键 */
	private static JSONObject visible(JSONObject o) {
		JSONObject v = new JSONObject(true);
		for (Map.Entry<String, Object> e : o.entrySet())
			if (!e.getKey().startsWith("_"))
				v.put(e.getKey(), e.getValue());
		return v;
	}

	private String nextId() {
		return String.valueOf(++lastId);
	}

	private String putFile(String name, byte[] data) {
		files.put(name, data);
		return name;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static long time(String s) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
		} catch (ParseException | NullPointerException e) {
			return 0;
		}
	}

	/** 单色 PNG 图片 */
	private static byte[] png(int w, int h, int rgb) {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private static final Map<Integer, String> MESSAGES = new HashMap<Integer, String>();
	static {
		MESSAGES.put(200, "请求成功");
		MESSAGES.put(201, "手机验证码失效");
		MESSAGES.put(202, "验证码输入不正确");
		MESSAGES.put(207, "该用户不存在");
		MESSAGES.put(208, "您还未登录");
		MESSAGES.put(231, "手机号格式不正确");
		MESSAGES.put(232, "您的路线不存在");
		MESSAGES.put(233, "添加路线不能大于四条");
		MESSAGES.put(239, "您已存在短途单，不能再发短途单");
		MESSAGES.put(240, "您已存在长途单，不能再发长途单");
	}
}
