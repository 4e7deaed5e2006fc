/*
 * Parses the account trade-history reply and, on ResultCode 200, builds one AccountManipulate for
 * each Body/AccountManipulate element, in document order. For every entry, the UAID, AMID and
 * AlipayStatus values are also written to the config SharedPreferences opened in the constructor
 * and to the UserInfo singleton. Because of this, whichever entry comes last determines what stays
 * stored. Other codes leave ResultMessage in result.result, and a read failure calls
 * responder.onFailure and returns result unchanged.
 */
package com.dradevik.dddc.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.Logs;
import com.dradevik.dddc.vo.AccountManipulate;
import com.dradevik.dddc.vo.UserInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**获取账户交易历史（我的账户）请求服务 */  
public class GetAccountTradeListServer extends BaseDataService {
	/**
	 * Opened once, in the constructor, from the private config file. parseResponse writes account
	 * identifiers into it on every 200 reply that has entries.
	 */
	private SharedPreferences sp;
	
	public GetAccountTradeListServer(DataServiceResponder responder, String str,String action,Context context) {
		super(responder, str, action,context);
		sp = context.getSharedPreferences("config",Context.MODE_PRIVATE);
	}
	
	/**
	 * 服务反馈信息
	 */
	@Override
	public DataServiceResult parseResponse(InputStream in,
			DataServiceResponder responder, DataServiceResult result) {
		Document doc = null;
		try {
			SAXReader reader = new SAXReader();
			doc = reader.read(in);
		} catch (DocumentException e) {
			responder.onFailure();
			return result;
		}
		
		String xml = ((Element) doc.selectSingleNode("//Response")).asXML();
		Logs.logI("*_*~_~", xml);
		Logs.logE("<<=======>>", xml);
		
		String responseCode = ((Element)doc.selectSingleNode("//Response/Header/ResultCode")).getText();
		result.msg = responseCode;
		
		String messege = ((Element)doc.selectSingleNode("//Response/Header/ResultMessage")).getText();
		
		if("200".equals(responseCode)){
			// selectNodes returns a raw list, and each item is cast to Element below. If there are
			// no entries, the result is an empty dataList, not a message, and the stored
			// identifiers are left untouched.
			List list = doc.selectNodes("//Response/Body/AccountManipulate");
			List<AccountManipulate> dataList = new ArrayList<AccountManipulate>();
			for (int i = 0; i < list.size(); i++)
			{
				Log.i("@@@",""+list.size()+"!!!");
				Element element = (Element) list.get(i);
				AccountManipulate accountManipulate = new AccountManipulate();
				// These child paths are relative to the current entry element, so each lookup
				// reads that entry's own field rather than the first match in the document.
				String AMID = element.selectSingleNode("AMID").getText();
				accountManipulate.setAmid(AMID);
				String UAID = element.selectSingleNode("UAID").getText();
				accountManipulate.setUaid(UAID);
				String ManipulateDirection = element.selectSingleNode("ManipulateDirection").getText();
				accountManipulate.setManipulateDirection(ManipulateDirection);
				String ManipulateType = element.selectSingleNode("ManipulateType").getText();
				accountManipulate.setManipulateType(ManipulateType);
				String ManipulateTime = element.selectSingleNode("ManipulateTime").getText();
				accountManipulate.setManipulateTime(ManipulateTime);
				String CurrencyAmount = element.selectSingleNode("CurrencyAmount").getText();
				accountManipulate.setCurrencyAmount(CurrencyAmount);
				String Status = element.selectSingleNode("Status").getText();
				accountManipulate.setStatus(Status);
				String AlipayAccount = element.selectSingleNode("AlipayAccount").getText();
				accountManipulate.setAlipayAccount(AlipayAccount);
				String AlipayName = element.selectSingleNode("AlipayName").getText();
				accountManipulate.setAlipayName(AlipayName);
				String AlipayStatus = element.selectSingleNode("AlipayStatus").getText();
				accountManipulate.setAlipayStatus(AlipayStatus);
				Log.e("GetAccount", ""+accountManipulate.toString());
				
				// These writes happen inside the loop. With three entries, the preferences and
				// UserInfo are written three times and end up holding the third entry's UAID, AMID
				// and AlipayStatus.
				UserInfo userInfo = UserInfo.sharedUserInfo();
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("uaid", UAID);
				userInfo.uaid = UAID;
				edit.putString("amid", AMID);
				userInfo.amid = AMID;
				edit.putString("alipayStatus", AlipayStatus);
				userInfo.alipayStatus = AlipayStatus;
				// commit writes synchronously, so the stored values are in place before sp is
				// passed to getSerializable on the next line.
				edit.commit();
				userInfo.getSerializable(sp); 
				dataList.add(accountManipulate);
			}
			// The list keeps the server's order, and the loop adds exactly one AccountManipulate
			// per element.
			result.result = dataList;
			Log.i("###",""+dataList+"***");
		}else
		result.result = messege;
				
		return  result;
	}

}
