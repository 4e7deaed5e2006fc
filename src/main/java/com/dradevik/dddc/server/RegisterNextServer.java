/*
 * Parses the reply to the next registration step. ResultCode goes into msg. On "200" result.result
 * becomes the Body's UserId text, and on any other code it becomes ResultMessage. A null stream
 * returns the result unchanged.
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

public class RegisterNextServer extends BaseDataService{

	public RegisterNextServer(Context ctx,DataServiceResponder responder, String requestID,
			String responseID) {
		super(responder, requestID, responseID,ctx);
	}
	
	@Override
	public DataServiceResult parseResponse(InputStream is,
			DataServiceResponder responder, DataServiceResult result) {
	    Document doc = null;
		if(is!=null){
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
			
			// msg is set before the Response element is logged, so it is filled even if that
			// lookup fails.
			String responsecode=((Element)doc.selectSingleNode("//Response/Header/ResultCode")).getText();
			result.msg=responsecode;
			
			String xml=(((Element)doc.selectSingleNode("//Response")).asXML());
			Logs.logE("<<=======>>",xml);
			
			// The code is compared as text; only the exact string "200" returns the user ID.
			if("200".equals(responsecode)){
				String uid=((Element)doc.selectSingleNode("//Response/Body/UserId")).getText();						
    			result.result=uid;
			}else{
			    // ResultMessage is read only on this branch, so a successful reply does not need
			    // one.
			    String resultmessage=((Element)doc.selectSingleNode("//Response/Header/ResultMessage")).getText();				
				result.result=resultmessage;
			}

		} catch (DocumentException e) {
			
			// A parse failure is only printed, leaving msg and result as they were.
			e.printStackTrace();
			
		}}
				
		return result;
	}

}
