/*
 * Parses the XML reply to validating a cash-out password. The stream is handed to dom4j without a
 * null check. Once it is parsed, Header/ResultCode is stored in msg and Header/ResultMessage in
 * result, whatever the code. A DocumentException can only come from the read, so it prints its
 * stack trace and the result is returned as passed in.
 */
package com.dradevik.dddc.server;

import android.content.Context;

import com.dradevik.dddc.utils.BaseDataService;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class ValidateCashOutPwdServer extends BaseDataService {

	public ValidateCashOutPwdServer(DataServiceResponder pDataServiceResponder,
			String url, String method, Context pContext) {
		super(pDataServiceResponder, url, method, pContext);
	}

	@Override
	public DataServiceResult parseResponse(InputStream pInputStream,
			DataServiceResponder pDataServiceResponder,
			DataServiceResult pDataServiceResult) {
	    
			Document document = null;
			try {
				SAXReader reader = new SAXReader();
				try {
					// Disables external general and parameter entities so nothing outside the
					// reply is loaded during parsing.
					reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (SAXException ignored) {
					// parser does not support these features
				}
				document = reader.read(pInputStream);
				Element eleIsSuccess = (Element) document.selectSingleNode("//Response/Header/ResultCode");
				String msg = eleIsSuccess.getText();
				// The code is not compared here; whoever reads the result must check msg to know
				// whether result is an error text.
				pDataServiceResult.msg=msg;

			
				//返回所有数据
				String strBackgroundMsg = ((Element) document.selectSingleNode("//Response")).asXML();
				
				Element eleErrorMsg = (Element) document.selectSingleNode("//Response/Header/ResultMessage");
				String errorMsg = eleErrorMsg.getText();
				//差错信息
				pDataServiceResult.result=errorMsg;
			} catch (DocumentException e) {
		         e.printStackTrace();
		     }
	    
		
		return pDataServiceResult;
	}

}
