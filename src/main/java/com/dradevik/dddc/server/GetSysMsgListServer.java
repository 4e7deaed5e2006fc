/*
 * Turns the XML answer of a system-message request into a list of SystemMsg objects, logging the
 * Response element first. Header/ResultCode goes to result.msg. A "200" code yields one SystemMsg
 * per V_SysMsg element, and any other code yields the ResultMessage text. A parse error is printed
 * and the result is left as it was.
 */
package com.dradevik.dddc.server;

import android.content.Context;

import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.Logs;
import com.dradevik.dddc.vo.SystemMsg;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 获取系统消息列表接口：成功时 result.result 为 List&lt;SystemMsg&gt;，否则为服务器的消息
 */
public class GetSysMsgListServer extends BaseDataService {

	public GetSysMsgListServer(Context c, DataServiceResponder responder, String requestXml, String action) {
		super(responder, requestXml, action, c);
	}

	@Override
	public DataServiceResult parseResponse(InputStream in, DataServiceResponder responder, DataServiceResult result) {
		try {
			Document doc = new SAXReader().read(in);
			Logs.logE("<<=======>>", ((Element) doc.selectSingleNode("//Response")).asXML());
			result.msg = doc.valueOf("//Response/Header/ResultCode");
			if ("200".equals(result.msg)) {
				List<SystemMsg> msgs = new ArrayList<SystemMsg>();
				// Each element gives its MsgType, Description and PosterAvatar, in document order;
				// no matches give an empty list.
				for (Object o : doc.selectNodes("//Response/Body/RspGetSysMsgList/ArrayOfV_SysMsg/V_SysMsg")) {
					Element e = (Element) o;
					SystemMsg msg = new SystemMsg();
					msg.setMsgType(e.elementText("MsgType"));
					msg.setDescription(e.elementText("Description"));
					msg.setPosterAvatar(e.elementText("PosterAvatar"));
					msgs.add(msg);
				}
				result.result = msgs;
			} else {
				result.result = doc.valueOf("//Response/Header/ResultMessage");
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return result;
	}
}
