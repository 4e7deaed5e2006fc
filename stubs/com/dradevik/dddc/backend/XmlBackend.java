// Stands in for the older generation's XML backend (cfg/YztConfig.SERVER_HOST, notes/protocol.md part B):
// served by the JsonBackend's HTTP server under its own path, keeping its accounts, credentials and vehicle types in memory.
package com.dradevik.dddc.backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 老接口服务替身：POST 的 XML 请求按 TargetUri 的最后一段分派，回答
 * {@code <Response><Header><ResultCode/><ResultMessage/>[<Credential/>]</Header><Body>…</Body></Response>}。
 * 短信验证码与 JSON 接口共用（JsonBackend.codes，写在同一个日志里）。
 */
public class XmlBackend {
	/** YztConfig.SERVER_HOST 读取的系统属性 */
	public static final String PROPERTY = "dddc.xmlurl";
	static final String PATH = "/DingDingProject1.5/baseAction.action";

	/** UID → 用户 {UID, UserName(手机号), Password, NickName, Gender, UserType, driverStatus, …；_ 开头为服务器内部} */
	public final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	/** Credential → UID（Login 发出） */
	public final Map<String, String> credentials = new HashMap<String, String>();
	/** 车辆类型 {VTID, SuperVTID, VehicleLogo, VehicleName, Description} */
	public final List<JSONObject> vehicleTypes = new ArrayList<JSONObject>();
	/** 商城的商品 {CID, CommodityName, CommodityNum（库存）, CurrencyAmount（单价，叮叮币）, CurrencyType, …} */
	public final List<JSONObject> commodities = new ArrayList<JSONObject>();
	/**
	 * 账户操作 {AMID, UAID, ManipulateDirection（1 进 2 出）, ManipulateType（1 充值、兑换，3 提现）, ManipulateTime, CurrencyAmount,
	 * Status（1 成功，0 充值未付）, AlipayAccount, AlipayName, AlipayStatus}；_uid 为用户。余额在用户的 _balance
	 */
	public final List<JSONObject> manipulates = new ArrayList<JSONObject>();
	/** 已通过 CheckValidate 的手机号，可以 Register */
	private final Set<String> verified = new HashSet<String>();
	private final JsonBackend json;
	private int lastId = 500;

	XmlBackend(JsonBackend json) {
		this.json = json;
		String[][] types = { { "1", "0", "大众", "5座轿车" }, { "2", "0", "丰田", "5座轿车" }, { "3", "0", "别克", "7座商务车" } };
		for (String[] t : types) {
			JSONObject v = new JSONObject(true);
			v.put("VTID", t[0]);
			v.put("SuperVTID", t[1]);
			v.put("VehicleLogo", "");
			v.put("VehicleName", t[2]);
			v.put("Description", t[3]);
			vehicleTypes.add(v);
		}
		String[][] goods = { { "洗车券", "30", "20", "任一合作洗车店洗车一次" }, { "车载手机支架", "80", "10", "出风口夹式，适合4至6寸手机" },
				{ "加油卡100元", "1000", "5", "中石化加油卡，面值100元" } };
		for (String[] g : goods) {
			JSONObject c = new JSONObject(true);
			c.put("CID", String.valueOf(commodities.size() + 1));
			c.put("CommodityName", g[0]);
			c.put("CategoryID", "1");
			c.put("CompanyID", "1");
			c.put("CommodityNum", g[2]);
			c.put("CreateTime", "2015-06-01T10:00:00");
			c.put("CurrencyAmount", g[1]);
			c.put("CurrencyType", "1");
			c.put("Description", g[3]);
			c.put("Avatar", "");
			c.put("Logo", "");
			c.put("Status", "1");
			commodities.add(c);
		}
	}

	void handle(HttpExchange ex) throws IOException {
		String in = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
		String out;
		synchronized (json) {
			try {
				Document request = DocumentHelper.parseText(in);
				String uri = request.valueOf("//Header/TargetUri");
				String action = uri.substring(uri.lastIndexOf('/') + 1);
				out = dispatch(action, request);
				json.log("xml " + action + " -> " + (out.length() > 300 ? out.substring(0, 300) + "..." : out));
			} catch (DocumentException e) {
				json.log("xml bad request " + in + ": " + e);
				out = reply(400, "请求格式不正确", "");
			}
		}
		byte[] bytes = out.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}

