/*
 * Parses the points-recharge reply. ResultCode goes into msg. On "200" result.result becomes a new
 * RechargeIntegral holding the Body's AMID and Money as strings. On any other code it becomes
 * ResultMessage. Callers must check msg first to know whether result holds the object or a
 * message.
 */
package com.dradevik.dddc.server;

import android.content.Context;

import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.Logs;
import com.dradevik.dddc.vo.RechargeIntegral;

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
 * 充值积分
 *
 */
public class RechargeIntegralServer extends BaseDataService{

	public RechargeIntegralServer(DataServiceResponder responder,
			String requestID, String responseID, Context mContext) {
		super(responder, requestID, responseID, mContext);
	}

	@Override
	public DataServiceResult parseResponse(InputStream is,
			DataServiceResponder responder, DataServiceResult result) {
	    // doc is declared before the try, but it is only used inside it.
	    Document doc = null;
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
			Logs.logE("<<=======>>",xml);
		
			String responsecode=((Element)doc.selectSingleNode("//Response/Header/ResultCode")).getText();
			result.msg=responsecode;
		
			// ResultMessage is read on every code, so it must be present even in a successful
			// reply.
			String resultmessage=((Element)doc.selectSingleNode("//Response/Header/ResultMessage")).getText();
			
			if("200".equals(responsecode)){
                // A fresh RechargeIntegral is built for each successful reply; nothing is kept
                // between calls.
                RechargeIntegral re=new RechargeIntegral();
                
				
				// AMID and Money must both exist under Body, and the values are copied as text
				// without parsing.
				String amid=((Element)doc.selectSingleNode("//Response/Body/AMID")).getText();
				
				re.setAMID(amid);
				
				String money=((Element)doc.selectSingleNode("//Response/Body/Money")).getText();
				
				re.setMoney(money);
				
				result.result=re;
				
			}else{													
				result.result=resultmessage;
			}
			
		} catch (DocumentException e) {
			// A parse failure is only printed; msg is left unset because the code had not been
			// read yet.
			e.printStackTrace();
		}
		return result;
	}
}
