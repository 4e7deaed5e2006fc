/*
 * Parses the avatar-change reply into result.msg (ResultCode) and result.result (ResultMessage). A
 * null stream skips parsing entirely and returns result as passed in.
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

/**
 * 修改头像
 */  
public class ChangeUserAvatar extends BaseDataService {

	/**
	 * Context comes first in this constructor, unlike several sibling services, but it is handed
	 * to the superclass as the last argument.
	 */
	public ChangeUserAvatar(Context context,DataServiceResponder responder,String xml,String action) {
		super(responder, xml, action,context);
	}
	
	@Override
	public DataServiceResult parseResponse(InputStream in,DataServiceResponder responder, DataServiceResult result) {
		if (in != null) {
			try {
				SAXReader reader = new SAXReader();
				Document document = reader.read(in);
				// ResultCode is stored before the Response element is logged, and the message is
				// read last.
				String responseCode = ((Element)document.selectSingleNode("//Response/Header/ResultCode")).getText();
				result.msg = responseCode;
				String xml = ((Element)document.selectSingleNode("//Response")).asXML();
				Logs.logE("<<=======>>", xml);
				String resultResult = ((Element) document.selectSingleNode("//Response/Header/ResultMessage")).getText();
				result.result = resultResult;
			} catch (DocumentException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	

}
