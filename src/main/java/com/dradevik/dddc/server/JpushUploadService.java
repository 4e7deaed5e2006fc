/*
 * Parses the server reply to the upload this service sends. The header ResultCode goes into msg
 * and the header ResultMessage into result, whatever the code. No body fields are read.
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

public class JpushUploadService extends BaseDataService {

	public JpushUploadService(DataServiceResponder responder, String requestID,
			String responseID, Context context) {
		super(responder, requestID, responseID,context);
	}

	@Override
	public DataServiceResult parseResponse(InputStream is,
			DataServiceResponder responder, DataServiceResult result) {
	    Document doc=null;
		// doc is declared outside the try so the header reads below can run after the parse has
		// succeeded.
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
		} catch (DocumentException e) {
			responder.onFailure();
			return result;
		}
		
		// From this point on the Response, ResultCode and ResultMessage elements must all exist; a
		// missing one is no longer inside the try.
		String xml=((Element)doc.selectSingleNode("//Response")).asXML();
		Logs.logE("<<=======>>",xml);
		
		String responsecode=((Element)doc.selectSingleNode("//Response/Header/ResultCode")).getText();
		result.msg=responsecode;
		String resultmessage=((Element)doc.selectSingleNode("//Response/Header/ResultMessage")).getText();
		result.result=resultmessage;
		
		return result;
	}

}
