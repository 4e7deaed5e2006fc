/*
 * Fetches the user's account and stores its balance, user id and account id in three places: the
 * UserInfo singleton, YztApplication.DD_MONEY and the "config" SharedPreferences. Only the first
 * V_UserAccount element is read. On "200", result.result is the balance text; otherwise it is the
 * ResultMessage. A null stream, or any exception while reading, returns the result unchanged.
 */
package com.dradevik.dddc.server;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.Logs;
import com.dradevik.dddc.vo.UserInfo;

import java.io.InputStream;
import java.io.InputStreamReader;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class GetUserAccountList extends BaseDataService {
	/**
	 * The private "config" preferences, opened once in the constructor and written by
	 * parseResponse.
	 */
	SharedPreferences sp;
	
	public GetUserAccountList(Context context,DataServiceResponder responder,
			String requestXml, String action) {
		super(responder, requestXml,action,context);
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	@Override
	public DataServiceResult parseResponse(InputStream in,
			DataServiceResponder responder, DataServiceResult result) {
		Document doc=null;
		if(in!=null){
			try{
				SAXReader saxReader = new SAXReader();
				// The bytes are decoded with the platform's default charset before dom4j sees
				// them, so the encoding named in the XML declaration is not used for decoding.
				InputStreamReader inputStreamReader = new InputStreamReader(in);
				doc = saxReader.read(inputStreamReader);
				doc.selectSingleNode("/Response/Header/ResultMessage");
			}catch (Exception e) {
				e.printStackTrace();
				return result;
			}
			String xml = ((Element) doc.selectSingleNode("//Response")).asXML();
			Element e;
			String responsecode = ((Element) doc.selectSingleNode("//Response/Header/ResultCode")).getText();
			result.msg = responsecode;
			Logs.logE("!~!~!~!~!~", xml);
			e = (Element) doc.selectSingleNode("//Response/Header/ResultMessage");
			String responseMessage = e.getText();
			
			if("200".equals(responsecode)){
				// Each selectSingleNode on the full path returns the first matching account, so
				// any further accounts in the reply are ignored.
				String ddb = ((Element) doc.selectSingleNode("//Response/Body/RspGetUserAccountList/ArrayOfV_UserAccount/V_UserAccount/CurrencyAmount"))
						.getText();
				String uid = ((Element) doc.selectSingleNode("//Response/Body/RspGetUserAccountList/ArrayOfV_UserAccount/V_UserAccount/UserID"))
						.getText();
				String uaid = ((Element) doc.selectSingleNode("//Response/Body/RspGetUserAccountList/ArrayOfV_UserAccount/V_UserAccount/UAID"))
						.getText();
				UserInfo info = UserInfo.sharedUserInfo();
				info.ddb = ddb;
				// The same balance string is kept in UserInfo, the application-wide field and the
				// preferences, so all three agree after a successful reply.
				YztApplication.DD_MONEY = ddb;
				info.uaid = uaid;
				info.uid = uid;
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("ddb", ddb);
				edit.putString("uaid", uaid);
				edit.putString("uid", uid);
				// commit writes synchronously and returns whether the write succeeded; its return
				// value is not checked here.
				edit.commit();
				
				info.getSerializable(sp);
				result.result = ddb;
			}else{
				result.result = responseMessage;
			}
		}
		return result;
	}

}