	/** 按 TargetUri 的最后一段分派；新的接口加一个 case */
	private String dispatch(String action, Document r) {
		switch (action) {
		case "GetValidate":
			return getValidate(r);
		case "CheckValidate":
			return checkValidate(r);
		case "Register":
			return register(r);
		case "Login":
			return login(r);
		case "SendPushToken":
			return sendPushToken(r);
		case "ChangePassword":
			return changePassword(r);
		case "PostUserIDEValidation":
			return postUserIDEValidation(r);
		case "GetVehicleTypeList":
			return getVehicleTypeList(r);
		case "PostVehicleInfo":
			return postVehicleInfo(r);
		case "GetCommodityList":
			return getCommodityList(r);
		case "GetCommodityDetail":
			return getCommodityDetail(r);
		case "GetUserAccountList":
			return getUserAccountList(r);
		case "Pay":
			return pay(r);
		case "RechargeIntegral":
			return rechargeIntegral(r);
		case "BalanceAndCashPwdHasSetUp":
			return balanceAndCashPwdHasSetUp(r);
		case "SetCashOutPwd":
			return setCashOutPwd(r);
		case "ValidateCashOutPwd":
			return validateCashOutPwd(r);
		case "CashOut":
			return cashOut(r);
		case "CashNoteDetail":
			return cashNoteDetail(r);
		default:
			return reply(404, "未知的请求 " + action, "");
		}
	}

	/** 与 JSON 接口的 getTellPhoneValidate 相同：验证码写进日志 */
	private String getValidate(Document r) {
		JSONObject b = new JSONObject();
		b.put("phoneNum", r.valueOf("//Body/PhoneNum"));
		b.put("validateType", r.valueOf("//Body/ValidateType"));
		JSONObject answer = json.getTellPhoneValidate(b);
		int code = answer.getIntValue("responseCode");
		return reply(code, code == 200 ? "验证码已发送" : answer.getString("responseMessage"), "");
	}

	/** 验证码不对或失效答 300（界面显示其消息） */
	private String checkValidate(Document r) {
		String phone = r.valueOf("//Body/PhoneNum");
		int check = json.checkCode(phone, r.valueOf("//Body/Code"));
		if (check != 200)
			return reply(300, check == 201 ? "验证码已失效，请重新获取" : "验证码错误", "");
		json.codes.remove(phone);
		verified.add(phone);
		return reply(200, "验证成功", "");
	}

	/** 手机号即登录名；432 注册失败（已注册或未验证） */
	private String register(Document r) {
		String phone = r.valueOf("//Register/UserName");
		if (userByName(phone) != null)
			return reply(432, "该手机号已注册", "");
		if (!verified.remove(phone))
			return reply(432, "请先验证手机号", "");
		JSONObject u = new JSONObject(true);
		u.put("UID", String.valueOf(++lastId));
		u.put("UserName", phone);
		u.put("Password", r.valueOf("//Register/Password"));
		u.put("UserType", r.valueOf("//Register/UserInfo/UserType"));
		u.put("NickName", r.valueOf("//Register/UserInfo/NickName"));
		u.put("UserAvatar", "");
		u.put("Gender", r.valueOf("//Register/UserInfo/Gender"));
		u.put("Age", "");
		u.put("TelNo", phone);
		u.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		u.put("DetectRange", "5");
		u.put("Description", "");
		u.put("RegionID", "");
		u.put("driverStatus", "0");
		users.put(u.getString("UID"), u);
		return reply(200, "注册成功", el("UserId", u.getString("UID")));
	}

	private String login(Document r) {
		JSONObject u = userByName(r.valueOf("//Login/UserName"));
		if (u == null || !u.getString("Password").equals(r.valueOf("//Login/Password")))
			return reply(430, "用户名或密码错误", "");
		String credential = UUID.randomUUID().toString().replace("-", "");
		credentials.put(credential, u.getString("UID"));
		u.put("_jpushId", r.valueOf("//Login/JPushID"));
		StringBuilder detail = new StringBuilder();
		for (String k : new String[] { "UID", "UserType", "NickName", "UserAvatar", "Gender", "Age", "TelNo", "CreateTime",
				"DetectRange", "Description", "RegionID", "driverStatus" })
			detail.append(el(k, u.getString(k)));
		return reply(200, "登录成功", credential, tag("UserDetail", detail.toString()));
	}

