/*
 * Handles the reply to a user identity-validation post by logging the Response element. It copies
 * ResultCode into msg and ResultMessage into result, with no branch on the code and no body fields
 * read.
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

public class PostUserIDEValidationTask extends BaseDataService {

	public PostUserIDEValidationTask(DataServiceResponder responder,
			String requestID, String responseID, Context mContext) {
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
			// Both header elements must exist; only a DocumentException from the parse itself is
			// caught.
			String responsecode=((Element)doc.selectSingleNode("//Response/Header/ResultCode")).getText();
			result.msg=responsecode;
			String resultmessage=((Element)doc.selectSingleNode("//Response/Header/ResultMessage")).getText();
			// Success and failure both leave the server message here, so only msg tells them
			// apart.
			result.result=resultmessage;
		} catch (DocumentException e) {
		}
		return result;
	}

}
