/*
 * Parses the XML reply to sending a friend application. dom4j reads the stream and the full
 * Response element goes to Logs.logE. Header/ResultCode and Header/ResultMessage are copied
 * unconditionally into msg and result. No body element is read, and a parse failure is caught
 * without output, so the result comes back unchanged.
 */
package com.dradevik.dddc.server;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.Logs;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class SendFriendApplyServer extends BaseDataService {
    /**
     * Shared preferences file named config, opened privately in the constructor from the given
     * context.
     */
    SharedPreferences sp;

	public SendFriendApplyServer(Context context, DataServiceResponder dataServiceResponder,
			String url, String method) {
		super(dataServiceResponder, url, method, context);
		sp=context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}
	@Override
	public DataServiceResult parseResponse(InputStream in,
			DataServiceResponder dataServiceResponder,
			DataServiceResult dataServiceResult) {
		Document document = null;
		try {
			SAXReader reader = new SAXReader();
			try {
				// Turning off external general and parameter entities stops the parser from
				// reading resources outside the reply.
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
				// parser does not support these features
			}
			document = reader.read(in);
			
			Element element = (Element) document.selectSingleNode("//Response");
			String strBackMsg = element.asXML();
			Logs.logE("<<=======>>",strBackMsg);
			
			Element eleIsSuccess = (Element) document.selectSingleNode("//Response/Header/ResultCode");
			String resultcode = eleIsSuccess.getText();
			Element eleErrorMsg = (Element) document.selectSingleNode("//Response/Header/ResultMessage");
			String errorMsg = eleErrorMsg.getText();
			// For example, ResultCode "200" with ResultMessage "ok" yields msg "200" and result
			// "ok"; a code of "500" yields its error text in result the same way.
			dataServiceResult.msg=resultcode;
			dataServiceResult.result=errorMsg;
			
		} catch (DocumentException e) {
		}
		return dataServiceResult;
	}
}
