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
	/** 好友关系 {FID, HostID(申请人), FriendsID, Message, ApplyTime, RespondTime, Status 1 待回应 2 好友 3 已拒绝} */
	public final List<JSONObject> friends = new ArrayList<JSONObject>();
	/** 聊天消息 {CMID, SenderID, ReceiverID, MsgType, MsgContent, SendTime, RecordMilis, Status 0 未读 1 已读} */
	public final List<JSONObject> chats = new ArrayList<JSONObject>();
	/** 系统消息 {_uid(收信人), MsgType, Description, PosterAvatar} */
	public final List<JSONObject> sysMsgs = new ArrayList<JSONObject>();
	/** 商城的商品 {CID, CommodityName, CommodityNum（库存）, CurrencyAmount（单价，叮叮币）, CurrencyType, …} */
	public final List<JSONObject> commodities = new ArrayList<JSONObject>();
	/**
	 * 账户操作 {AMID, UAID, ManipulateDirection（1 进 2 出）, ManipulateType（1 充值、兑换，3 提现）, ManipulateTime, CurrencyAmount,
	 * Status（1 成功，0 充值未付）, AlipayAccount, AlipayName, AlipayStatus}；_uid 为用户。余额在用户的 _balance
	 */
	public final List<JSONObject> manipulates = new ArrayList<JSONObject>();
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
		case "GetUserInfo":
			return getUserInfo(r);
		case "ChangeUserInfo":
			return changeUserInfo(r);
		case "GetFriendsList":
			return getFriendsList(r);
		case "SendFriendApply":
			return sendFriendApply(r);
		case "RespondFriendApply":
			return respondFriendApply(r);
		case "SendChatMsg":
			return sendChatMsg(r);
		case "GetUnreadChatMsgList":
			return getUnreadChatMsgList(r);
		case "GetUnreadChatMsgInfo":
			return getUnreadChatMsgInfo(r);
		case "GetSysMsgList":
			return getSysMsgList(r);
		case "ChangeUserAvatar":
			return changeUserAvatar(r);
		case "ChangeUserAddress":
			return changeUserAddress(r);
		case "CheckUpdate":
			return checkUpdate(r);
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
		if (!"2".equals(r.valueOf(p + "ActionType"))) {
			u.put("_vehicleImg1", image(u, "carf", r.valueOf(p + "VehicleImge1")));
			u.put("_vehicleImg2", image(u, "carb", r.valueOf(p + "VehicleImge2")));
		}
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
		t.put("TOP", isoNow());
		t.put("CreateTime", isoNow());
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

	private static String isoNow() {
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

	/** Type 0 自己（按 Credential），1 他人（按 UserID）；计数从好友、消息、行程、赞与余额算出，Expoture 等无来源的为 0；未提交身份证的 CardNo 为空 */
	private String getUserInfo(Document r) {
		JSONObject me = user(r);
		if (me == null)
			return reply(431, "请先登录", "");
		JSONObject u = "1".equals(r.valueOf("//ReqGetUserInfo/Type")) ? users.get(r.valueOf("//ReqGetUserInfo/UserID")) : me;
		if (u == null)
			return reply(300, "用户不存在", "");
		String uid = u.getString("UID");
		int friendNum = 0, messageNum = 0;
		for (JSONObject f : friends)
			if ("2".equals(f.getString("Status")) && (uid.equals(f.getString("HostID")) || uid.equals(f.getString("FriendsID"))))
				friendNum++;
		for (JSONObject c : chats)
			if (uid.equals(c.getString("ReceiverID")) && "0".equals(c.getString("Status")))
				messageNum++;
		String vehicleName = "";
		for (JSONObject v : vehicleTypes)
			if (v.getString("VTID").equals(u.getString("_vehicleType")))
				vehicleName = v.getString("VehicleName");
		String[][] fields = { { "NickName", "NickName" }, { "UserAvatar", "UserAvatar" }, { "Gender", "Gender" }, { "Age", "Age" },
				{ "Description", "Description" }, { "TelNo", "TelNo" }, { "UserType", "UserType" }, { "RegionID", "RegionID" },
				{ "DetectRange", "DetectRange" }, { "CStatus", "_cstatus" }, { "LStatus", "driverStatus" }, { "VehicleTypeID", "_vehicleType" },
				{ "RealName", "_realName" }, { "CardNo", "_cardNo" }, { "CardImgFront", "_cardImgFront" }, { "CardImgBack", "_cardImgBack" },
				{ "LisencePlate", "_lisencePlate" }, { "VehicleColor", "_vehicleColor" }, { "VehicleImge1", "_vehicleImg1" },
				{ "VehicleImge2", "_vehicleImg2" }, { "HomeAddress", "_homeAddress" }, { "HomeLatitude", "_homeLatitude" },
				{ "HomeLongitude", "_homeLongitude" }, { "CompanyAddress", "_companyAddress" }, { "CompanyLatitude", "_companyLatitude" },
				{ "CompanyLongitude", "_companyLongitude" }, { "RoutineAddress", "_routineAddress" }, { "RoutineLatitude", "_routineLatitude" },
				{ "RoutineLongitude", "_routineLongitude" }, { "InitialTime", "CreateTime" } };
		StringBuilder info = new StringBuilder();
		for (String[] f : fields)
			if (u.getString(f[1]) != null)
				info.append(el(f[0], u.getString(f[1])));
		info.append(el("VIID", u.getString("_lisencePlate") == null ? "" : uid)).append(el("VehicleName", vehicleName));
		if (u.getString("_cardNo") == null)
			info.append(el("CardNo", ""));
		info.append(el("FriendNum", String.valueOf(friendNum))).append(el("MessageNum", String.valueOf(messageNum)));
		int routeNum = 0, rideDistance = 0;
		for (JSONObject t : tasks.values())
			if (uid.equals(t.getString("PosterID")) || !responsesOf(t.getString("TRID"), uid).isEmpty()) {
				routeNum++;
				rideDistance += "2".equals(t.getString("Status")) ? t.getIntValue("Distance") : 0;
			}
		info.append(el("RouteNum", String.valueOf(routeNum))).append(el("CommendNum", commendNum(u))).append(el("CurrencyAmount", balance(u)));
		info.append(el("RideDistance", String.valueOf(rideDistance)));
		for (String k : new String[] { "Expoture", "Effeciency", "Hotfigure", "MedalNum" })
			info.append(el(k, "0"));
		return reply(200, "请求成功", tag("RspGetUserInfo", tag("V_UserInfo", info.toString())));
	}

	private String changeUserInfo(Document r) {
		JSONObject u = user(r);
		if (u == null)
			return reply(431, "请先登录", "");
		for (String k : new String[] { "UserType", "RegionID", "NickName", "Gender", "Age", "TelNo", "DetectRange", "Description" })
			u.put(k, r.valueOf("//ReqChangeUserInfo/" + k));
		return reply(200, "修改成功", "");
	}

	/** 自己收到的待回应邀请为 Status 1（Host 为申请人），其余以自己为 Host；自己发出未回应的为 Status 0 */
	private String getFriendsList(Document r) {
		JSONObject u = user(r);
		if (u == null)
			return reply(431, "请先登录", "");
		String uid = u.getString("UID");
		StringBuilder list = new StringBuilder();
		for (JSONObject f : friends) {
			boolean host = uid.equals(f.getString("HostID"));
			if (!host && !uid.equals(f.getString("FriendsID")))
				continue;
			String status = f.getString("Status");
			boolean invited = "1".equals(status) && !host;
			JSONObject h = users.get(invited || host ? f.getString("HostID") : f.getString("FriendsID"));
			JSONObject o = users.get(invited || host ? f.getString("FriendsID") : f.getString("HostID"));
			list.append(tag("V_Friends", el("FID", f.getString("FID")) + el("HostID", h.getString("UID")) + el("HostName", h.getString("NickName"))
					+ el("HostAvatar", h.getString("UserAvatar")) + el("HostGender", h.getString("Gender")) + el("HostDes", h.getString("Description"))
					+ el("FriendsID", o.getString("UID")) + el("FriendsName", o.getString("NickName")) + el("FriendsAvatar", o.getString("UserAvatar"))
					+ el("FriendsGender", o.getString("Gender")) + el("FriendsDes", o.getString("Description")) + el("Message", f.getString("Message"))
					+ el("ApplyTime", f.getString("ApplyTime")) + el("RespondTime", f.getString("RespondTime"))
					+ el("Status", "1".equals(status) && host ? "0" : status)));
		}
		return reply(200, "请求成功", tag("RspGetFriendsList", tag("ArrayOfV_Friends", list.toString())));
	}

	/** ActionType 1 申请加好友（对方收到一条社区消息），2 删除好友 */
	private String sendFriendApply(Document r) {
		JSONObject u = user(r);
		if (u == null)
			return reply(431, "请先登录", "");
		String uid = u.getString("UID"), target = r.valueOf("//ReqSendFriendApply/TargetID");
		JSONObject f = friendship(uid, target);
		if ("2".equals(r.valueOf("//ReqSendFriendApply/ActionType"))) {
			if (f == null || !"2".equals(f.getString("Status")))
				return reply(300, "对方不是您的好友", "");
			friends.remove(f);
			return reply(200, "删除成功", "");
		}
		if (!users.containsKey(target) || uid.equals(target))
			return reply(300, "用户不存在", "");
		if (f != null && "2".equals(f.getString("Status")))
			return reply(300, "你们已经是好友了", "");
		if (f != null && "1".equals(f.getString("Status")))
			return reply(300, "已发送过好友申请，请等待回应", "");
		friends.remove(f);
		f = new JSONObject(true);
		f.put("FID", String.valueOf(++lastId));
		f.put("HostID", uid);
		f.put("FriendsID", target);
		f.put("Message", r.valueOf("//ReqSendFriendApply/Description"));
		f.put("ApplyTime", now());
		f.put("RespondTime", "");
		f.put("Status", "1");
		friends.add(f);
		sysMsg(target, "2", u.getString("NickName") + " 请求加您为好友", u.getString("UserAvatar"));
		return reply(200, "好友申请已发送", "");
	}

	/** MsgResult 1 同意，2 拒绝；只有被邀请人能回应 */
	private String respondFriendApply(Document r) {
		JSONObject u = user(r);
		if (u == null)
			return reply(431, "请先登录", "");
		for (JSONObject f : friends)
			if (f.getString("FID").equals(r.valueOf("//ReqRespondFriendApply/FID")) && "1".equals(f.getString("Status"))
					&& u.getString("UID").equals(f.getString("FriendsID"))) {
				boolean agree = "1".equals(r.valueOf("//ReqRespondFriendApply/MsgResult"));
				f.put("Status", agree ? "2" : "3");
				f.put("RespondTime", now());
				return reply(200, agree ? "已添加好友" : "已拒绝", "");
			}
		return reply(300, "好友申请不存在", "");
	}

	private String sendChatMsg(Document r) {
		JSONObject u = user(r);
		if (u == null)
			return reply(431, "请先登录", "");
		String p = "//ReqSendChatMsg/";
		if (!users.containsKey(r.valueOf(p + "ReceiverID")))
			return reply(300, "用户不存在", "");
		JSONObject c = new JSONObject(true);
		c.put("CMID", String.valueOf(++lastId));
		c.put("SenderID", u.getString("UID"));
		c.put("ReceiverID", r.valueOf(p + "ReceiverID"));
		c.put("MsgType", r.valueOf(p + "MsgType"));
		c.put("MsgContent", r.valueOf(p + "MsgContent"));
		c.put("SendTime", now());
		c.put("RecordMilis", r.valueOf(p + "RecordMilis"));
		c.put("Status", "0");
		chats.add(c);
		return reply(200, "发送成功", tag("RspSendChatMsg", el("SendTime", c.getString("SendTime"))));
	}

	/** TargetID 发给自己的未读消息，答出后记为已读 */
	private String getUnreadChatMsgList(Document r) {
		JSONObject u = user(r);
		if (u == null)
			return reply(431, "请先登录", "");
		StringBuilder list = new StringBuilder();
		for (JSONObject c : chats)
			if (u.getString("UID").equals(c.getString("ReceiverID")) && c.getString("SenderID").equals(r.valueOf("//ReqGetUnreadChatMsgList/TargetID"))
					&& "0".equals(c.getString("Status"))) {
				StringBuilder item = new StringBuilder();
				for (Map.Entry<String, Object> e : c.entrySet())
					item.append(el(e.getKey(), String.valueOf(e.getValue())));
				list.append(tag("V_ChatMsgs", item.toString()));
				c.put("Status", "1");
			}
		return reply(200, "请求成功", tag("RspGetUnreadChatMsgList", tag("ArrayOfV_ChatMsgs", list.toString())));
	}

	/** 每个发信人一项：未读条数与最后一条未读消息 */
	private String getUnreadChatMsgInfo(Document r) {
		JSONObject u = user(r);
		if (u == null)
			return reply(431, "请先登录", "");
		Map<String, Integer> unread = new LinkedHashMap<String, Integer>();
		Map<String, JSONObject> last = new HashMap<String, JSONObject>();
		for (JSONObject c : chats)
			if (u.getString("UID").equals(c.getString("ReceiverID")) && "0".equals(c.getString("Status"))) {
				String sender = c.getString("SenderID");
				unread.put(sender, unread.containsKey(sender) ? unread.get(sender) + 1 : 1);
				last.put(sender, c);
			}
		StringBuilder list = new StringBuilder();
		for (Map.Entry<String, Integer> e : unread.entrySet()) {
			JSONObject s = users.get(e.getKey()), c = last.get(e.getKey());
			list.append(tag("V_ChatMsgInfo", el("SenderID", e.getKey()) + el("SenderAvatar", s.getString("UserAvatar"))
					+ el("SenderNickName", s.getString("NickName")) + el("UnreadMsgNum", String.valueOf(e.getValue()))
					+ el("LastMsgType", c.getString("MsgType")) + el("LastMsgContent", c.getString("MsgContent"))
					+ el("LastMsgSendTime", c.getString("SendTime")) + el("Status", "0")));
		}
		return reply(200, "请求成功", tag("RspGetUnreadChatMsgInfo", tag("ArrayOfV_ChatMsgInfo", list.toString())));
	}

	/** MsgType 0 为全部，其他只答该类型；新的在前 */
	private String getSysMsgList(Document r) {
		JSONObject u = user(r);
		if (u == null)
			return reply(431, "请先登录", "");
		String type = r.valueOf("//ReqGetSysMsgList/MsgType");
		StringBuilder list = new StringBuilder();
		for (JSONObject m : sysMsgs)
			if (u.getString("UID").equals(m.getString("_uid")) && ("0".equals(type) || type.equals(m.getString("MsgType"))))
				list.insert(0, tag("V_SysMsg", el("MsgType", m.getString("MsgType")) + el("Description", m.getString("Description"))
						+ el("PosterAvatar", m.getString("PosterAvatar"))));
		return reply(200, "请求成功", tag("RspGetSysMsgList", tag("ArrayOfV_SysMsg", list.toString())));
	}

	private void sysMsg(String uid, String type, String description, String avatar) {
		JSONObject m = new JSONObject(true);
		m.put("_uid", uid);
		m.put("MsgType", type);
		m.put("Description", description);
		m.put("PosterAvatar", avatar);
		sysMsgs.add(m);
	}

	/** Base64 的 JPEG 头像存为文件 */
	private String changeUserAvatar(Document r) {
		JSONObject u = user(r);
		if (u == null)
			return reply(431, "请先登录", "");
		String url = image(u, "avatar" + (++lastId), r.valueOf("//ReqChangeUserAvatar/Avatar"));
		if (url.isEmpty())
			return reply(300, "图片不正确", "");
		u.put("UserAvatar", url);
		return reply(200, "修改成功", "");
	}

	/** AddressFlag 1 家，2 公司，3 常用地址 */
	private String changeUserAddress(Document r) {
		JSONObject u = user(r);
		String p = "//ReqChangeUserAddress/", flag = r.valueOf(p + "AddressFlag");
		String slot = "1".equals(flag) ? "_home" : "2".equals(flag) ? "_company" : "3".equals(flag) ? "_routine" : null;
		if (u == null)
			return reply(431, "请先登录", "");
		if (slot == null)
			return reply(300, "地址类型不正确", "");
		u.put(slot + "Address", r.valueOf(p + "AddressDescription"));
		u.put(slot + "Latitude", r.valueOf(p + "Latitude"));
		u.put(slot + "Longitude", r.valueOf(p + "Longitude"));
		return reply(200, "修改成功", "");
	}

	/** 与 JSON 接口的 checkUpdate 同一个发布：版本名、下载地址 */
	private String checkUpdate(Document r) {
		String version = json.release.getString("appVersion");
		if (version == null)
			return reply(200, "没有新版本", "");
		return reply(200, "请求成功", tag("Version", el("ClientType", "android") + el("VersionNum", version)
				+ el("VersionUrl", json.fileUrl("ddride" + version + ".apk")) + el("IsEnfroce", "0")));
	}

	/** 两人之间的好友关系，不论谁申请 */
	private JSONObject friendship(String a, String b) {
		for (JSONObject f : friends)
			if (a.equals(f.getString("HostID")) && b.equals(f.getString("FriendsID")) || b.equals(f.getString("HostID")) && a.equals(f.getString("FriendsID")))
				return f;
		return null;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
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
