/*
 * Parses the reply to a recharge-order request. ResultCode goes into msg and ResultMessage into
 * result.result on every code. On "200" the order's AMID and Money are also copied into the
 * process-wide Pay instance. The Response element is logged at both error and info level before
 * the header is read.
 */
package com.dradevik.dddc.server;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.Logs;
import com.dradevik.dddc.pay.Pay;

import java.io.InputStream;
import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 
 * 充值订单
 *
 */
public class PayService extends BaseDataService{
	private SharedPreferences sp;
	private Context mContext;
	
	public PayService(DataServiceResponder responder, String requestID,
			String responseID, Context context) {
		super(responder, requestID, responseID, context);
		sp=context.getSharedPreferences("config", 0);
		mContext=context;
	}
	
	@Override
	public DataServiceResult parseResponse(InputStream is,
			DataServiceResponder responder, DataServiceResult result) {
	    // doc is declared before the try, but it is only used inside it.
	    Document doc=null;
		try {
			SAXReader reader=new SAXReader();
			// external entities in the response are not resolved
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			doc = reader.read(is);
			
			String xml=((Element)doc.selectSingleNode("//Response")).asXML();
			Logs.logE("!!!!!!!",xml);
		    Logs.logI("充值订单", xml);
			
			// Every reply must carry ResultCode and ResultMessage; a missing one stops the method
			// with an exception other than DocumentException.
			String responsecode=((Element)doc.selectSingleNode("//Response/Header/ResultCode")).getText();
			result.msg=responsecode;
			
			String resultmessage=((Element)doc.selectSingleNode("//Response/Header/ResultMessage")).getText();
			
			if("200".equals(responsecode)){
				// On "200" Pay.getInstance() holds AMID and Money as text; result.result is the
				// server message, as on any other code.
				Pay pay=Pay.getInstance();
				
				// With a "200" code both AMID and Money must exist under Body. If either is
				// missing, the exception leaves result.result unset even though msg already holds
				// "200".
				String amid=((Element)doc.selectSingleNode("//Response/Body/AMID")).getText();
				pay.setAmid(amid);
				String money=((Element)doc.selectSingleNode("//Response/Body/Money")).getText();
				pay.setMoney(money);
				result.result=resultmessage;
			}else {
							    
				// Any other code leaves the server message in result.result.
				result.result=resultmessage;
			}
			
		} catch (DocumentException e) {
		}
		return result;
	}
}
