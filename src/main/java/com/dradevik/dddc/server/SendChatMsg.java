/*
 * Parses the XML reply to sending a chat message. With a non-null stream, dom4j reads the reply,
 * the Response element is logged, and Header/ResultCode goes into msg. The body's
 * RspSendChatMsg/SendTime text is stored as result only when that code is "200". A null stream
 * returns the result as passed in, and so does a parse failure after its stack trace is printed.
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

public class SendChatMsg extends BaseDataService {
	public SendChatMsg(Context context, DataServiceResponder pDataServiceResponder,
			String url, String method) {
		super(pDataServiceResponder, url, method, context);
	}
	@Override
	public DataServiceResult parseResponse(InputStream pInputStream,
			DataServiceResponder pDataServiceResponder,
			DataServiceResult pDataServiceResult) {
	    if(pInputStream!=null){
	    	
		  Document document = null;
		  try {
			SAXReader reader = new SAXReader();
			try {
				// Disables external general and parameter entities so outside resources named in
				// the reply are not read.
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
			pDataServiceResult.msg=msg;
			
			
		  
			// ResultMessage is never read here, so for a code such as "500" result keeps whatever
			// the caller gave it; for "200" the SendTime text replaces it.
			if("200".equals(msg)){
				Element sendtime = (Element) document.selectSingleNode("//Response/Body/RspSendChatMsg/SendTime");
				String sendTime = sendtime.getText();
				pDataServiceResult.result=sendTime;
			}
				
			} catch (DocumentException e) {
				e.printStackTrace();
			}
	    	  
	    }
		return pDataServiceResult;
	}
}
