/*
 * Parses the XML reply to a report request. Reading happens in its own try block, so a parse
 * failure calls onFailure on the responder and returns the result unchanged. A parsed reply has
 * its Response element logged, Header/ResultCode copied into msg and Header/ResultMessage copied
 * into result, whatever the code is.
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

public class ReportServer extends BaseDataService {

	public ReportServer(Context context,DataServiceResponder pDataServiceResponder,
			String url, String basePath) {
		super(pDataServiceResponder, url, basePath,context);
	}
	

	@Override
	public DataServiceResult parseResponse(InputStream pInputStream,
			DataServiceResponder pDataServiceResponder,
			DataServiceResult pDataServiceResult) {
		Document document = null;
		try {
			SAXReader reader = new SAXReader();
			try {
				// Turns off external general and parameter entities so content the reply points to
				// outside itself is not fetched.
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
				// parser does not support these features
			}
			document = reader.read(pInputStream);
			
		} catch (DocumentException e) {
			// Only a parse failure notifies the responder here; a parsed reply with any code,
			// including a non-200 one, returns normally.
			pDataServiceResponder.onFailure();
			return pDataServiceResult;
		}
		Element eleBackgroundMsg = (Element) document.selectSingleNode("//Response");
		String strBackgroundMsg = eleBackgroundMsg.asXML();
		Logs.logE("<<=======>>",strBackgroundMsg);
		Element eleIsSuccess = (Element) document.selectSingleNode("//Response/Header/ResultCode");
		String msg = eleIsSuccess.getText();
		pDataServiceResult.msg = msg;
		Element eleErrorMsg = (Element) document.selectSingleNode("//Response/Header/ResultMessage");
		String errorMsg = eleErrorMsg.getText();
		
		// Result holds the server message for every code, so "200" and "403" both leave
		// ResultMessage text here and only msg tells them apart.
		pDataServiceResult.result=errorMsg;
		return pDataServiceResult;
	}
	
}
