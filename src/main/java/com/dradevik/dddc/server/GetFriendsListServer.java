/*
 * Parses the friends-list reply into Contactor objects, keeping only entries whose Status is "1"
 * or "2". The result code goes to result.msg, and result.result holds either the filtered list or
 * the server's ResultMessage. A DocumentException is caught around the whole body: its trace is
 * printed and result is returned as passed in, with no call to the responder.
 */
package com.dradevik.dddc.server;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.Logs;
import com.dradevik.dddc.vo.Contactor;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 获取好友列表接口
 */
public class GetFriendsListServer extends BaseDataService {

	SharedPreferences sp;

	/**
	 * Context comes first here, unlike in the commodity parsers. It is passed to the base class
	 * and also used to open the private "config" preferences.
	 */
	public GetFriendsListServer(Context c, DataServiceResponder responder, String requestXml,	String url) {
		super(responder, requestXml, url, c);
		sp = c.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	@Override
	public DataServiceResult parseResponse(InputStream in, DataServiceResponder responder, DataServiceResult result) {
		// 返回信息
		String xml = null;
		Document doc = null;
		try {
			doc = new SAXReader().read(in);
			xml = ((Element) doc.selectSingleNode("//Response")).asXML();
			Logs.logE("<<=======>>", xml);

			String responsecode = ((Element) doc.selectSingleNode("//Response/Header/ResultCode")).getText();
			String responseMessage = ((Element) doc.selectSingleNode("//Response/Header/ResultMessage")).getText();

			// Set before branching, so callers see the code on both success and failure.
			result.msg = responsecode;

			// 若状态码不成功返回错误信息,若成功返回实体类
			if ("200".equals(responsecode)) {
				// An empty match under code "200" yields an empty list, not the message.
				List list = doc.selectNodes("//Response/Body/RspGetFriendsList/ArrayOfV_Friends/V_Friends");
				List<Contactor> tas = new ArrayList<Contactor>();
				for (Iterator i = list.iterator(); i.hasNext();) {
					Element e = (Element) i.next();
					Contactor cont = new Contactor();
					// Each child must exist under V_Friends. A missing one makes getText throw
					// NullPointerException, which escapes the DocumentException handler.
					String fid = e.selectSingleNode("FID").getText();
					cont.setFid(fid);
					String hostID = e.selectSingleNode("HostID").getText();
					cont.setHostID(hostID);
					String hostName = e.selectSingleNode("HostName").getText();
					cont.setHostName(hostName);
					String hostAvatar = e.selectSingleNode("HostAvatar").getText();
					cont.setHostAvatar(hostAvatar);
					String hostGender = e.selectSingleNode("HostGender").getText();
					cont.setHostGender(hostGender);
					String hostDes = e.selectSingleNode("HostDes").getText();
					cont.setHostDes(hostDes);
					String friendsID = e.selectSingleNode("FriendsID").getText();
					cont.setFriendsID(friendsID);
					String friendsAvatar = e.selectSingleNode("FriendsAvatar").getText();
					cont.setFriendsAvatar(friendsAvatar);
					String friendGender = e.selectSingleNode("FriendsGender").getText();
					cont.setFriendGender(friendGender);
					String friendDes = e.selectSingleNode("FriendsDes").getText();
					cont.setFriendDes(friendDes);
					String message = e.selectSingleNode("Message").getText();
					cont.setMessage(message);
					String applyTime = e.selectSingleNode("ApplyTime").getText();
					cont.setApplyTime(applyTime);
					String respondTime = e.selectSingleNode("RespondTime").getText();
					cont.setRespondTime(respondTime);
					String status = e.selectSingleNode("Status").getText();
					cont.setStatus(status);
					String friendName=e.selectSingleNode("FriendsName").getText();
					cont.setFriendsName(friendName);
					// Entries with any other status, such as "0" or "3", are fully parsed and then
					// dropped. The returned list can therefore be shorter than the node list, or
					// empty.
					if ("1".equals(status)||"2".equals(status)) {
						tas.add(cont);
					}
				}
				result.result = tas;
			} else {
				result.result = responseMessage;
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return result;
	}

}
