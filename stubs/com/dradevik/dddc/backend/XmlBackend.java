// Stands in for the older generation's XML backend (cfg/YztConfig.SERVER_HOST, notes/protocol.md part B):
// served by the JsonBackend's HTTP server under its own path, keeping its accounts, credentials, vehicle types, trips, their responses and reports in memory.
package com.dradevik.dddc.backend;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.Gazetteer;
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
	/** TRID → 发布的线路（V_TaskRoute 的各项；Status 1 未完成、2 已完成、3 已取消、4 超时） */
	public final Map<String, JSONObject> tasks = new LinkedHashMap<String, JSONObject>();
	/** TRID → 对线路的回应 {TRID, TaskRouteID, ReplierID, TOA, CreateTime, Status(0 待同意、1 已同意), Longitude, Latitude, TRTRID, TradeStatus} */
	public final Map<String, JSONObject> responses = new LinkedHashMap<String, JSONObject>();
	/** 举报 {UserID, TRTRID, TargetID, ReportType, Description} */
	public final List<JSONObject> reports = new ArrayList<JSONObject>();
	/** 评价过的 "评价人>被评价人" */
	private final Set<String> comments = new HashSet<String>();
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
		case "PublishTask":
			return publishTask(r);
		case "GetLocalTaskList":
			return getLocalTaskList(r);
		case "CancelTask":
			return cancelTask(r);
		case "GetNearbyTaskList":
			return getNearbyTaskList(r);
		case "GetTaskResponseList":
			return getTaskResponseList(r);
		case "ReplyTaskResponse":
			return replyTaskResponse(r);
		case "GetTaskTradeRecordList":
			return getTaskTradeRecordList(r);
		case "Comment":
			return comment(r);
		case "Report":
			return report(r);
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

	/** 发布线路：车主（PosterType 1）须先登记车辆（434）；时间存为 yyyy-MM-ddTHH:mm */
	private String publishTask(Document r) {
		JSONObject u = user(r);
		if (u == null)
			return reply(431, "请先登录", "");
		String p = "//ReqPublishTask/";
		if ("1".equals(r.valueOf(p + "PosterType")) && "0".equals(u.getString("driverStatus")))
			return reply(434, "请先登记您的车辆", "");
		JSONObject t = new JSONObject(true);
		t.put("TRID", String.valueOf(++lastId));
		t.put("PosterType", r.valueOf(p + "PosterType"));
		t.put("PosterID", u.getString("UID"));
		for (String k : new String[] { "StartPos", "EndPos", "StartLongitude", "StartLatitude", "EndLongitude", "EndLatitude",
				"SeatNum", "Description", "Distance", "RideFee", "EventType", "TripType" })
			t.put(k, r.valueOf(p + k));
		t.put("TOD", r.valueOf(p + "TOD").replace(' ', 'T'));
		t.put("TOR", r.valueOf(p + "TOR").replace(' ', 'T'));
		t.put("TOP", now());
		t.put("CreateTime", now());
		t.put("Status", "1");
		tasks.put(t.getString("TRID"), t);
		return reply(200, "发布成功", tag("RspPublishTask", el("TaskRouteID", t.getString("TRID"))));
	}

	/** 自己发布或回应过的线路，新的在前，每页 10 条；Status 1 未完成的（行程通知），2 其余的（行程历史）；其他状态答 400 */
	private String getLocalTaskList(Document r) {
		JSONObject u = user(r);
		if (u == null)
			return reply(431, "请先登录", "");
		String status = r.valueOf("//ReqGetLocalTaskList/Status");
		if (!status.equals("1") && !status.equals("2"))
			return reply(400, "没有这种行程", "");
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject t : tasks.values()) {
			boolean open = "1".equals(t.getString("Status"));
			if (status.equals("1") == open && (u.getString("UID").equals(t.getString("PosterID"))
					|| !responsesOf(t.getString("TRID"), u.getString("UID")).isEmpty()))
				mine.add(0, t);
		}
		int page = Math.max(1, Integer.parseInt(r.valueOf("//ReqGetLocalTaskList/Page")));
		return reply(200, "请求成功", tag("RspGetLocalTaskList", routes(mine.subList(Math.min(mine.size(), page * 10 - 10),
				Math.min(mine.size(), page * 10)))));
	}

	/** 发布人取消自己未完成的线路 */
	private String cancelTask(Document r) {
		JSONObject u = user(r);
		JSONObject t = tasks.get(r.valueOf("//ReqCancelTask/RouteID"));
		if (u == null || t == null || !u.getString("UID").equals(t.getString("PosterID")))
			return reply(431, "行程不存在", "");
		t.put("Status", "3");
		return reply(200, "删除成功", "");
	}

	/** 起点在 5 公里内的未完成的线路 */
	private String getNearbyTaskList(Document r) {
		double lat = Double.parseDouble(r.valueOf("//ReqGetNearbyTaskList/Latitude"));
		double lon = Double.parseDouble(r.valueOf("//ReqGetNearbyTaskList/Longitude"));
		List<JSONObject> near = new ArrayList<JSONObject>();
		for (JSONObject t : tasks.values())
			if ("1".equals(t.getString("Status")) && Gazetteer.distance(lat, lon, t.getDoubleValue("StartLatitude"),
					t.getDoubleValue("StartLongitude")) <= 5000)
				near.add(t);
		return reply(200, "请求成功", tag("RspGetNearbyTaskList", routes(near)));
	}

	private String getTaskResponseList(Document r) {
		JSONObject t = tasks.get(r.valueOf("//ReqGetTaskResponseList/TRID"));
		if (t == null)
			return reply(300, "行程不存在", "");
		JSONObject poster = users.get(t.getString("PosterID"));
		StringBuilder list = new StringBuilder();
		for (JSONObject a : responsesOf(t.getString("TRID"), null)) {
			JSONObject replier = users.get(a.getString("ReplierID"));
			StringBuilder item = new StringBuilder();
			for (String k : new String[] { "TRID", "ReplierID" })
				item.append(el(k, a.getString(k)));
			item.append(el("ReplierType", "1".equals(t.getString("PosterType")) ? "2" : "1"));
			for (String k : new String[] { "Avatar:UserAvatar", "Name:NickName", "Gender:Gender", "TelNo:TelNo" })
				item.append(el("Replier" + k.split(":")[0], replier.getString(k.split(":")[1])));
			item.append(el("ReplierCommendNum", commendNum(replier)));
			for (String k : new String[] { "TaskRouteID", "TOA", "CreateTime", "Status", "Longitude", "Latitude" })
				item.append(el(k, a.getString(k)));
			item.append(el("PosterID", t.getString("PosterID"))).append(el("PosterType", t.getString("PosterType")));
			for (String k : new String[] { "UserAvatar", "NickName", "TelNo", "Gender" })
				item.append(el(k, poster.getString(k)));
			item.append(el("TRTRID", a.getString("TRTRID"))).append(el("TradeStatus", a.getString("TradeStatus")));
			item.append(el("CommendNum", commendNum(poster))).append(el("LisencePlate", poster.getString("_lisencePlate")));
			list.append(tag("V_TaskResponse", item.toString()));
		}
		return reply(200, "请求成功", tag("RspGetTaskResponseList", tag("ArrayOfV_TaskResponse", list.toString())));
	}

	/** 发布人同意（Status 1）一个回应：成交，交易记录的状态 1 已确认 */
	private String replyTaskResponse(Document r) {
		JSONObject u = user(r);
		JSONObject t = tasks.get(r.valueOf("//ReqReplyTaskResponse/TaskRouteID"));
		JSONObject a = responses.get(r.valueOf("//ReqReplyTaskResponse/TaskResponseID"));
		if (u == null || t == null || a == null || !u.getString("UID").equals(t.getString("PosterID"))
				|| !t.getString("TRID").equals(a.getString("TaskRouteID")))
			return reply(431, "回应不存在", "");
		a.put("Status", r.valueOf("//ReqReplyTaskResponse/Status"));
		if ("1".equals(a.getString("Status"))) {
			a.put("TRTRID", String.valueOf(++lastId));
			a.put("TradeStatus", "1");
		}
		return reply(200, "已同意", "");
	}

	/** 成交的回应：车主是发布人（PosterType 1）或回应人 */
	private String getTaskTradeRecordList(Document r) {
		JSONObject t = tasks.get(r.valueOf("//ReqGetTaskTradeRecordList/RouteID"));
		if (t == null)
			return reply(300, "行程不存在", "");
		StringBuilder list = new StringBuilder();
		for (JSONObject a : responsesOf(t.getString("TRID"), null)) {
			if (a.getString("TRTRID").isEmpty())
				continue;
			boolean posterDrives = "1".equals(t.getString("PosterType"));
			JSONObject driver = users.get(posterDrives ? t.getString("PosterID") : a.getString("ReplierID"));
			JSONObject passenger = users.get(posterDrives ? a.getString("ReplierID") : t.getString("PosterID"));
			StringBuilder item = new StringBuilder(el("StartPos", t.getString("StartPos")) + el("EndPos", t.getString("EndPos"))
					+ el("Status", a.getString("TradeStatus")));
			item.append(el("DriverID", driver.getString("UID")) + el("DriverName", driver.getString("NickName"))
					+ el("DriverAvatar", driver.getString("UserAvatar")));
			item.append(el("PessengerID", passenger.getString("UID")) + el("PessengerAvatar", passenger.getString("UserAvatar"))
					+ el("PessengerName", passenger.getString("NickName")));
			item.append(el("Distance", t.getString("Distance")) + el("RideFee", t.getString("RideFee")));
			list.append(tag("V_TaskRouteTradeRecord", item.toString()));
		}
		return reply(200, "请求成功",
				tag("RspGetTaskRouteTradeRecordList", tag("ArrayOfV_TaskRouteTradeRecord", list.toString())));
	}

	/** 赞一个人一次：被赞的人的 CommendNum 加一；再赞答 300 */
	private String comment(Document r) {
		JSONObject u = user(r);
		JSONObject target = users.get(r.valueOf("//ReqComment/TargetID"));
		if (u == null || target == null)
			return reply(431, "用户不存在", "");
		if (!comments.add(u.getString("UID") + ">" + target.getString("UID")))
			return reply(300, "已评论过", "");
		target.put("_commendNum", String.valueOf(Integer.parseInt(commendNum(target)) + 1));
		return reply(200, "评论成功", "");
	}

	private String report(Document r) {
		JSONObject u = user(r);
		if (u == null)
			return reply(431, "请先登录", "");
		JSONObject report = new JSONObject(true);
		report.put("UserID", u.getString("UID"));
		for (String k : new String[] { "TRTRID", "TargetID", "ReportType", "Description" })
			report.put(k, r.valueOf("//ReqReport/" + k));
		reports.add(report);
		return reply(200, "举报成功", "");
	}

	/** 线路的回应（replierId 不为 null 时只要此人的） */
	private List<JSONObject> responsesOf(String trid, String replierId) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject a : responses.values())
			if (a.getString("TaskRouteID").equals(trid) && (replierId == null || replierId.equals(a.getString("ReplierID"))))
				found.add(a);
		return found;
	}

	/** ArrayOfV_TaskRoute：线路加上发布人的头像、昵称、性别、被赞数和车牌；位置是起点 */
	private String routes(List<JSONObject> list) {
		StringBuilder out = new StringBuilder();
		for (JSONObject t : list) {
			JSONObject poster = users.get(t.getString("PosterID"));
			StringBuilder item = new StringBuilder(el("TRID", t.getString("TRID")) + el("PosterType", t.getString("PosterType"))
					+ el("PosterID", t.getString("PosterID")));
			for (String k : new String[] { "UserAvatar", "NickName", "Gender" })
				item.append(el(k, poster.getString(k)));
			item.append(el("StartPos", t.getString("StartPos")) + el("EndPos", t.getString("EndPos")));
			item.append(el("Longitude", t.getString("StartLongitude")) + el("Latitude", t.getString("StartLatitude")));
			for (String k : new String[] { "StartLongitude", "StartLatitude", "EndLongitude", "EndLatitude", "TOD", "TOR", "TOP",
					"SeatNum", "Description", "CreateTime", "Distance", "RideFee", "EventType", "Status" })
				item.append(el(k, t.getString(k)));
			item.append(el("TOE", "")).append(el("CommendNum", commendNum(poster)));
			item.append(el("LisencePlate", poster.getString("_lisencePlate")));
			out.append(tag("V_TaskRoute", item.toString()));
		}
		return tag("ArrayOfV_TaskRoute", out.toString());
	}

	private static String commendNum(JSONObject u) {
		String n = u.getString("_commendNum");
		return n == null ? "0" : n;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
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
