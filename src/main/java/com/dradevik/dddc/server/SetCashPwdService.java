/*
 * Parses the XML reply to setting a cash password. A non-null stream is read with dom4j, and
 * Header/ResultCode goes into msg and Header/ResultMessage into result for every code; no Logs
 * call is made. A null stream returns the result untouched. A parse failure prints its stack trace
 * and returns the result as it stood.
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

public class SetCashPwdService extends BaseDataService {

	public SetCashPwdService(DataServiceResponder pDataServiceResponder,
			String url, String method, Context pContext) {
		super(pDataServiceResponder, url, method, pContext);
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
					// External general and parameter entities are switched off so the parser reads
					// only what the reply itself contains.
					reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (SAXException ignored) {
					// parser does not support these features
				}
				document = reader.read(pInputStream);
				Element eleIsSuccess = (Element) document.selectSingleNode("//Response/Header/ResultCode");
				String resultCode = eleIsSuccess.getText();
				pDataServiceResult.msg=resultCode;

				//返回所有数据
				String strBackgroundMsg = ((Element) document.selectSingleNode("//Response")).asXML();
				Element eleErrorMsg = (Element) document.selectSingleNode("//Response/Header/ResultMessage");
				// Whether the code is "200" or an error value such as "500", this text lands in
				// result, so msg decides how it should be read.
				String errorMsg = eleErrorMsg.getText();
				//差错信息
				pDataServiceResult.result=errorMsg;
			} catch (DocumentException e) {
				e.printStackTrace();
			}
		}

		return pDataServiceResult;
	}

}
