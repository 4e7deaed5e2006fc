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
