/*
 * Parses the XML reply to a change-user-address request. A null stream skips parsing and returns
 * the result as passed. Otherwise dom4j reads the reply, the Response element is logged,
 * Header/ResultCode goes into msg, and result is written only when the code is not "200". A parse
 * failure prints its stack trace and also returns the result as it stood.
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

/**
 * 修改用户地址
 */
public class ReqChangeUserAddress extends BaseDataService {

	public ReqChangeUserAddress(Context pContext,DataServiceResponder pDataServiceResponder,
			String url, String method) {
		super(pDataServiceResponder, url, method,pContext);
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
					// Switches off external general and parameter entities so the parser does not
					// pull in resources the reply names.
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
				// The Response element is looked up a second time and passed to Logs.logE without
				// a tag, in addition to the tagged call above.
				Element e = (Element) document.selectSingleNode("//Response");
				Logs.logE(e.asXML());
				pDataServiceResult.msg = msg;
				Element eleErrorMsg = (Element) document.selectSingleNode("//Response/Header/ResultMessage");
				String errorMsg = eleErrorMsg.getText();
				// On success result keeps the value the caller set, so for "200" only msg changes;
				// for a code such as "500" result becomes the ResultMessage text.
				if(!"200".equals(msg)){
					pDataServiceResult.result=errorMsg;
				}
				
			} catch (DocumentException e) {
				e.printStackTrace();
			}
		}
		return pDataServiceResult;
	}
	

}
