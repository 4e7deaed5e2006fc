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
	/** oid → 订单（订单对象 O 的字段；_publisherId 发单人, _grabberId 抢单人；orderStatus 1/2/3，4 完成，5 取消） */
	public final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
	/** 广告：{bannerImageId, bannerShowType, activityId, bannerCreateTime, _image1, _image2} */
	public final List<JSONObject> banners = new ArrayList<JSONObject>();
	/** 当前发布的版本（checkUpdate），url 由 apk 文件名算出 */
	public final JSONObject release = new JSONObject();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** 老一代的 XML 接口，同一个服务器上的另一个路径 */
	public final XmlBackend xml = new XmlBackend(this);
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
		server.createContext(XmlBackend.PATH, xml::handle);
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
		if (apk != null)
			putFile("ddride" + appVersion + ".apk", apk);
	}

	synchronized void log(String line) {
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
		default:
			return null;
		}
	}

	JSONObject getTellPhoneValidate(JSONObject b) {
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
	int checkCode(String phone, String code) {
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

	String putFile(String name, byte[] data) {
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
	}
}
