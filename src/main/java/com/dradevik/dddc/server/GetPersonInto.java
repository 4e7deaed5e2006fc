/*
 * Turns the XML answer of a user-info request into a Person. BaseDataService calls parseResponse
 * with the answer stream. That method reads the whole stream with SAXReader, logs the Response
 * element and keeps Header/ResultCode in result.msg. When the code is "200" and
 * Body/RspGetUserInfo/V_UserInfo exists, the text of each child element goes into one Person
 * field. Otherwise result.result becomes the ResultMessage text, so callers check msg before
 * casting.
 */
package com.dradevik.dddc.server;

import android.content.Context;

import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.Logs;
import com.dradevik.dddc.vo.Person;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 获取用户资料接口（GetUserInfo，Type 0 自己，1 按 UserID 的他人）：成功时 result.result 为 Person，否则为服务器的消息
 */
public class GetPersonInto extends BaseDataService {

	/**
	 * Takes the context first but passes it to the superclass last; the other services order their
	 * arguments differently.
	 */
	public GetPersonInto(Context c, DataServiceResponder responder, String requestXml, String action) {
		super(responder, requestXml, action, c);
	}

	@Override
	public DataServiceResult parseResponse(InputStream in, DataServiceResponder responder, DataServiceResult result) {
		try {
			Document doc = new SAXReader().read(in);
			Logs.logE("<<=======>>", ((Element) doc.selectSingleNode("//Response")).asXML());
			// XPath valueOf gives an empty string when ResultCode is absent, and that fails the
			// "200" test.
			result.msg = doc.valueOf("//Response/Header/ResultCode");
			Element e = (Element) doc.selectSingleNode("//Response/Body/RspGetUserInfo/V_UserInfo");
			// Both tests are needed: a "200" answer without V_UserInfo still falls to the else
			// branch and gets the ResultMessage text.
			if ("200".equals(result.msg) && e != null) {
				Person p = new Person();
				// elementText gives null for a missing child, so any tag the server leaves out
				// stays null in the Person.
				p.setName(e.elementText("NickName"));
				p.setAvater(e.elementText("UserAvatar"));
				p.setGender(e.elementText("Gender"));
				p.setAge(e.elementText("Age"));
				p.setDescription(e.elementText("Description"));
				p.setPhone(e.elementText("TelNo"));
				p.setUserType(e.elementText("UserType"));
				p.setRegionId(e.elementText("RegionID"));
				p.setDetectRange(e.elementText("DetectRange"));
				p.setRouteNum(e.elementText("RouteNum"));
				p.setCommendNum(e.elementText("CommendNum"));
				p.setFriendNum(e.elementText("FriendNum"));
				p.setMessageNum(e.elementText("MessageNum"));
				p.setCurrencyAmount(e.elementText("CurrencyAmount"));
				p.setCstatus(e.elementText("CStatus"));
				p.setLstatus(e.elementText("LStatus"));
				p.setViid(e.elementText("VIID"));
				p.setVehicleTypeID(e.elementText("VehicleTypeID"));
				p.setRealName(e.elementText("RealName"));
				p.setCardNo(e.elementText("CardNo"));
				p.setCardImgFront(e.elementText("CardImgFront"));
				p.setCardImgBack(e.elementText("CardImgBack"));
				p.setLisencePlate(e.elementText("LisencePlate"));
				p.setVehicleColor(e.elementText("VehicleColor"));
				p.setVehicleName(e.elementText("VehicleName"));
				// The tags are read as VehicleImge1 and VehicleImge2 and stored in vehicleImg1 and
				// vehicleImg2.
				p.setVehicleImg1(e.elementText("VehicleImge1"));
				p.setVehicleImg2(e.elementText("VehicleImge2"));
				p.setHomeaddress(e.elementText("HomeAddress"));
				p.setHomelatitude(e.elementText("HomeLatitude"));
				p.setHomelongitude(e.elementText("HomeLongitude"));
				p.setCompanyaddress(e.elementText("CompanyAddress"));
				p.setCompanylatitude(e.elementText("CompanyLatitude"));
				p.setCompanylongitude(e.elementText("CompanyLongitude"));
				p.setRoutineaddress(e.elementText("RoutineAddress"));
				p.setRoutinelatitude(e.elementText("RoutineLatitude"));
				p.setRoutinelongitude(e.elementText("RoutineLongitude"));
				p.setExpoture(e.elementText("Expoture"));
				p.setEffeciency(e.elementText("Effeciency"));
				p.setHotfigure(e.elementText("Hotfigure"));
				p.setInitialtime(e.elementText("InitialTime"));
				p.setRidedistance(e.elementText("RideDistance"));
				p.setMedalnum(e.elementText("MedalNum"));
				result.result = p;
			} else {
				result.result = doc.valueOf("//Response/Header/ResultMessage");
			}
		} catch (DocumentException e) {
			// The read fails before msg is set, so msg and result keep what they held before this
			// call.
			e.printStackTrace();
		}
		return result;
	}
}
