/*
 * Parses the change-password reply. It logs the full Response element, then puts ResultCode into
 * result.msg and ResultMessage into result.result.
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

public class ChangePwdServer extends BaseDataService {
	
	
	
	public ChangePwdServer(DataServiceResponder responder, String xml,
			String action,Context context) {
		super(responder, xml, action,context);
	}
	/**
	 * 服务反馈信息
	 */
	@Override
	public DataServiceResult parseResponse(InputStream in,
			DataServiceResponder responder, DataServiceResult result) {
		Document doc = null;
		
		try {
			SAXReader reader = new SAXReader();
		
			doc = reader.read(in);
			
			String xml = ((Element)doc.selectSingleNode("//Response")).asXML();
			
			Logs.logE("<<=======>>", xml);
			
			String responseCode = ((Element)doc.selectSingleNode("//Response/Header/ResultCode")).getText();
			
			result.msg = responseCode;
			
			String responseMessage = ((Element)doc.selectSingleNode("//Response/Header/ResultMessage")).getText();
			
			// No branch is taken on the code: success and error replies both yield the message
			// text, and the decision is left to whoever checks msg.
			result.result = responseMessage;
			
			
		} catch (DocumentException e) {
			// A parse failure is logged under the class name. Neither msg nor result is set here,
			// so both keep the caller's values.
			Logs.logE("ChangePwdServer", "parseResponse: " + e.getMessage());
		}
		
		return result;
	}

}