	private String sendPushToken(Document r) {
		JSONObject u = user(r);
		if (u == null)
			return reply(431, "请先登录", "");
		u.put("_pushToken", r.valueOf("//Body/NativePushToken"));
		return reply(200, "提交成功", "");
	}

	private String changePassword(Document r) {
		JSONObject u = user(r);
		if (u == null || !u.getString("UserName").equals(r.valueOf("//Body/UserName")))
			return reply(431, "请先登录", "");
		if (!u.getString("Password").equals(r.valueOf("//Body/OldPassword")))
			return reply(431, "原密码不正确", "");
		u.put("Password", r.valueOf("//Body/NewPassword"));
		return reply(200, "修改成功", "");
	}

	/** 身份证验证：资料与两张照片存到用户，状态 1 审核中 */
	private String postUserIDEValidation(Document r) {
		String p = "//ReqPostUserIDEValidation/";
		JSONObject u = users.get(r.valueOf(p + "UserID"));
		if (u == null)
			return reply(431, "用户不存在", "");
		u.put("_cardType", r.valueOf(p + "CardType"));
		u.put("_cardNo", r.valueOf(p + "CardNo"));
		u.put("_realName", r.valueOf(p + "RealName"));
		u.put("_cardImgFront", image(u, "cardf", r.valueOf(p + "CardImgFront")));
		u.put("_cardImgBack", image(u, "cardb", r.valueOf(p + "CardImgBack")));
		u.put("_cstatus", "1");
		return reply(200, "提交成功", "");
	}

	private String getVehicleTypeList(Document r) {
		StringBuilder list = new StringBuilder();
		for (JSONObject v : vehicleTypes) {
			StringBuilder item = new StringBuilder();
			for (Map.Entry<String, Object> e : v.entrySet())
				item.append(el(e.getKey(), String.valueOf(e.getValue())));
			list.append(tag("V_VehicleType", item.toString()));
		}
		return reply(200, "请求成功", tag("RspVehicleTypeList", tag("ArrayOfV_VehicleType", list.toString())));
	}

	/** 车辆信息：注册时按 UserID，设置时按 Credential；车主状态 1 审核中 */
	private String postVehicleInfo(Document r) {
		String p = "//ReqPostVehicleInfo/";
		JSONObject u = r.valueOf(p + "UserID").isEmpty() ? user(r) : users.get(r.valueOf(p + "UserID"));
		if (u == null)
			return reply(431, "用户不存在", "");
		String plate = r.valueOf(p + "LisencePlate");
		u.put("_lisencePlate", plate.isEmpty() ? r.valueOf(p + "LicensePlate") : plate);
		u.put("_vehicleType", r.valueOf(p + "VehicleType"));
		u.put("_vehicleColor", r.valueOf(p + "VehicleColor"));
		u.put("_vehicleImg1", image(u, "carf", r.valueOf(p + "VehicleImge1")));
		u.put("_vehicleImg2", image(u, "carb", r.valueOf(p + "VehicleImge2")));
		u.put("driverStatus", "1");
		return reply(200, "提交成功", "");
	}

