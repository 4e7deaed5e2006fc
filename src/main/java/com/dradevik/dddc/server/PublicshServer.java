/*
 * Handles the task-publish reply. ResultCode goes into msg. On "200" result.result becomes the
 * text of Body/RspPublishTask/TaskRouteID, and on any other code it becomes ResultMessage. A null
 * stream returns the result unchanged. The Response element is serialized and logged twice before
 * the code is read.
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

/**
 * 
 * 任务发布service
 *
 */
public class PublicshServer extends BaseDataService{
	
	public PublicshServer(Context ctx,DataServiceResponder responder, String requestID,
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
			
			String xml=(((Element)doc.selectSingleNode("//Response")).asXML());
			Logs.logE("<<=======>>",xml);
			
			String responsecode=((Element)doc.selectSingleNode("//Response/Header/ResultCode")).getText();
			
			String xmls=(((Element)doc.selectSingleNode("//Response")).asXML());
			Logs.logE(xmls);
			
			result.msg=responsecode;
			
			// ResultMessage is read even on success, so it must be present in every reply.
			String resultmessage=((Element)doc.selectSingleNode("//Response/Header/ResultMessage")).getText();

			// The code is compared as a string, so only the exact text "200" selects the
			// TaskRouteID branch.
			if("200".equals(responsecode)){
			
    			// On success the route ID is returned as text, with no conversion to a number; a
    			// missing TaskRouteID element stops the method before result is set.
    			String rid=((Element)doc.selectSingleNode("//Response/Body/RspPublishTask/TaskRouteID")).getText();
				
    			result.result=rid;

			}else{
					result.result=resultmessage;
				
			}

		} catch (DocumentException e) {
			
			// A parse failure is only printed, leaving msg and result as they were.
			e.printStackTrace();
			
		}}
		return result;
	}

}
