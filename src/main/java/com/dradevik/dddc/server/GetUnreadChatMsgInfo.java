/*
 * Fetches one summary per sender with unread chat messages: the sender's identity, unread count
 * and last message, as Friendmes objects. Parsing is skipped for a null stream, and unparsable XML
 * is printed and the result returned untouched. On "200", result.result is the list in reply
 * order; otherwise it is the ResultMessage text. result.msg holds the code.
 */
package com.dradevik.dddc.server;

import android.content.Context;

import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.Logs;
import com.dradevik.dddc.vo.Friendmes;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 未读聊天记录
 */
public class GetUnreadChatMsgInfo extends BaseDataService {
	
	public GetUnreadChatMsgInfo(Context context,DataServiceResponder responder,String requestXml, String action) {
		super(responder, requestXml,action,context);
	}

	/* 
	 * 解析返回的数据
	*/
	@Override
	public DataServiceResult parseResponse(InputStream in,
			DataServiceResponder responder, DataServiceResult result) {
		//解析
		SAXReader saxReader = new SAXReader();
		try {

			Document doc = null;
			// With a null stream, result.msg and result.result stay as they were passed in.
			if(in != null){
				
				doc = saxReader.read(in);
			
				Element ele = (Element)doc.selectSingleNode("//Response");
				String xml = ele.asXML();
				Logs.logE("<<=======>>",xml);
				Element e;
				
				String responsecode = ((Element)doc.selectSingleNode("//Response/Header/ResultCode")).getText();
				// Stored before the branch so callers can tell which type result.result holds.
				result.msg = responsecode;
				if ("200".equals(responsecode)) {
					List list = doc.selectNodes("//Response/Body/RspGetUnreadChatMsgInfo/ArrayOfV_ChatMsgInfo/V_ChatMsgInfo");
					ArrayList<Friendmes> flist = new ArrayList<Friendmes> ();
					// Each V_ChatMsgInfo must carry all eight children; all values are kept as
					// text, including UnreadMsgNum, with no number parsing.
					for (int i = 0; i < list.size(); i++) {
						e = (Element) list.get(i);
						Friendmes friendmes = new Friendmes();
						friendmes.setSenderID(e.selectSingleNode("SenderID").getText());
						friendmes.setSenderAvatar(e.selectSingleNode("SenderAvatar").getText());
						friendmes.setSenderNickName(e.selectSingleNode("SenderNickName").getText());
						friendmes.setUnreadMsgNum(e.selectSingleNode("UnreadMsgNum").getText());
						friendmes.setLastMsgType(e.selectSingleNode("LastMsgType").getText());
						friendmes.setLastMsgContent(e.selectSingleNode("LastMsgContent").getText());
						friendmes.setLastMsgSendTime(e.selectSingleNode("LastMsgSendTime").getText());
						friendmes.setStatus(e.selectSingleNode("Status").getText());
						flist.add(friendmes);
					}
					result.result = flist;
				}else {
					// ResultMessage is read only on failure.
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
