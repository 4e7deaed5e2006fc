/*
 * Builds the XML request texts that the app sends to its server, with one static method per remote
 * operation and each returning a complete document as a String. Every method concatenates the same
 * envelope: a Handshake with map version, session id and credential, a Header whose TargetUri
 * names the operation, and a Body holding that operation's fields. Most methods read the
 * credential from UserInfo.sharedUserInfo() at call time, so a request built before that field is
 * set carries whatever it holds at that moment. Free-text fields pass through escape, while
 * identifiers, codes, amounts and coordinates are concatenated exactly as given. Nothing here
 * sends a request; several methods also pass the finished text to Logs.logE before returning it.
 */
package com.dradevik.dddc.utils;

import cn.jpush.android.api.JPushInterface;

import com.dradevik.dddc.application.Constants;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.vo.UserInfo;

/*
 * 拼装各接口的请求XML
 */
public class XmlUtil {
	/**
	 * Encodes the five characters XML reserves (&, <, >, " and ') so free text cannot close or
	 * open an element. For example, "a<b & c" becomes "a&lt;b &amp; c". Only the fields that call
	 * this are protected; every other value is inserted exactly as the caller passes it.
	 */
	private static String escape(String value) {
		// A null input yields null, and Java string concatenation then writes the four letters
		// "null" into the element. Any unescaped null argument elsewhere in this class is written
		// the same way.
		if (value == null) {
			return null;
		}
		// The builder starts at the input length and grows as replacements lengthen the text;
		// "a&b" (3 chars) becomes "a&amp;b" (7 chars).
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Each input char is read once and its replacement is never scanned again, so "&"
			// becomes "&amp;" and not "&amp;amp;". Calling escape a second time on output that is
			// already escaped would encode the ampersands again.
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				// Every other character, including non-ASCII text such as Chinese names, is copied
				// unchanged.
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	//附近任务
	public static String getNearbyTastlist(String lan, String lon){
		// Reads nothing from UserInfo: Credential is empty and the target is {DDDomain-a}. The
		// caller's lan goes into Latitude and lon into Longitude, even though Longitude is written
		// first; swapping the arguments would swap the coordinates. Type and Order are sent as 0
		// and Backup is empty.
		String s="<Request>"+
				"<Handshake>"+
				"<MapVersion>3.0</MapVersion>"+//跟xml有关，不用传
				"<SessionId>08796946</SessionId>"+//每次访问地址是不变的，不用传
				"<Credential>"+""+"</Credential>"+
				"</Handshake>"+
				"<Header>"+
				"<TargetUri>map://{DDDomain-a}/GetNearbyTaskList</TargetUri>"+//地址，不用传
				"</Header>"+
				"<Body>"+
				"<ReqGetNearbyTaskList>"+
				"<Type>0</Type>"+
				"<Longitude>"+lon+"</Longitude>"+
				"<Latitude>"+lan+"</Latitude>"+
				"<Order>0</Order>"+
				"<Backup></Backup>"+
				"</ReqGetNearbyTaskList>"+
				"</Body>"+
				"</Request>";
		return s;
	}
	
	//获取行程详情
	public static String getTaskRouteDetail(String trid){
		// The credential is read from UserInfo.sharedUserInfo() on each call. trid is placed as-is
		// into TRID, so a null trid is written as the text "null".
		String s="<Request>"+
				"<Handshake>"+
				"<MapVersion>3.0</MapVersion>"+//跟xml有关，不用传
				"<SessionId>08796946</SessionId>"+//每次访问地址是不变的，不用传
				"<Credential>"+UserInfo.sharedUserInfo().credential+"</Credential>"+
				"</Handshake>"+
				"<Header>"+
				"<TargetUri>map://{DDDomain}/GetTaskRouteDetail</TargetUri>"+//地址，不用传
				"</Header>"+
				"<Body>"+
				"<ReqGetTaskRouteDetail>"+
				"<TRID>"+trid+"</TRID>"+
				"</ReqGetTaskRouteDetail>"+
				"</Body>"+
				"</Request>";
		return s;
	}
	//获取任务参与者列表
		public static String getTaskResponseList(String trid){
			// Uses the same envelope as getTaskRouteDetail with the same TRID, plus the literals
			// Order 0 and Backup 1; only trid varies between calls.
			String s="<Request>"+
					"<Handshake>"+
					"<MapVersion>3.0</MapVersion>"+//跟xml有关，不用传
					"<SessionId>08796946</SessionId>"+//每次访问地址是不变的，不用传
					"<Credential>"+UserInfo.sharedUserInfo().credential+"</Credential>"+
					"</Handshake>"+
					"<Header>"+
					"<TargetUri>map://{DDDomain}/GetTaskResponseList</TargetUri>"+//地址，不用传
					"</Header>"+
					"<Body>"+
					"<ReqGetTaskResponseList>"+
					"<TRID>"+trid+"</TRID>"+
					"<Order>0</Order>"+
					"<Backup>1</Backup>"+
					"</ReqGetTaskResponseList>"+
					"</Body>"+
					"</Request>";
			return s;
		}
		public static String getSysMsgList(String msgType){
			// msgType is written into MsgType without escaping, and nothing here checks its form.
			String s="<Request>"+
					"<Handshake>"+
					"<MapVersion>3.0</MapVersion>"+//跟xml有关，不用传
					"<SessionId>08796946</SessionId>"+//每次访问地址是不变的，不用传
					"<Credential>"+UserInfo.sharedUserInfo().credential+"</Credential>"+
					"</Handshake>"+
					"<Header>"+
					"<TargetUri>map://{DDDomain}/GetSysMsgList</TargetUri>"+//地址，不用传
					"</Header>"+
					"<Body>"+
					"<ReqGetSysMsgList>"+
					"<MsgType>"+msgType+"</MsgType>"+
					"</ReqGetSysMsgList>"+
					"</Body>"+
					"</Request>";
			return s;
		}
		
		public static String getFriendsList(String actionType){
			// actionType is concatenated unchanged, and the credential comes from the shared
			// UserInfo instance.
			String s="<Request>"+
					"<Handshake>"+
					"<MapVersion>3.0</MapVersion>"+//跟xml有关，不用传
					"<SessionId>08796946</SessionId>"+//每次访问地址是不变的，不用传
					"<Credential>"+UserInfo.sharedUserInfo().credential+"</Credential>"+
					"</Handshake>"+
					"<Header>"+
					"<TargetUri>map://{DDDomain}/GetFriendsList</TargetUri>"+//地址，不用传
					"</Header>"+
					"<Body>"+
					"<ReqGetFriendList>"+
					"<ActionType>"+actionType+"</ActionType>"+
					"</ReqGetFriendList>"+
					"</Body>"+
					"</Request>";
			return s;
		
	}
		/**
		 * 添加好友
		 * @param actionType
		 * @param targetId
		 * @param description
		 * @return
		 */
		public static String sendFriendApply(String actionType,String targetId,String description){
			// Only description goes through escape, because it is the one free-text field;
			// actionType and targetId are inserted raw. For description "hi <3" the element
			// becomes <Description>hi &lt;3</Description>.
			String s="<Request>"+
					"<Handshake>"+
					"<MapVersion>3.0</MapVersion>"+//跟xml有关，不用传
					"<SessionId>08796946</SessionId>"+//每次访问地址是不变的，不用传
					"<Credential>"+UserInfo.sharedUserInfo().credential+"</Credential>"+
					"</Handshake>"+
					"<Header>"+
					"<TargetUri>map://{DDDomain}/SendFriendApply</TargetUri>"+//地址，不用传
					"</Header>"+
					"<Body>"+
					"<ReqSendFriendApply>"+
					"<ActionType>"+actionType+"</ActionType>"+
					"<TargetID>"+targetId+"</TargetID>"+
					"<Description>"+escape(description)+"</Description>"+
					"</ReqSendFriendApply>"+
					"</Body>"+
					"</Request>";
			return s;
		}
		
		/**
		 * 回应好友申请
		 * @param fid
		 * @param msgResult
		 * @return
		 */
		public static String respondFriendApply(String fid,String msgResult){
			// fid and msgResult are both inserted without escaping. The body carries no other
			// fields.
			String s="<Request>"+
					"<Handshake>"+
					"<MapVersion>3.0</MapVersion>"+//跟xml有关，不用传
					"<SessionId>08796946</SessionId>"+//每次访问地址是不变的，不用传
					"<Credential>"+UserInfo.sharedUserInfo().credential+"</Credential>"+
					"</Handshake>"+
					"<Header>"+
					"<TargetUri>map://{DDDomain}/RespondFriendApply</TargetUri>"+//地址，不用传
					"</Header>"+
					"<Body>"+
					"<ReqRespondFriendApply>"+
					"<FID>"+fid+"</FID>"+
					"<MsgResult>"+msgResult+"</MsgResult>"+
					"</ReqRespondFriendApply>"+
					"</Body>"+
					"</Request>";
			
			return s;
		}
		/**
		 * 撤销任务
		 * @param trid
		 * @return
		 */
		public static String cancelTask(String trid){
			// The trid argument fills a RouteID element rather than the TRID used by the other
			// task methods, and Comment is always sent empty.
			String s="<Request>"+
					"<Handshake>"+
					"<MapVersion>3.0</MapVersion>"+//跟xml有关，不用传
					"<SessionId>08796946</SessionId>"+//每次访问地址是不变的，不用传
					"<Credential>"+UserInfo.sharedUserInfo().credential+"</Credential>"+
					"</Handshake>"+
					"<Header>"+
					"<TargetUri>map://{DDDomain}/CancelTask</TargetUri>"+//地址，不用传
					"</Header>"+
					"<Body>"+
					"<ReqCancelTask>"+
					"<RouteID>"+trid+"</RouteID>"+
					"<Comment></Comment>"+
					"</ReqCancelTask>"+
					"</Body>"+
					"</Request>";
			return s;
		}
		/**
		 * 加入行程
		 * @param taskid
		 * @return
		 */
		public static String replyTaskRoute(String taskid,double lan,double lon,String toa,String userType,String status){
			// lan and lon are doubles, so Java formats them with Double.toString: 30.25 becomes
			// "30.25", but a magnitude below 0.001, such as 0.0005, becomes "5.0E-4", and NaN
			// becomes "NaN". As in getNearbyTastlist, lan feeds Latitude and lon feeds Longitude.
			// toa, userType and status are inserted raw.
			String s="<Request>"+
					"<Handshake>"+
					"<MapVersion>3.0</MapVersion>"+//跟xml有关，不用传
					"<SessionId>08796946</SessionId>"+//每次访问地址是不变的，不用传
					"<Credential>"+UserInfo.sharedUserInfo().credential+"</Credential>"+
					"</Handshake>"+
					"<Header>"+
					"<TargetUri>map://{DDDomain}/ReplyTaskRoute</TargetUri>"+//地址，不用传
					"</Header>"+
					"<Body>"+
					"<ReqReplyTaskRoute>"+
					"<TaskRouteID>"+taskid+"</TaskRouteID>"+
					"<ReplierType>"+userType+"</ReplierType>"+
					"<TOA>"+toa+"</TOA>"+
					"<Longitude>"+lon+"</Longitude>"+
					"<Latitude>"+lan+"</Latitude>"+
					"<Status>"+status+"</Status>"+
					"</ReqReplyTaskRoute>"+
					"</Body>"+
					"</Request>";
			return s;
		}
		/**
		 * 实名认证 注册
		 * @param uid
		 * @param actionTYpe
		 * @param cardType
		 * @param cardNo
		 * @param cardImgFront
		 * @param cardImgBack
		 * @param realName
		 * @return
		 */
		public static String postUserIDEValidation(String uid,String actionTYpe,String cardType,String cardNo,String cardImgFront,String cardImgBack,String realName){
			// This is the registration variant: Credential is empty and the target is
			// {DDDomain-a}, unlike postUserIDEValidationSetting, which sends the stored credential
			// to {DDDomain}. cardNo and realName are escaped. The two image values are inserted as
			// given, so any & or < in them reaches the document unencoded.
			String s="<Request>"+
					"<Handshake>"+
					"<MapVersion>3.0</MapVersion>"+//跟xml有关，不用传
					"<SessionId>08796946</SessionId>"+//每次访问地址是不变的，不用传
					"<Credential>"+""+"</Credential>"+
					"</Handshake>"+
					"<Header>"+
					"<TargetUri>map://{DDDomain-a}/PostUserIDEValidation</TargetUri>"+//地址，不用传
					"</Header>"+
					"<Body>"+
					"<ReqPostUserIDEValidation>"+
					"<ActionType>"+actionTYpe+"</ActionType>"+
					"<UserID>"+uid+"</UserID>"+//userId文本
					"<CardType>"+cardType+"</CardType>"+
					"<CardNo>"+escape(cardNo)+"</CardNo>"+//身份证号
					"<RealName>"+escape(realName)+"</RealName>"+//姓名
					"<CardImgFront>"+cardImgFront+"</CardImgFront>"+
					"<CardImgBack>"+cardImgBack+"</CardImgBack>"+
					"</ReqPostUserIDEValidation>"+
					"</Body>"+
					"</Request>";
			return s;
		}
		/**
		 * 设置页
		 */
		public static String postUserIDEValidationSetting(String uid,String actionTYpe,String cardType,String cardNo,String cardImgFront,String cardImgBack,String realName){
			// The body is identical to postUserIDEValidation; only the Credential and the
			// TargetUri domain differ. A change to the body fields therefore has to be made in
			// both methods to keep them in step.
			String s="<Request>"+
					"<Handshake>"+
					"<MapVersion>3.0</MapVersion>"+//跟xml有关，不用传
					"<SessionId>08796946</SessionId>"+//每次访问地址是不变的，不用传
					"<Credential>"+UserInfo.sharedUserInfo().credential+"</Credential>"+
					"</Handshake>"+
					"<Header>"+
					"<TargetUri>map://{DDDomain}/PostUserIDEValidation</TargetUri>"+//地址，不用传
					"</Header>"+
					"<Body>"+
					"<ReqPostUserIDEValidation>"+
					"<ActionType>"+actionTYpe+"</ActionType>"+
					"<UserID>"+uid+"</UserID>"+//userId文本
					"<CardType>"+cardType+"</CardType>"+
					"<CardNo>"+escape(cardNo)+"</CardNo>"+//身份证号
					"<RealName>"+escape(realName)+"</RealName>"+//姓名
					"<CardImgFront>"+cardImgFront+"</CardImgFront>"+
					"<CardImgBack>"+cardImgBack+"</CardImgBack>"+
					"</ReqPostUserIDEValidation>"+
					"</Body>"+
					"</Request>";
			return s;
		}
		/**
		 * 车辆验证 注册
		 * @param uid
		 * @param actionTYpe
		 * @param viid
		 * @param lisencePlate
		 * @param vehicleType
		 * @param vehicleSubType
		 * @param vehicleColor
		 * @param vehicleImge1
		 * @param vehicleImge2
		 * @param description
		 * @return
		 */
		public static String postVehicleInfo(String uid,String actionTYpe,String viid,String lisencePlate,String vehicleType,String vehicleSubType,String vehicleColor,String vehicleImge1,String vehicleImge2,String description){
			// This is the registration variant with an empty Credential. lisencePlate and
			// description are escaped; the type, sub-type, colour and the two image values are
			// inserted raw.
			String s="<Request>"+
					"<Handshake>"+
					"<MapVersion>3.0</MapVersion>"+//跟xml有关，不用传
					"<SessionId>08796946</SessionId>"+//每次访问地址是不变的，不用传
					"<Credential>"+""+"</Credential>"+
					"</Handshake>"+
					"<Header>"+
					"<TargetUri>map://{DDDomain-a}/PostVehicleInfo</TargetUri>"+//地址，不用传
					"</Header>"+
					"<Body>"+
					"<ReqPostVehicleInfo>"+
					"<ActionType>"+actionTYpe+"</ActionType>"+
					"<VIID>"+viid+"</VIID>"+//车id
					"<UserID>"+uid+"</UserID>"+//车主id
					"<LisencePlate>"+escape(lisencePlate)+"</LisencePlate>"+//车牌
					"<VehicleType>"+vehicleType+"</VehicleType>"+//车类型（大类）
					"<VehicleSubType>"+vehicleSubType+"</VehicleSubType>"+//车类型（小类）
					"<VehicleColor>"+vehicleColor+"</VehicleColor>"+//车颜色
					"<VehicleImge1>"+vehicleImge1+"</VehicleImge1>"+//照片
					"<VehicleImge2>"+vehicleImge2+"</VehicleImge2>"+
					"<Description>"+escape(description)+"</Description>"+
					"</ReqPostVehicleInfo>"+
					"</Body>"+
					"</Request>";
			return s;
		}
		/**
		 * 车辆验证 设置
		 * @param uid
		 * @param actionTYpe
		 * @param viid
		 * @param licensePlate
		 * @param vehicleType
		 * @param vehicleSubType
		 * @param vehicleColor
		 * @return
		 */
		public static String postVehicleInfoSetting(String uid,String actionTYpe,String viid,String licensePlate,String vehicleType,String vehicleSubType,String vehicleColor){
			// This is the settings variant. It sends the stored credential but still targets
			// {DDDomain-a`}, writes the plate into an element named LicensePlate where
			// postVehicleInfo uses LisencePlate, and always sends both images and Description
			// empty.
			String s="<Request>"+
					"<Handshake>"+
					"<MapVersion>3.0</MapVersion>"+//跟xml有关，不用传
					"<SessionId>08796946</SessionId>"+//每次访问地址是不变的，不用传
					"<Credential>"+UserInfo.sharedUserInfo().credential+"</Credential>"+
					"</Handshake>"+
					"<Header>"+
					"<TargetUri>map://{DDDomain-a}/PostVehicleInfo</TargetUri>"+//地址，不用传
					"</Header>"+
					"<Body>"+
					"<ReqPostVehicleInfo>"+
					"<ActionType>"+actionTYpe+"</ActionType>"+
					"<VIID>"+viid+"</VIID>"+//车id
					"<UserID>"+uid+"</UserID>"+//车主id
					"<LicensePlate>"+escape(licensePlate)+"</LicensePlate>"+//车牌
					"<VehicleType>"+vehicleType+"</VehicleType>"+//车类型（大类）
					"<VehicleSubType>"+vehicleSubType+"</VehicleSubType>"+//车类型（小类）
					"<VehicleColor>"+vehicleColor+"</VehicleColor>"+//车颜色
					"<VehicleImge1></VehicleImge1>"+//照片
					"<VehicleImge2></VehicleImge2>"+
					"<Description></Description>"+
					"</ReqPostVehicleInfo>"+
					"</Body>"+
					"</Request>";
			return s;
		}
		/**
		 * 车类型列表
		 * @param listType
		 * @param targetId
		 * @return
		 */
		public static String getVehicleTypeList(String listType,String targetId){
			// Reads no login state: Credential is empty and neither argument is escaped.
			String s="<Request>"+
					"<Handshake>"+
					"<MapVersion>3.0</MapVersion>"+//跟xml有关，不用传
					"<SessionId>08796946</SessionId>"+//每次访问地址是不变的，不用传
					"<Credential>"+""+"</Credential>"+
					"</Handshake>"+
					"<Header>"+
					"<TargetUri>map://{DDDomain-a}/GetVehicleTypeList</TargetUri>"+//地址，不用传
					"</Header>"+
					"<Body>"+
					"<ReqGetVehicleTypeList>"+
					"<ListType>"+listType+"</ListType>"+
					"<TargetID>"+targetId+"</TargetID>"+//车id
					"</ReqGetVehicleTypeList>"+
					"</Body>"+
					"</Request>";
			return s;
		}
		public static String replyTaskResponse(String taskid,String taskResId,String status){
			// The three identifiers go in unchanged, and the credential is read from UserInfo at
			// call time.
			String s="<Request>"+
					"<Handshake>"+
					"<MapVersion>3.0</MapVersion>"+//跟xml有关，不用传
					"<SessionId>08796946</SessionId>"+//每次访问地址是不变的，不用传
					"<Credential>"+UserInfo.sharedUserInfo().credential+"</Credential>"+
					"</Handshake>"+
					"<Header>"+
					"<TargetUri>map://{DDDomain}/ReplyTaskResponse</TargetUri>"+//地址，不用传
					"</Header>"+
					"<Body>"+
					"<ReqReplyTaskResponse>"+
					"<TaskRouteID>"+taskid+"</TaskRouteID>"+
					"<TaskResponseID>"+taskResId+"</TaskResponseID>"+
					"<Status>"+status+"</Status>"+
					"</ReqReplyTaskResponse>"+
					"</Body>"+
					"</Request>";
			return s;
		}
		public static String postTaskTradeStep(String trid,String step){
			// The Header here also carries an empty OutBandInfo element after TargetUri, and trid
			// is written into TRTRID.
			String s="<Request>"+
					"<Handshake>"+
					"<MapVersion>3.0</MapVersion>"+//跟xml有关，不用传
					"<SessionId>08796946</SessionId>"+//每次访问地址是不变的，不用传
					"<Credential>"+UserInfo.sharedUserInfo().credential+"</Credential>"+
					"</Handshake>"+
					"<Header><TargetUri>map://{DDDomain}/PostTaskTradeStep</TargetUri><OutBandInfo></OutBandInfo></Header>"+
					"<Body>"+
					"<ReqPostTaskTradeStep>"+
					"<TRTRID>"+trid+"</TRTRID>"+
					"<Step>"+step+"</Step>"+
					"</ReqPostTaskTradeStep>"+
					"</Body>"+
					"</Request>";
			return s;
		}
		
	//检查更新
		
		public static String checkUpdate(String version){
			// Uses map version 1.0 and the {AuthSvc} target. Version and ClientType sit directly
			// under Body with no Req wrapper element, and version is concatenated as given.
			String s="<Request>"+
					"<Handshake>"+
					"<MapVersion>1.0</MapVersion>"+//跟xml有关，不用传
					"<SessionId>14550974</SessionId>"+//每次访问地址是不变的，不用传
					"<Credential>"+""+"</Credential>"+
					"</Handshake>"+
					"<Header>"+
					"<TargetUri>map://{AuthSvc}/CheckUpdate</TargetUri>"+//地址，不用传
					"</Header>"+
					"<Body>"+
					"<Version>"+version+"</Version>"+
					"<ClientType>android</ClientType>"+//不用改变
					"</Body>"+
					"</Request>";
			return s;
		}
		/**
		 * 获取商品列表
		 * @param page
		 * @return
		 * 
		 * */
		public static String getGoodsService(int page){
			// The int page is turned into decimal text by concatenation, so 2 becomes
			// <Page>2</Page>. This envelope puts Credential before the session element, spells
			// that element Sessionid and adds ClientType and ClientVersion to the Header.
			// CategoryID is empty and Order is 1.
			String s="<Request><Handshake><MapVersion>1.0</MapVersion>" +
					"<Credential>"+UserInfo.sharedUserInfo().credential+"</Credential>" +
					"<Sessionid>098765890900</Sessionid></Handshake><Header><TargetUri>map://{DDDomain}/GetCommodityList</TargetUri>"+
					"<ClientType>MOP</ClientType><ClientVersion>1.0</ClientVersion>"+
					"</Header><Body><ReqGetCommodityList><Page>"+page+"</Page><CategoryID></CategoryID><Order>1</Order></ReqGetCommodityList>"+
					"</Body></Request>";
			return s;
		}
		/**
		 * 支付
		 * */
		public static String pay(String type,String money,String id){
			// The whole request is built in one expression. type, money and id are inserted raw
			// and TradeNum is always 1. money is a String, so its decimal format is whatever the
			// caller produced.
			String s="<Request><Handshake><MapVersion>1.0</MapVersion>" +
					"<Credential>"+UserInfo.sharedUserInfo().credential+"</Credential>" +
					"<Sessionid>098765890900</Sessionid></Handshake><Header><TargetUri>map://{DDDomain}/Pay</TargetUri><ClientType>MOP</ClientType><ClientVersion>1.0</ClientVersion></Header><Body><ReqPay><ManipulateType>"+type+"</ManipulateType><CurrencyAmount>"+money+"</CurrencyAmount><CommodityID>"+id+"</CommodityID><TradeNum>1</TradeNum></ReqPay></Body></Request>";
			
			return s;
		}
		
		public static String  getGoodsDetail(String commodityID){
			// Unlike getGoodsService and pay, this method spells the element SessionId and puts no
			// ClientType in the Header.
			String s="<Request><Handshake><MapVersion>1.0</MapVersion>" +
					"<Credential>"+UserInfo.sharedUserInfo().credential+"</Credential>" +
					"<SessionId>098765890900</SessionId></Handshake>" +
					"<Header><TargetUri>map://{DDDomain}/GetCommodityDetail</TargetUri></Header>" +
					"<Body><ReqGetCommodityDetail><CommodityID>"+commodityID+"</CommodityID></ReqGetCommodityDetail></Body></Request>";
			return s;
		};
		
		
		/**
		 * The argument order is categoryID then page, but the body writes Page first. Passing the
		 * arguments swapped would put the category into Page.
		 */
		public static String getExchangeRecordList(String categoryID,String page){
			String s=
					"<Request><Handshake><MapVersion>1.0</MapVersion>"+
					"<Credential>"+UserInfo.sharedUserInfo().credential+"</Credential>"+
					"<SessionId>098765890900</SessionId>"+
					"</Handshake><Header><TargetUri>map://{DDDomain}/GetExchangeRecordList</TargetUri></Header>"+
					"<Body><ReqGetExchangeRecordList><Page>"+page+"</Page><CategoryID>"+categoryID+"</CategoryID></ReqGetExchangeRecordList></Body></Request>";
			
			return s;
		}
		
		public static String jpushUpload(String registId){
			// Targets {AuthSvc}/SendPushToken with map version 3.0 and places registId unescaped
			// in NativePushToken.
			String s="<Request><Handshake><MapVersion>3.0</MapVersion>"+
					"<SessionId>098765890900</SessionId>"+
					"<Credential>"+UserInfo.sharedUserInfo().credential+"</Credential>"+
					"</Handshake><Header><TargetUri>map://{AuthSvc}/SendPushToken</TargetUri></Header>"+
					"<Body><NativePushToken>"+registId+"</NativePushToken></Body></Request>";
			
			return s;
		}
		public static String changePwd(String old,String newpwd){
			// The user name is not a parameter; it is read from UserInfo.sharedUserInfo().telNo.
			// The user name and both passwords go through escape, so a password containing & or <
			// still yields well-formed XML.
			String s="<Request><Handshake><MapVersion>1.0</MapVersion><Credential>"+
					UserInfo.sharedUserInfo().credential+"</Credential><Sessionid>098765890900</Sessionid>" +
					"</Handshake><Header><TargetUri>map://{AuthSvc}/ChangePassword</TargetUri><ClientType>MOP</ClientType><ClientVersion>1.0</ClientVersion></Header>" +
					"<Body><UserName>"+escape(UserInfo.sharedUserInfo().telNo)+"</UserName><OldPassword>"+escape(old)+"</OldPassword><NewPassword>"+escape(newpwd)+"</NewPassword></Body></Request>";
			return s;
			
		};
		
		public static String getAccountTradeList(String man,String page){
			// The elements appear in the order Header, Body, Handshake, with a space after
			// <Request>. UAID comes from UserInfo's uaid field, and man and page are raw.
			String s="<Request> <Header><TargetUri>map://{DDDomain}/GetAccountTradeList</TargetUri></Header>"+
					"<Body><ReqGetAccountTradeList><Page>"+page+"</Page><ManipulateDirection>"+man+"</ManipulateDirection><UAID>"+UserInfo.sharedUserInfo().uaid+"</UAID></ReqGetAccountTradeList></Body>"+
					"<Handshake><Credential>"+UserInfo.sharedUserInfo().credential+"</Credential><MapVersion>3.0</MapVersion><SessionId>00590130</SessionId></Handshake>" +
					"</Request>";
			
			return s;
		}
		
		
		
		
		//登录
		public static String login(String userName, String password) {
			
			// Both log calls run before the request is built. Constants.JPUSH_ID is only logged,
			// never sent. getRegistrationID is called once for the second log line and again for
			// the JPushID element, and each call reads the value current at that moment.
			Tool.dingdingLog("Constants.JPUSH_ID-login-"+Constants.JPUSH_ID);
			Tool.dingdingLog("Constants.JPUSH_ID-login-"+JPushInterface.getRegistrationID(YztApplication.appContext));
			// The Handshake has no Credential element at all. The Device fields hold literal text
			// rather than values read from the phone, ConfigVersion is a fixed literal, and only
			// userName and password are escaped.
			String s = "<Request>" +
					"<Handshake>" +
					"<MapVersion>1.0</MapVersion>" +
					"<SessionId>14550974</SessionId>" +
					"</Handshake>" +
					"<Header>" +
					"<TargetUri>map://{AuthSvc}/Login</TargetUri>" +
					"</Header>" +
					"<Body>" +
					"<Device>" +
					"<Uben>uben</Uben>" +
					"<Umdn>udmn</Umdn>" +
					"<NativeModelId>NativeModelId</NativeModelId>" +
					"<NativeDeviceId>deviceId</NativeDeviceId>" +
					"<Imei>Imei</Imei>" +
					"</Device>" +
					"<SimCard>" +
					"<Imsi></Imsi>" +
					"<Iccid></Iccid>" +
					"<Carrier></Carrier>" +
					"</SimCard>" +
					"<Client>" +
					"<ClientType>MOP</ClientType>" +
					"<ClientVersion>1.0</ClientVersion>" +
					"<ClientId></ClientId>" +
					"</Client>" +
					"<Login>" +
					"<LoginTransactionId></LoginTransactionId>" +
					"<Domain>DDDomain</Domain>" +
					"<UserName>" + escape(userName) + "</UserName>" + //账号
					"<Password>" + escape(password) + "</Password>" + //密码
					"<JPushID>"+JPushInterface.getRegistrationID(YztApplication.appContext)+"</JPushID>" +
					"<DeviceType>Android</DeviceType>" +
					"<ConfigVersion>1256</ConfigVersion>" +
					"</Login>" +
					"</Body>" +
					"</Request>";
			
			return s;
		}

		//获取验证码
		public static String verification(String phone, String type) {   

			// Reads no login state: Credential is empty. phone and type are raw, and the finished
			// request is logged under the tag "sss" before it is returned.
			String s = "<Request>" +
					"<Handshake>" +
					"<MapVersion>1.0</MapVersion>" +
					"<SessionId>14550974</SessionId>" +
					"<Credential></Credential>" +
					"</Handshake>" +
					"<Header>" +
					"<TargetUri>map://{AuthSvc}/GetValidate</TargetUri>" +
					"</Header>" +
					"<Body>" +
					"<PhoneNum>" + phone + "</PhoneNum>" +
					"<ValidateType>" + type + "</ValidateType>" +
					"</Body>" +
					"</Request>";
			Logs.logE("sss", s);
			return s;
		}

		//判定验证码
		public static String isverification(String phone, String vernum, String type) {
			
			// Uses the same envelope as verification and carries the entered code in Code. None of
			// the three values is escaped.
			String s = "<Request>" +
					"<Handshake>" +
					"<MapVersion>1.0</MapVersion>" +
					"<SessionId>14550974</SessionId>" +
					"<Credential></Credential>" +
					"</Handshake>" +
					"<Header>" +
					"<TargetUri>map://{AuthSvc}/CheckValidate</TargetUri>" +
					"</Header>" +
					"<Body>" +
					"<PhoneNum>" + phone + "</PhoneNum>" +
					"<Code>" + vernum + "</Code>" +
					"<ValidateType>" + type + "</ValidateType>" +
					"</Body>" +
					"</Request>";
			Logs.logE("sss", s);
			return s;
		}


		//注册2
		public static String registernext(String phone, String name, String password, String gender,
										  String usertype, String uben, String udmn, String nativemodelid, String nativedeviceid, String imei) {
			// Escapes the three typed values: phone as UserName, password and nickname. gender,
			// user type and the five device values go in raw.
			String s = "<Request>" +
					"<Handshake>" +
					"<MapVersion>1.0</MapVersion>" +
					"<SessionId>14550974</SessionId>" +
					"<Credential></Credential>" +
					"</Handshake>" +
					"<Header>" +
					"<TargetUri>map://{AuthSvc}/Register</TargetUri>" +
					"</Header>" +
					"<Body>" +
					"<Register>" +
					"<UserName>" + escape(phone) + "</UserName>" + //电话号码
					"<Password>" + escape(password) + "</Password>" + //密码
					"<UserInfo>" +
					"<Gender>" + gender + "</Gender>" + //性别
					"<UserType>" + usertype + "</UserType>" + //用户类型
					"<NickName>" + escape(name) + "</NickName>" + //昵称
					"</UserInfo>" +
					"<Device>" +
					"<Uben>" + uben + "</Uben>" +
					"<Udmn>" + udmn + "</Udmn>" +
					"<NativeModelId>" + nativemodelid + "</NativeModelId>" +
					"<NativeDeviceId>" + nativedeviceid + "</NativeDeviceId>" +
					"<Imei>" + imei + "</Imei>" +
					"</Device>" +
					"</Register>" +
					"</Body>" +
					"</Request>";
			return s;
		}


		//发布任务
		public static String publicsh(String actiontype, String postertype,
									  String eventtype, String triptype, String distance, String startpos, String endpos,
									  String startlongitude, String startlatitude, String endlongitude, String endlatitude,
									  String tod, String tor, String seatnum, String ridefee, String description) {
			// Uses map version 3.0 together with the session value shared by this group of
			// methods. Only startpos, endpos and description are escaped; the coordinates, times,
			// seat count and fee are Strings inserted exactly as the caller formatted them. The
			// TOD closing tag is joined from two literals but produces the ordinary </TOD>.
			String s = "<Request>" +
					"<Handshake>" +
					"<MapVersion>3.0</MapVersion>" +
					"<SessionId>14550974</SessionId>" +
					"<Credential>" + UserInfo.sharedUserInfo().credential + "</Credential>" +
					"</Handshake>" +
					"<Header>" +
					"<TargetUri>map://{DDDomain}/PublishTask</TargetUri>" +
					"</Header>" +
					"<Body>" +
					"<ReqPublishTask>" +
					"<ActionType>" + actiontype + "</ActionType>" +
					"<PosterType>" + postertype + "</PosterType>" +
					"<EventType>" + eventtype + "</EventType>" +
					"<TripType>" + triptype + "</TripType>" +
					"<Distance>" + distance + "</Distance>" + //距离
					"<StartPos>" + escape(startpos) + "</StartPos>" + //出发地点
					"<EndPos>" + escape(endpos) + "</EndPos>" + //到达地点
					"<StartLongitude>" + startlongitude + "</StartLongitude>" + //出发地方经度
					"<StartLatitude>" + startlatitude + "</StartLatitude>" + //出发地纬度
					"<EndLongitude>" + endlongitude + "</EndLongitude>" + //目的地点经度
					"<EndLatitude>" + endlatitude + "</EndLatitude>" + //目的地纬度
					"<TOD>" + tod + "<" + "/TOD>" + //出发时间
					"<TOR>" + tor + "</TOR>" + //到达时间
					"<SeatNum>" + seatnum + "</SeatNum>" + //乘坐人数
					"<RideFee>" + ridefee + "</RideFee>" + //乘车费用
					"<Description>" + escape(description) + "</Description>" + //具体描述
					"</ReqPublishTask>" +
					"</Body>" +
					"</Request>";
			// Uses the one-argument form of Logs.logE, unlike the tagged calls in the neighbouring
			// methods.
			Logs.logE(s);
			return s;
		}


		//获取用户信息
		public static String personinfo(String type, String userid) {
			// type and userid choose whose information is requested; both are inserted raw.
			String s = "<Request>" +
					"<Handshake>" +
					"<MapVersion>1.0</MapVersion>" +
					"<SessionId>14550974</SessionId>" +
					"<Credential>" + UserInfo.sharedUserInfo().credential + "</Credential>" +
					"</Handshake>" +
					"<Header>" +
					"<TargetUri>map://{DDDomain}/GetUserInfo</TargetUri>" +
					"</Header>" +
					"<Body>" +
					"<ReqGetUserInfo>" +
					"<Type>" + type + "</Type>" +
					"<UserID>" + userid + "</UserID>" +
					"</ReqGetUserInfo>" +
					"</Body>" +
					"</Request>";
			Logs.logE("sss", s);
			return s;
		}


		//获取用户账户列表
		public static String ddb(String type) {
			String s = "<Request>" +
					"<Handshake>" +
					"<MapVersion>1.0</MapVersion>" +
					"<SessionId>14550974</SessionId>" +
					"<Credential>" + UserInfo.sharedUserInfo().credential + "</Credential>" +
					"</Handshake>" +
					"<Header>" +
					"<TargetUri>map://{DDDomain}/GetUserAccountList</TargetUri>" +
					"</Header>" +
					"<Body><ReqGetUserAccountList>" +
					"<Type>" + 0 + "</Type>" +
					"</ReqGetUserAccountList>" +
					"</Body>" +
					"</Request>";
			// The request is logged under the same "sss" tag as the neighbouring methods.
			Logs.logE("sss", s);
			return s;
		}


		//更换头像
		public static String changeuseravatar(String avater) {
			// avater is inserted unescaped, so an &, such as one in a URL query string, reaches
			// the XML unencoded.
			String s = "<Request>" +
					"<Handshake>" +
					"<MapVersion>1.0</MapVersion>" +
					"<SessionId>14550974</SessionId>" +
					"<Credential>" + UserInfo.sharedUserInfo().credential + "</Credential>" +
					"</Handshake>" +
					"<Header>" +
					"<TargetUri>map://{DDDomain}/ChangeUserAvatar</TargetUri>" +
					"</Header>" +
					"<Body>" +
					"<ReqChangeUserAvatar>" +
					"<Avatar>" + avater + "</Avatar>" +
					"</ReqChangeUserAvatar>" +
					"</Body>" +
					"</Request>";
			Logs.logE("sss", s);
			return s;
		}


		//设置页修改信息
		public static String reqchangeuserinfo(String crdential, String usertype, String regionid,
											   String name, String gender, String age, String telno, String detectrange, String description) {
			// Takes the credential as a parameter instead of reading UserInfo, so the caller
			// decides which credential goes out. Only the nickname and description are escaped;
			// telno, age, region and range go in raw.
			String s = "<Request>" +
					"<Handshake>" +
					"<MapVersion>1.0</MapVersion>" +
					"<SessionId>14550974</SessionId>" +
					"<Credential>" + crdential + "</Credential>" +
					"</Handshake>" +
					"<Header>" +
					"<TargetUri>map://{DDDomain}/ChangeUserInfo</TargetUri>" +
					"</Header>" +
					"<Body>" +
					"<ReqChangeUserInfo>" +
					"<UserType>" + usertype + "</UserType>" + //用户类型
					"<RegionID>" + regionid + "</RegionID>" + //所在地址ID
					"<NickName>" + escape(name) + "</NickName>" + //昵称
					"<Gender>" + gender + "</Gender>" + //性别
					"<Age>" + age + "</Age>" + //年龄
					"<TelNo>" + telno + "</TelNo>" + //手机号码
					"<DetectRange>" + detectrange + "</DetectRange>" + //检测范围
					"<Description>" + escape(description) + "</Description>" + //个人描述
					"</ReqChangeUserInfo>" +
					"</Body>" +
					"</Request>";
			Logs.logE("sss", s);
			return s;
		}


		//获取本地任务列表
		public static String getlocaltasklist(String postertype, String status, String page) {
			// postertype, status and page are Strings inserted as given, with no number formatting
			// done here.
			String s = "<Request>" +
					"<Handshake>" +
					"<MapVersion>1.0</MapVersion>" +
					"<SessionId>14550974</SessionId>" +
					"<Credential>" + UserInfo.sharedUserInfo().credential + "</Credential>" +
					"</Handshake>" +
					"<Header>" +
					"<TargetUri>map://{DDDomain}/GetLocalTaskList</TargetUri>" +
					"</Header>" +
					"<Body>" +
					"<ReqGetLocalTaskList>" +
					"<PosterType>" + postertype + "</PosterType>" +
					"<Status>" + status + "</Status>" +
					"<Page>" + page + "</Page>" +
					"</ReqGetLocalTaskList>" +
					"</Body>" +
					"</Request>";
			Logs.logE("sss", s);
			return s;
		}


		//获取任务交易记录列表，UserType固定为1，Page固定为1
		public static String gettasktraderecordlist(String RouteID, String UserType, String Order) {
			// RouteID and Order come straight from the arguments. The body writes Order before
			// UserType and Page.
			String s = "<Request>" +
					"<Handshake>" +
					"<MapVersion>1.0</MapVersion>" +
					"<SessionId>14550974</SessionId>" +
					"<Credential>" + UserInfo.sharedUserInfo().credential + "</Credential>" +
					"</Handshake>" +
					"<Header>" +
					"<TargetUri>map://{DDDomain}/GetTaskTradeRecordList</TargetUri>" +
					"</Header>" +
					"<Body>" +
					"<ReqGetTaskTradeRecordList>" +
					"<RouteID>" + RouteID + "</RouteID>" +
					"<Order>" + Order + "</Order>" +
					"<UserType>" + 1 + "</UserType>" +
					"<Page>" + 1 + "</Page>" +
					"</ReqGetTaskTradeRecordList>" +
					"</Body>" +
					"</Request>";
			Logs.logE("sss", s);
			return s;
		}


		//评价
		public static String getcomment(String CommentType, String TargetID) {
			// CommentRank and CommentRemark are both sent as the literal 1, so only the comment
			// type and the target vary between calls.
			String s = "<Request>" +
					"<Handshake>" +
					"<MapVersion>1.0</MapVersion>" +
					"<SessionId>14550974</SessionId>" +
					"<Credential>" + UserInfo.sharedUserInfo().credential + "</Credential>" +
					"</Handshake>" +
					"<Header>" +
					"<TargetUri>map://{DDDomain}/Comment</TargetUri>" +
					"</Header>" +
					"<Body>" +
					"<ReqComment>" +
					"<CommentType>" + CommentType + "</CommentType>" +
					"<TargetID>" + TargetID + "</TargetID>" +
					"<CommentRank>" + 1 + "</CommentRank>" +
					"<CommentRemark>" + 1 + "</CommentRemark>" +
					"</ReqComment>" +
					"</Body>" +
					"</Request>";
			Logs.logE("sss", s);
			return s;
		}


		//举报，ReportType固定为0
		public static String getReport (String TRTRID,String TargetID,String ReportType,String Description){
			// Description is the only escaped field; TRTRID and TargetID are inserted raw.
			String s = "<Request>" +
					"<Handshake>" +
					"<MapVersion>1.0</MapVersion>" +
					"<SessionId>14550974</SessionId>" +
					"<Credential>" + UserInfo.sharedUserInfo().credential + "</Credential>" +
					"</Handshake>" +
					"<Header>" +
					"<TargetUri>map://{DDDomain}/Report</TargetUri>" +
					"</Header>" +
					"<Body>" +
					"<ReqReport>" +
					"<TRTRID>" + TRTRID + "</TRTRID>" +
					"<TargetID>" + TargetID + "</TargetID>" +
					"<ReportType>" + 0 + "</ReportType>" +
					"<Description>" + escape(Description) + "</Description>" + //举报描述
					"</ReqReport>" +
					"</Body>" +
					"</Request>";
			Logs.logE("sss", s);
			return s;

		}
/*
获取未读私信信息
 */
public static String GetUnreadChatMsgInfo(){
	// The Body is empty, so the request carries nothing beyond the handshake credential and the
	// target.
	String s = "<Request>" +
			"<Handshake>" +
			"<MapVersion>1.0</MapVersion>" +
			"<SessionId>14550974</SessionId>" +
			"<Credential>" + UserInfo.sharedUserInfo().credential + "</Credential>" +
			"</Handshake>" +
			"<Header>" +
			"<TargetUri>map://{DDDomain}/GetUnreadChatMsgInfo</TargetUri>" +
			"</Header>" +
			"<Body>" +
			"</Body>" +
			"</Request>";
	Logs.logE("sss", s);
	return s;
}
	/*
	发送私信
	 */
	public static String SendChatMsg(String receiverid,String msgcontent){
		// MsgType is always 1 and RecordMilis is always 0; only the receiver and the escaped
		// content vary. For content "a&b" the element is <MsgContent>a&amp;b</MsgContent>.
		String s = "<Request>" +
				"<Handshake>" +
				"<MapVersion>1.0</MapVersion>" +
				"<SessionId>14550974</SessionId>" +
				"<Credential>" + UserInfo.sharedUserInfo().credential + "</Credential>" +
				"</Handshake>" +
				"<Header>" +
				"<TargetUri>map://{DDDomain}/SendChatMsg</TargetUri>" +
				"</Header>" +
				"<Body>" +
				"<ReqSendChatMsg>" +
				"<ReceiverID>" + receiverid + "</ReceiverID>" +
				"<MsgType>"+1+"</MsgType>" +
				"<MsgContent>"+escape(msgcontent)+"</MsgContent>" +
				"<RecordMilis>"+0+"</RecordMilis>" +
				"</ReqSendChatMsg>" +
				"</Body>" +
				"</Request>";
		Logs.logE("sss", s);
		return s;
	}


	/*
*  获取未读私信内容列表
*/
	public static String GetUnreadChatMsgList(String targetid){
		// Unlike the other chat methods, this one returns without logging. targetid is inserted
		// raw.
		String s = "<Request>" +
				"<Handshake>" +
				"<MapVersion>1.0</MapVersion>" +
				"<SessionId>14550974</SessionId>" +
				"<Credential>" + UserInfo.sharedUserInfo().credential + "</Credential>" +
				"</Handshake>" +
				"<Header>" +
				"<TargetUri>map://{DDDomain}/GetUnreadChatMsgList</TargetUri>" +
				"</Header>" +
				"<Body>" +
				"<ReqGetUnreadChatMsgList>" +
				"<TargetID>" + targetid + "</TargetID>" +
				"</ReqGetUnreadChatMsgList>" +
				"</Body>" +
				"</Request>";
		return s;
	}

/*
修改地址
 */
public static String ChangeUserAddress(String addressflag,String addressdescription,String longitude,String latitude){
	// addressdescription is escaped as free text. longitude and latitude arrive as Strings and go
	// in unchanged, so their precision is set by the caller.
	String s = "<Request>" +
			"<Handshake>" +
			"<MapVersion>1.0</MapVersion>" +
			"<SessionId>14550974</SessionId>" +
			"<Credential>" + UserInfo.sharedUserInfo().credential + "</Credential>" +
			"</Handshake>" +
			"<Header>" +
			"<TargetUri>map://{DDDomain}/ChangeUserAddress</TargetUri>" +
			"</Header>" +
			"<Body>" +
			"<ReqChangeUserAddress>" +
			"<AddressFlag>"+addressflag+"</AddressFlag>" +
			"<AddressDescription>"+escape(addressdescription)+"</AddressDescription>" +
			"<Longitude>"+longitude+"</Longitude>" +
			"<Latitude>"+latitude+"</Latitude>" +
			"</ReqChangeUserAddress>" +
			"</Body>" +
			"</Request>";
	return s;
}

     /*
     获取用户身份认证信息
      */
public static String GetUserIDEValidation(){
	// The Body is empty; the request carries only the credential and the target.
	String s = "<Request>" +
			"<Handshake>" +
			"<MapVersion>1.0</MapVersion>" +
			"<SessionId>14550974</SessionId>" +
			"<Credential>" + UserInfo.sharedUserInfo().credential + "</Credential>" +
			"</Handshake>" +
			"<Header>" +
			"<TargetUri>map://{DDDomain}/GetUserIDEValidation</TargetUri>" +
			"</Header>" +
			"<Body>" +
			"</Body>" +
			"</Request>";
	Logs.logE("sss", s);
	return s;
}
	/**
	 * 充值
	 *
	 * @param manType
	 * @param amount
	 * @return
	 */
	public static String recharge(String manType, String amount) {
		// Returns the concatenation directly, with no local variable and no logging. It uses the
		// Sessionid spelling and the ClientType and ClientVersion headers, as pay and
		// getGoodsService do.
		return "<Request><Handshake><MapVersion>1.0</MapVersion>" +
				"<Credential>" + UserInfo.sharedUserInfo().credential + "</Credential>" +
				"<Sessionid>098765890900</Sessionid></Handshake>" +
				"<Header><TargetUri>map://{DDDomain}/Recharge</TargetUri>" +
				"<ClientType>MOP</ClientType>" +
				"<ClientVersion>1.0</ClientVersion></Header>" +
				"<Body><ReqRecharge>" +
				"<ManipulateType>" + manType + "</ManipulateType>" +
				"<CurrencyAmount>" + amount + "</CurrencyAmount>" +
				"</ReqRecharge></Body></Request>";
	}

	public static String SetCashOutPwd(String cashOutPwd) {
		// Sends to {AuthSvc} and wraps the escaped password in a WithdrawalsPwd element inside
		// UserLogin, while ValidateCashOutPwd uses a CashOutPwd element. The two element names
		// differ and each stays as written.
		String s = "<Request>" +
				"<Handshake>" +
				"<MapVersion>1.0</MapVersion>" +
				"<SessionId>14550974</SessionId>" +
				"<Credential>" + UserInfo.sharedUserInfo().credential + "</Credential>" +
				"</Handshake>" +
				"<Header>" +
				"<TargetUri>map://{AuthSvc}/SetCashOutPwd</TargetUri>" +
				"</Header>" +
				"<Body>" +
				"<UserLogin>" +
				"<WithdrawalsPwd>"+escape(cashOutPwd)+"</WithdrawalsPwd>" +
				"</UserLogin>" +
				"</Body>" +
				"</Request>";
		return s;
	}

	/*
	余额 和 提现密码是否设置
	 */
	public static String BalanceAndCashPwdHasSetUp(){
		// The Body is empty; only the credential and the target are sent.
		String s = "<Request>" +
				"<Handshake>" +
				"<MapVersion>1.0</MapVersion>" +
				"<SessionId>14550974</SessionId>" +
				"<Credential>" + UserInfo.sharedUserInfo().credential + "</Credential>" +
				"</Handshake>" +
				"<Header>" +
				"<TargetUri>map://{AuthSvc}/BalanceAndCashPwdHasSetUp</TargetUri>" +
				"</Header>" +
				"<Body>" +
				"</Body>" +
				"</Request>";
		return s;
	}

/*
提现
*/
	public static String CashOut(String uaId,String maniDirection,String maniType,String curAmount,String aliAccount,String aliName){
      // The body has two sections. AccountManipulate holds the raw account id, direction, type and
      // amount, the amount in an element named CurrentAmount rather than the CurrencyAmount of pay
      // and recharge. The second section holds the payout account and name, both escaped.
      String s="<Request>" +
				"<Handshake>" +
				"<MapVersion>1.0</MapVersion>" +
				"<SessionId>14550974</SessionId>" +
				"<Credential>" + UserInfo.sharedUserInfo().credential + "</Credential>" +
				"</Handshake>" +
				"<Header>" +
				"<TargetUri>map://{AuthSvc}/CashOut</TargetUri>" +
				"</Header>" +
				"<Body>" +
				"<AccountManipulate>" +
				"<UAID>"+uaId+"</UAID>" +
				"<ManipulateDirection>"+maniDirection+"</ManipulateDirection>" +
				"<ManipulateType>"+maniType+"</ManipulateType>" +
				"<CurrentAmount>"+curAmount+"</CurrentAmount>" +
				"</AccountManipulate>" +
				"<Alipay>" +
				"<AlipayAccount>"+escape(aliAccount)+"</AlipayAccount>" +
				"<AlipayName>"+escape(aliName)+"</AlipayName>" +
				"</Alipay>" +
				"</Body>" +
				"</Request>";
			        return s;
	}

	/*
	验证提现密码
	 */
	public static String ValidateCashOutPwd(String cashOutPwd){
		// The password is escaped before it is inserted. See SetCashOutPwd for the difference in
		// element names.
		String s = "<Request>" +
				"<Handshake>" +
				"<MapVersion>1.0</MapVersion>" +
				"<SessionId>14550974</SessionId>" +
				"<Credential>" + UserInfo.sharedUserInfo().credential + "</Credential>" +
				"</Handshake>" +
				"<Header>" +
				"<TargetUri>map://{AuthSvc}/ValidateCashOutPwd</TargetUri>" +
				"</Header>" +
				"<Body>" +
				"<UserLogin>" +
				"<CashOutPwd>"+escape(cashOutPwd)+"</CashOutPwd>" +
				"</UserLogin>" +
				"</Body>" +
				"</Request>";
		return s;
	}

	/*
	提现记录
	 */
	public static String CashNoteDetail(String uaId,String maniDirection,String maniType, String pageIndex, String pageSize){
		// pageIndex and pageSize are Strings passed through unchanged. The body reuses the
		// AccountManipulate wrapper from CashOut, with paging fields in place of the amount.
		String s = "<Request>" +
				"<Handshake>" +
				"<MapVersion>1.0</MapVersion>" +
				"<SessionId>14550974</SessionId>" +
				"<Credential>" + UserInfo.sharedUserInfo().credential + "</Credential>" +
				"</Handshake>" +
				"<Header>" +
				"<TargetUri>map://{AuthSvc}/CashNoteDetail</TargetUri>" +
				"</Header>" +
				"<Body>" +
				"<AccountManipulate>" +
				"<UAID>"+uaId+"</UAID>" +
				"<ManipulateDirection>"+maniDirection+"</ManipulateDirection>" +
				"<ManipulateType>"+maniType+"</ManipulateType>" +
				"<PageIndex>"+pageIndex+"</PageIndex>" +
				"<PageSize>"+pageSize+"</PageSize>" +
				"</AccountManipulate>" +
				"</Body>" +
				"</Request>";
		return s;
	}

	/*
	兑换
	 */
	public static String RechargeIntegral(String uaId,String currencyAmount){
		// Sends the stored credential to the {DDDomain-a} target; uaId and currencyAmount are
		// inserted raw.
		String s ="<Request>" +
				"<Handshake>" +
				"<MapVersion>1.0</MapVersion>" +
				"<SessionId>14550974</SessionId>" +
				"<Credential>" + UserInfo.sharedUserInfo().credential + "</Credential>" +
				"</Handshake>" +
				"<Header>" +
				"<TargetUri>map://{DDDomain-a}/RechargeIntegral</TargetUri>" +
				"</Header>" +
				"<Body>" +
				"<AccountManipulate>" +
				"<UAID>"+uaId+"</UAID>" +
				"<CurrencyAmount>"+currencyAmount+"</CurrencyAmount>" +
				"</AccountManipulate>" +
				"</Body>" +
				"</Request>";
		return s;
	}
}
