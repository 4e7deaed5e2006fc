/*
 * Fetches the unread chat messages themselves and maps each V_ChatMsgs element to a Chat, in reply
 * order. A null stream skips parsing, and unparsable XML is printed and leaves the result
 * unchanged. On "200", result.result is the list of Chat; otherwise it is the ResultMessage text.
 * result.msg holds the code.
 */
package com.dradevik.dddc.server;

import android.content.Context;

import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.Logs;
import com.dradevik.dddc.vo.Chat;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 获取未读的聊天记录,信息.
 */
public class GetUnreadChatMsgList extends BaseDataService {
	public GetUnreadChatMsgList(Context context,DataServiceResponder responder,String requestXml, String action) {
		super(responder, requestXml,action,context);
	}

	@Override
	public DataServiceResult parseResponse(InputStream in,
			DataServiceResponder responder, DataServiceResult result) {
		SAXReader saxReader = new SAXReader();
		try {

			Document doc = null;
			if(in != null){
				
				doc = saxReader.read(in);
			
				Element ele = (Element)doc.selectSingleNode("//Response");
				String xml = ele.asXML();
				Logs.logE("<<=======>>",xml);
				Element e;
				
				String responsecode = ((Element)doc.selectSingleNode("//Response/Header/ResultCode")).getText();
				// Set before the branch so callers can tell a list from a message string.
				result.msg = responsecode;
				if ("200".equals(responsecode)) {
					List list = doc.selectNodes("//Response/Body/RspGetUnreadChatMsgList/ArrayOfV_ChatMsgs/V_ChatMsgs");
					ArrayList<Chat> flist = new ArrayList<Chat> ();
					// All eight children must exist in each element; SendTime and RecordMilis are
					// kept as strings without conversion.
					for (int i = 0; i < list.size(); i++) {
						e = (Element) list.get(i);
						Chat c = new Chat ();
						c.setCMID(e.selectSingleNode("CMID").getText());
						c.setMsgContent(e.selectSingleNode("MsgContent").getText());
						c.setMsgType(e.selectSingleNode("MsgType").getText());
						c.setReceiverID(e.selectSingleNode("ReceiverID").getText());
						c.setRecordMilis(e.selectSingleNode("RecordMilis").getText());
						c.setSenderID(e.selectSingleNode("SenderID").getText());
						c.setSendTime(e.selectSingleNode("SendTime").getText());
						c.setStatus(e.selectSingleNode("Status").getText());
						// Every message parsed here gets the fixed type "l" rather than one read
						// from the reply.
						c.setType("l");
						flist.add(c);
					}
					result.result = flist;
				}else {
					// Read only when the code is not "200".
					e = (Element)doc.selectSingleNode("//Response/Header/ResultMessage");
					String responseMessage = e.getText();
					result.result = responseMessage;
				}
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
