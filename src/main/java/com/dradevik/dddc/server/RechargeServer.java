/*
 * Handles the recharge reply. After logging the Response element it copies ResultCode into msg and
 * ResultMessage into result on every code, without reading the Body.
 */
package com.dradevik.dddc.server;

import android.content.Context;

import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.Logs;

import java.io.InputStream;
import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

//充值
public class RechargeServer extends BaseDataService{
	
	public RechargeServer(Context ctx,DataServiceResponder responder, String requestID,
			String responseID) {
		super(responder, requestID, responseID,ctx);
		
	}

	@Override
	public DataServiceResult parseResponse(InputStream is,
			DataServiceResponder responder, DataServiceResult result) {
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
			Logs.logE("<<=======>>",xml);
			
			// Both header elements must be present, because getText is called on each lookup
			// directly.
			String responsecode=((Element)doc.selectSingleNode("//Response/Header/ResultCode")).getText();
			result.msg=responsecode;
			
			String resultmessage=((Element)doc.selectSingleNode("//Response/Header/ResultMessage")).getText();
			// The server message is stored whatever the code, so callers use msg to decide
			// success.
			result.result=resultmessage;
		} catch (DocumentException e) {
		}
		return result;
	}
	
}
