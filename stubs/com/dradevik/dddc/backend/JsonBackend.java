// Stands in for the app's JSON backend server (ddutils/HttpUtil.BASEURL, notes/protocol.md part A):
// a small HTTP server on 127.0.0.1 keeping its users, codes, orders, routes, wallets and coupons in memory.
package com.dradevik.dddc.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.ddutils.rsa.Base64Helper;
import com.dradevik.dddc.ddutils.rsa.RSAHelper;
import com.sun.net.httpserver.HttpExchange;

import cn.jpush.android.api.JPushInterface;
import io.rong.imlib.RongIMClient;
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
	private static final String PATH = "/dingding-app-service/serverAction.action";
	private static final long CODE_LIFE = 5 * 60 * 1000L;// 验证码有效期
	private static final long PAY_LIFE = 10 * 60 * 1000L;// 抢单后的支付时限
	private static final double NEAR_KM = 5;// 上下班单的起终点离家、公司的最远距离

	/** loginId → 用户（LoginUser 的字段，另有 _imei、_online 等） */
	public final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	/** 手机号 → 验证码 {code, validateType, _time} */
	public final Map<String, JSONObject> codes = new HashMap<String, JSONObject>();
	/** oid → 订单（订单对象 O 的字段；_publisherId 发单人, _grabberId 抢单人；orderStatus 1/2/3，4 完成，5 取消） */
	public final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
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
		case "getNearbyOrderList":
			return getNearbyOrderList(b);
		case "competitiveOrder":
			return competitiveOrder(b);
		case "getOrderInfo":
			return getOrderInfo(b);
		case "getMapShowRoute":
			return getMapShowRoute(b);
		case "cancelOrder":
			return cancelOrder(b);
		case "confirmArrival":
			return confirmArrival(b);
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
		if (user.getBooleanValue("_online") && !Objects.equals(user.getString("_imei"), b.getString("imei"))) {
			// 已在另一台设备登录：通知那台设备
			JSONObject push = new JSONObject();
			push.put("loginTime", now());
			push.put("deviceType", "2".equals(b.getString("loginEquipment")) ? "Android" : "iOS");
			push(user.getString("loginId"), "userLoginPush", push);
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

	/** 可抢的订单：对方角色发布、待抢单；screenCondition 1 上班 2 下班（起终点在家、公司附近）3 附近 4 长途，按 sortCondition 排序、分页 */
	private JSONObject getNearbyOrderList(JSONObject b) {
		final JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		final String sc = String.valueOf(b.getString("screenCondition"));
		final double lng = number(b.getString("longitude")), lat = number(b.getString("latitude"));
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject o : orders.values()) {
			if (!"1".equals(o.getString("orderStatus")) || user.getString("loginId").equals(o.getString("_publisherId"))
					|| String.valueOf(b.getString("userType")).equals(o.getString("userType"))
					|| !("4".equals(sc) ? "2" : "1").equals(o.getString("isLongDistance")))
				continue;
			if ("1".equals(sc) && !(near(o, "start", user, "home") && near(o, "end", user, "company"))
					|| "2".equals(sc) && !(near(o, "start", user, "company") && near(o, "end", user, "home")))
				continue;
			String city = b.getString("currentCity");
			if ("3".equals(sc) && city != null && o.getString("currentCity") != null && !city.equals(o.getString("currentCity")))
				continue;
			list.add(o);
		}
		final String sort = String.valueOf(b.getString("sortCondition"));
		list.sort((x, y) -> {
			if ("4".equals(sort) || "5".equals(sort)) {
				String first = "4".equals(sort) ? "2" : "1";
				int c = Boolean.compare(!first.equals(publisherSex(x)), !first.equals(publisherSex(y)));
				if (c != 0)
					return c;
			}
			if ("2".equals(sort))
				return Long.compare(time(x.getString("setOutTime")), time(y.getString("setOutTime")));
			return Double.compare(km(lng, lat, number(x.getString("startLongitude")), number(x.getString("startLatitude"))),
					km(lng, lat, number(y.getString("startLongitude")), number(y.getString("startLatitude"))));
		});
		int size = Math.max(1, intOf(b.getString("pageSize"), 10)), page = Math.max(1, intOf(b.getString("pageIndex"), 1));
		List<JSONObject> shown = new ArrayList<JSONObject>();
		for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++)
			shown.add(orderView(list.get(i), user.getString("loginId")));
		JSONObject r = new JSONObject();
		r.put("nearbyOrderList", shown);
		return reply(200, r);
	}

	/** 抢单（车主抢乘客的单）或接单（乘客接车主的单）：订单进入待支付，推送给发单人 */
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
		for (JSONObject other : orders.values())
			if (String.valueOf(other.getString("orderStatus")).matches("[123]") && o.getString("isLongDistance").equals(other.getString("isLongDistance"))
					&& (id.equals(other.getString("_publisherId")) || id.equals(other.getString("_grabberId"))))
				return reply("2".equals(o.getString("isLongDistance")) ? 238 : 237, null);
		o.put("orderStatus", "2");
		o.put("_grabberId", id);
		o.put("grabOrderTime", now());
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
		JSONObject v = orderView(o, "");
		v.put("userType", o.getString("userType"));
		return reply(200, v);
	}

	/** 两点间的路线："经度,纬度;…" 折线，由起点到终点等分 */
	private JSONObject getMapShowRoute(JSONObject b) {
		String[] from = String.valueOf(b.getString("origin")).split(","), to = String.valueOf(b.getString("destination")).split(",");
		if (from.length != 2 || to.length != 2 || Double.isNaN(number(from[0]) + number(from[1]) + number(to[0]) + number(to[1])))
			return reply(223, null);
		StringBuilder line = new StringBuilder();
		int steps = 10;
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

	/** 发单人或抢单人取消订单（状态 1/2/3），推送给另一方 */
	private JSONObject cancelOrder(JSONObject b) {
		JSONObject user = user(b);
		JSONObject o = orders.get(b.getString("oid"));
		if (user == null)
			return reply(207, null);
		String id = user.getString("loginId");
		if (o == null || !id.equals(o.getString("_publisherId")) && !id.equals(o.getString("_grabberId")))
			return reply(217, null);
		int done = doneCode(o);
		if (done != 0)
			return reply(done, null);
		o.put("orderStatus", "5");
		o.put("_cancelType", b.getString("cancelType"));
		o.put("_cancelReason", b.getString("cancelReason"));
		o.put("_cancelUserId", id);
		JSONObject push = new JSONObject();
		push.put("oid", o.getString("oid"));
		push.put("orderStatus", "5");
		push(id.equals(o.getString("_publisherId")) ? o.getString("_grabberId") : o.getString("_publisherId"), "cancelOrderPush", push);
		return reply(200, null);
	}

	/** 乘客确认到达已支付的订单：订单完成，车主得积分并收到推送 */
	private JSONObject confirmArrival(JSONObject b) {
		JSONObject user = user(b);
		JSONObject o = orders.get(b.getString("oid"));
		if (user == null)
			return reply(207, null);
		String id = user.getString("loginId");
		if (o == null || !id.equals(o.getString("_publisherId")) && !id.equals(o.getString("_grabberId")))
			return reply(217, null);
		int done = doneCode(o);
		if (done != 0)
			return reply(done, null);
		if (!"3".equals(o.getString("orderStatus")))
			return reply(214, null);
		o.put("orderStatus", "4");
		o.put("_arrivalTime", now());
		String driver = "1".equals(o.getString("userType")) ? o.getString("_publisherId") : o.getString("_grabberId");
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
		user.put("token", RongIMClient.issueToken(user.getString("loginId")));
		JSONObject r = new JSONObject();
		r.put("token", user.getString("token"));
		return reply(200, r);
	}

	/** 车主签到状态：2 已签到，1 未签到（服务器保存的 _attendStatus） */
	private JSONObject getisAttendActivity(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		JSONObject r = new JSONObject();
		r.put("status", intOf(user.getString("_attendStatus"), 1));
		return reply(200, r);
	}

	/** 行程中的位置：记在用户上（_latitude、_longitude、_locationOids、_locationTime） */
	private JSONObject userCurrentLocation(JSONObject b) {
		JSONObject user = user(b);
		if (user == null)
			return reply(207, null);
		user.put("_latitude", b.getString("latitude"));
		user.put("_longitude", b.getString("longitude"));
		user.put("_locationOids", b.getString("oid"));
		user.put("_locationTime", now());
		return reply(200, null);
	}

	/** 车主审核结果（管理后台做的事）：vstatus 2 通过或 3 不通过加三张证件的说明，推送给车主 */
	public synchronized void auditDriver(String loginId, String vstatus, String xszDescription, String jszDescription, String vehicleDescription) {
		JSONObject user = users.get(loginId);
		user.put("vstatus", vstatus);
		user.put("xszDescription", xszDescription);
		user.put("jszDescription", jszDescription);
		user.put("vehicleDescription", vehicleDescription);
		JSONObject push = new JSONObject();
		push.put("driverId", user.getString("tellphone"));
		for (String k : new String[] { "vstatus", "description", "lisencePlate", "vehicleType", "vehicleModel", "vehicleColor", "xszImage",
				"jszImage", "vehicleImage", "xszDescription", "jszDescription", "vehicleDescription" })
			push.put(k, user.getString(k));
		push(loginId, "driverAuditingPush", push);
	}

	/** 用 JPush 替身把 {modular, responseBody} 推给用户的别名 */
	private void push(String loginId, String modular, JSONObject body) {
		JSONObject user = loginId == null ? null : users.get(loginId);
		if (user == null)
			return;
		JSONObject message = new JSONObject(true);
		message.put("modular", modular);
		message.put("responseBody", body);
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
		return km(number(o.getString(point + "Longitude")), number(o.getString(point + "Latitude")),
				number(user.getString(place + "Longitude")), number(user.getString(place + "Latitude"))) <= NEAR_KM;
	}

	/** 两个经纬度之间的球面距离（公里）；有一个不是数时为 NaN */
	private static double km(double lng1, double lat1, double lng2, double lat2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException | NullPointerException e) {
			return Double.NaN;
		}
	}

	private static int intOf(String s, int otherwise) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return otherwise;
		}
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
		MESSAGES.put(210, "该订单已被抢");
		MESSAGES.put(214, "该订单不是已支付状态");
		MESSAGES.put(215, "该订单已取消");
		MESSAGES.put(216, "该订单已完成");
		MESSAGES.put(217, "该订单不存在");
		MESSAGES.put(223, "没有获取到数据");
		MESSAGES.put(231, "手机号格式不正确");
		MESSAGES.put(237, "您已有短途单，不能再抢短途单");
		MESSAGES.put(238, "您已有长途单，不能再抢长途单");
	}
}
