/*
 * Parses the reply to a comment submission. If the read fails, responder.onFailure is called and
 * result is returned untouched. Otherwise, ResultCode goes to msg and ResultMessage goes to
 * result, whatever the code.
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

/**评论服务 */  
public class CommentServer extends BaseDataService {

	
	/**
	 * The request body parameter is named str here but is passed on as the superclass's xml
	 * argument.
	 */
	public CommentServer(Context context, DataServiceResponder responder, String str,String action) {
		super(responder, str, action,context);
	}
	
	@Override
	public DataServiceResult parseResponse(InputStream in,
			DataServiceResponder responder, DataServiceResult result) {
		Document doc = null;
		try {
			SAXReader reader = new SAXReader();
			doc = reader.read(in);
		} catch (DocumentException e) {
			responder.onFailure();
			return result;
		}
		// The node lookups run after the try block, so only the read step is covered by the
		// onFailure path.
		String xml = ((Element) doc.selectSingleNode("//Response")).asXML();
		Logs.logE("<<=======>>", xml);
		String responseCode = ((Element)doc.selectSingleNode("//Response/Header/ResultCode")).getText();
		result.msg = responseCode;
		String messege = ((Element)doc.selectSingleNode("//Response/Header/ResultMessage")).getText();
		result.result = messege;
		return result;
	}
}