	/** Base64 的 JPEG 存为文件，返回其地址；没有图片时为空 */
	private String image(JSONObject u, String name, String base64) {
		try {
			byte[] data = Base64.getDecoder().decode(base64);
			return data.length == 0 ? "" : json.fileUrl(json.putFile(u.getString("UID") + "_" + name + ".jpg", data));
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	private JSONObject user(Document r) {
		String uid = credentials.get(r.valueOf("//Handshake/Credential"));
		return uid == null ? null : users.get(uid);
	}

	private JSONObject userByName(String name) {
		for (JSONObject u : users.values())
			if (u.getString("UserName").equals(name))
				return u;
		return null;
	}

	/** 商品列表，每页 10 个 */
	private String getCommodityList(Document r) {
		int page = Math.max(1, number(r.valueOf("//ReqGetCommodityList/Page")));
		StringBuilder list = new StringBuilder();
		for (int i = (page - 1) * 10; i < Math.min(page * 10, commodities.size()); i++)
			list.append(tag("V_Commodity", fields(commodities.get(i))));
		return reply(200, "请求成功", tag("RspGetCommodityList", tag("ArrayOfV_Commodity", list.toString())));
	}

	private String getCommodityDetail(Document r) {
		JSONObject c = commodity(r.valueOf("//ReqGetCommodityDetail/CommodityID"));
		if (c == null)
			return reply(300, "商品不存在", "");
		return reply(200, "请求成功", tag("RspGetCommodityDetail", tag("V_Commodity", fields(c))));
	}

	/** 用户的叮叮币账户（每人一个） */
	private String getUserAccountList(Document r) {
		JSONObject u = user(r);
		if (u == null)
			return reply(431, "请先登录", "");
		String account = el("CurrencyAmount", balance(u)) + el("UserID", u.getString("UID")) + el("UAID", uaid(u));
		return reply(200, "请求成功",
				tag("RspGetUserAccountList", tag("ArrayOfV_UserAccount", tag("V_UserAccount", account))));
	}

	/** 兑换商品：按商品的单价从余额扣除；余额或库存不够答 300 */
	private String pay(Document r) {
		JSONObject u = user(r);
		if (u == null)
			return reply(431, "请先登录", "");
		JSONObject c = commodity(r.valueOf("//ReqPay/CommodityID"));
		if (c == null)
			return reply(300, "商品不存在", "");
		int num = number(r.valueOf("//ReqPay/TradeNum"));
		int cost = c.getIntValue("CurrencyAmount") * num;
		if (num < 1 || c.getIntValue("CommodityNum") < num)
			return reply(300, "商品已兑换完", "");
		if (u.getIntValue("_balance") < cost)
			return reply(300, "叮叮币不足", "");
		u.put("_balance", u.getIntValue("_balance") - cost);
		c.put("CommodityNum", String.valueOf(c.getIntValue("CommodityNum") - num));
		JSONObject m = manipulate(u, "2", r.valueOf("//ReqPay/ManipulateType"), cost, "1");
		return reply(200, "兑换成功", el("AMID", m.getString("AMID")) + el("Money", String.valueOf(cost)));
	}

	/** 充值下单：记一笔未付的充值，支付宝付款后（paid）到账 */
	private String rechargeIntegral(Document r) {
		JSONObject u = user(r);
		if (u == null)
			return reply(431, "请先登录", "");
		int amount = number(r.valueOf("//AccountManipulate/CurrencyAmount"));
		if (amount <= 0)
			return reply(300, "充值金额不正确", "");
		JSONObject m = manipulate(u, "1", "1", amount, "0");
		return reply(200, "下单成功", el("AMID", m.getString("AMID")) + el("Money", String.valueOf(amount)));
	}

	/** 支付宝的到账通知：未付的充值记为成功，叮叮币加到余额 */
	void paid(String amid) {
		synchronized (json) {
			for (JSONObject m : manipulates)
				if (m.getString("AMID").equals(amid) && "1".equals(m.getString("ManipulateDirection")) && "0".equals(m.getString("Status"))) {
					m.put("Status", "1");
					JSONObject u = users.get(m.getString("_uid"));
					u.put("_balance", u.getIntValue("_balance") + m.getIntValue("CurrencyAmount"));
				}
		}
	}

	private String balanceAndCashPwdHasSetUp(Document r) {
		JSONObject u = user(r);
		if (u == null)
			return reply(431, "请先登录", "");
		return reply(200, "请求成功", tag("UserAccount", el("CurrencyAmount", balance(u)))
				+ tag("UserLogin", el("CashPwdHasSetUp", String.valueOf(u.containsKey("_cashPwd")))));
	}

	/** 提现密码（MD5）存到用户 */
	private String setCashOutPwd(Document r) {
		JSONObject u = user(r);
		if (u == null)
			return reply(431, "请先登录", "");
		u.put("_cashPwd", r.valueOf("//UserLogin/WithdrawalsPwd"));
		return reply(200, "提现密码设置成功", "");
	}

	private String validateCashOutPwd(Document r) {
		JSONObject u = user(r);
		if (u == null)
			return reply(431, "请先登录", "");
		if (!r.valueOf("//UserLogin/CashOutPwd").equals(u.getString("_cashPwd")))
			return reply(300, "提现密码不正确", "");
		return reply(200, "验证成功", "");
	}

	/** 提现到支付宝：从余额扣除，记一笔成功的提现；余额不够答 300 */
	private String cashOut(Document r) {
		JSONObject u = user(r);
		if (u == null)
			return reply(431, "请先登录", "");
		int amount = number(r.valueOf("//AccountManipulate/CurrentAmount"));
		if (amount <= 0 || u.getIntValue("_balance") < amount)
			return reply(300, "余额不足", "");
		u.put("_balance", u.getIntValue("_balance") - amount);
		JSONObject m = manipulate(u, "2", "3", amount, "1");
		m.put("AlipayAccount", r.valueOf("//Alipay/AlipayAccount"));
		m.put("AlipayName", r.valueOf("//Alipay/AlipayName"));
		m.put("AlipayStatus", "1");
		return reply(200, "提现成功", "");
	}

	/** 充值（1/1）或提现（2/3）记录，新的在前，按页 */
	private String cashNoteDetail(Document r) {
		JSONObject u = user(r);
		if (u == null)
			return reply(431, "请先登录", "");
		String p = "//AccountManipulate/";
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject m : manipulates)
			if (m.getString("_uid").equals(u.getString("UID")) && m.getString("ManipulateDirection").equals(r.valueOf(p + "ManipulateDirection"))
					&& m.getString("ManipulateType").equals(r.valueOf(p + "ManipulateType")))
				found.add(0, m);
		int size = number(r.valueOf(p + "PageSize"));
		int from = (Math.max(1, number(r.valueOf(p + "PageIndex"))) - 1) * size;
		StringBuilder list = new StringBuilder();
		for (int i = from; i < Math.min(from + size, found.size()); i++)
			list.append(tag("AccountManipulate", fields(found.get(i))));
		return reply(200, "请求成功", list.toString());
	}

	private JSONObject commodity(String cid) {
		for (JSONObject c : commodities)
			if (c.getString("CID").equals(cid))
				return c;
		return null;
	}

	private String balance(JSONObject u) {
		return String.valueOf(u.getIntValue("_balance"));
	}

	/** 用户的账户号，第一次用时给出 */
	private String uaid(JSONObject u) {
		if (!u.containsKey("_uaid"))
			u.put("_uaid", "UA" + u.getString("UID"));
		return u.getString("_uaid");
	}

	private JSONObject manipulate(JSONObject u, String direction, String type, int amount, String status) {
		JSONObject m = new JSONObject(true);
		m.put("AMID", "AM" + (++lastId));
		m.put("UAID", uaid(u));
		m.put("ManipulateDirection", direction);
		m.put("ManipulateType", type);
		m.put("ManipulateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
		m.put("CurrencyAmount", String.valueOf(amount));
		m.put("Status", status);
		m.put("AlipayAccount", "");
		m.put("AlipayName", "");
		m.put("AlipayStatus", "");
		m.put("_uid", u.getString("UID"));
		manipulates.add(m);
		return m;
	}

	/** 请求里的整数；不是整数时为 0 */
	private static int number(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 对象的字段为子元素，_ 开头的除外 */
	private static String fields(JSONObject o) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : o.entrySet())
			if (!e.getKey().startsWith("_"))
				sb.append(el(e.getKey(), String.valueOf(e.getValue())));
		return sb.toString();
	}

	private static String reply(int code, String message, String body) {
		return reply(code, message, null, body);
	}

	private static String reply(int code, String message, String credential, String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response><Header>" + el("ResultCode", String.valueOf(code))
				+ el("ResultMessage", message) + (credential == null ? "" : el("Credential", credential)) + "</Header>"
				+ tag("Body", body) + "</Response>";
	}

	private static String el(String name, String text) {
		return tag(name, text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
	}

	/** 元素，inner 是已经拼好的子元素 */
	private static String tag(String name, String inner) {
		return "<" + name + ">" + inner + "</" + name + ">";
	}
}
