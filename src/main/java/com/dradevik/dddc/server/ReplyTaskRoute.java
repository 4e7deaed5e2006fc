/*
 * Parses the XML reply to a task-route request into the DataServiceResult passed in. parseResponse
 * reads the stream with dom4j, logs the Response element, copies Header/ResultCode into msg, and
 * then fills result from either the body or the header message depending on that code. The
 * responder argument is not used here. A stream that fails to parse returns the result as it was
 * passed in.
 */
package com.dradevik.dddc.server;

import android.content.Context;

import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.Logs;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class ReplyTaskRoute extends BaseDataService {

	public ReplyTaskRoute(DataServiceResponder pDataServiceResponder,
			String url, String basePath, Context pContext) {
		super(pDataServiceResponder, url, basePath, pContext);
		
	}

	@Override
	public DataServiceResult parseResponse(InputStream pInputStream,
			DataServiceResponder pDataServiceResponder,
			DataServiceResult pDataServiceResult) {
		Document document = null;
		try {
			SAXReader reader = new SAXReader();
			try {
				// Disabling external general and parameter entities keeps the parser from loading
				// outside resources a reply refers to; a parser without these features is used as
				// it is.
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
				// parser does not support these features
			}
			document = reader.read(pInputStream);
			Element eleBackgroundMsg = (Element) document.selectSingleNode("//Response");
			String strBackgroundMsg = eleBackgroundMsg.asXML();
			Logs.logE("<<=======>>",strBackgroundMsg);
			Element eleIsSuccess = (Element) document.selectSingleNode("//Response/Header/ResultCode");
			String msg = eleIsSuccess.getText();
			pDataServiceResult.msg = msg;
			Element eleErrorMsg = (Element) document.selectSingleNode("//Response/Header/ResultMessage");
			String errorMsg = eleErrorMsg.getText();
			// Only the exact string "200" counts as success. For example, "200" with
			// TaskResponseID text "17" sets result to "17", while a code such as "500" sets result
			// to the ResultMessage text.
			if ("200".equals(msg)){
			Element e=(Element)document.selectSingleNode("//Response/Body/RspReplyTaskRoute/TaskResponseID");
			String str=e.getText();
			pDataServiceResult.result=str;
			}else{
				pDataServiceResult.result=errorMsg;
			}
			
		} catch (DocumentException e) {
		}
		return pDataServiceResult;
	}
	
}
