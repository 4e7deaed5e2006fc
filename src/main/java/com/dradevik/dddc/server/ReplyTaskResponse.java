/*
 * Parses the reply to a task-response post. It logs the Response element, then puts ResultCode in
 * msg and ResultMessage in result, without any branch on the code.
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

public class ReplyTaskResponse extends BaseDataService {

	public ReplyTaskResponse(DataServiceResponder responder, String requestID,
			String responseID, Context mContext) {
		super(responder, requestID, responseID, mContext);
	}

	@Override
	public DataServiceResult parseResponse(InputStream is,
			DataServiceResponder responder, DataServiceResult result) {
		try {
			SAXReader reader=new SAXReader();
			// external entities in the response are not resolved
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document doc = reader.read(is);
			
			String xml=((Element)doc.selectSingleNode("//Response")).asXML();
			Logs.logE("<<=======>>",xml);
			// ResultCode and ResultMessage must both be present for either field to be filled.
			String responsecode=((Element)doc.selectSingleNode("//Response/Header/ResultCode")).getText();
			result.msg=responsecode;
			String resultmessage=((Element)doc.selectSingleNode("//Response/Header/ResultMessage")).getText();
			// The message is stored on success too, so msg is the field to test for "200".
			result.result=resultmessage;
		} catch (DocumentException e) {
		}
		return result;
	}

}
