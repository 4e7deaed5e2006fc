/*
 * Converts a local task-route list reply into Address objects, one per V_TaskRoute node, in
 * document order. result.msg receives the result code, and result.result receives either the list
 * or the server's message. A DocumentException is caught: its trace is printed and its message
 * string goes into result.result. result.msg is left as it was passed in, so a String in
 * result.result can be either a server message or a parse error.
 */
package com.dradevik.dddc.server;

import android.content.Context;

import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.Logs;
import com.dradevik.dddc.vo.Address;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 获取周围搭车的信息
 * 
 *
 */
public class GetLocalTaskList extends BaseDataService {

	/**
	 * Context is the first argument and is only passed on to the base class.
	 */
	public GetLocalTaskList(Context c,DataServiceResponder responder, String requestXml, String url) {
		super(responder, requestXml, url, c);
	}

	@Override
	public DataServiceResult parseResponse(InputStream in,DataServiceResponder responder, DataServiceResult result) {
		// 返回信息
		String xml = null;
		Document doc = null;
		try {
			doc = new SAXReader().read(in);
			// The full Response element is re-serialised only for logging.
			xml = ((Element) doc.selectSingleNode("//Response")).asXML();
			Logs.logE("<<=======>>", xml);

			String responsecode = ((Element) doc.selectSingleNode("//Response/Header/ResultCode")).getText();
			result.msg = responsecode;
			String responseMessage = ((Element) doc.selectSingleNode("//Response/Header/ResultMessage")).getText();

			// 若状态码不成功返回错误信息,若成功返回实体类
			if ("200".equals(responsecode)) {
				// Indexed loop over the matched nodes. An empty match yields an empty list under
				// code "200".
				List list = doc.selectNodes("//Response/Body/RspGetLocalTaskList/ArrayOfV_TaskRoute/V_TaskRoute");
				List<Address> routes = new ArrayList<Address>();
				for (int i = 0; i < list.size(); i++) {
					Element e = (Element) list.get(i);
					Address route = new Address();
					// Every child read below must exist. If one is absent, getText throws
					// NullPointerException, which the DocumentException handler does not catch,
					// and parsing of the whole list stops.
					String trid = e.selectSingleNode("TRID").getText();
					route.setTrid(trid);
					String posterType=e.selectSingleNode("PosterType").getText();
					route.setPosterType(posterType);
					String posterID=e.selectSingleNode("PosterID").getText();
					route.setPosterID(posterID);
					String userAvatar = e.selectSingleNode("UserAvatar").getText();
					route.setUserAvatar(userAvatar);
					String nickName = e.selectSingleNode("NickName").getText();
					route.setNickName(nickName);
					e.selectSingleNode("Gender").getText();
					String startPos = e.selectSingleNode("StartPos").getText();
					route.setStartPos(startPos);
					String endPos = e.selectSingleNode("EndPos").getText();
					route.setEndPos(endPos);
					// The current position and the start and end coordinates are all kept as the
					// raw strings from the reply. Any conversion to numbers is left to whoever
					// reads the Address.
					String lon = e.selectSingleNode("Longitude").getText();
					route.setLongitude(lon);
					String lan = e.selectSingleNode("Latitude").getText();
					route.setLatitude(lan);
					String startLongitude = e.selectSingleNode("StartLongitude").getText();
					route.setStartLongitude(startLongitude);
					String startLatitude = e.selectSingleNode("StartLatitude").getText();
					route.setStartLatitude(startLatitude);
					String endLongitude = e.selectSingleNode("EndLongitude").getText();
					route.setEndLongitude(endLongitude);
					String endLatitude = e.selectSingleNode("EndLatitude").getText();
					route.setEndLatitude(endLatitude);

					// TOD, TOR and TOE are copied unchanged into fields of the same names.
					String tod = e.selectSingleNode("TOD").getText();
					route.setTod(tod);
					String tor = e.selectSingleNode("TOR").getText();
					route.setTor(tor);
					String toe = e.selectSingleNode("TOE").getText();
					route.setToe(toe);

					String seatNum = e.selectSingleNode("SeatNum").getText();
					route.setSeatNum(seatNum);
					String description = e.selectSingleNode("Description").getText();
					route.setDescription(description);
					String createTime = e.selectSingleNode("CreateTime").getText();
					route.setCreateTime(createTime);
					String distance = e.selectSingleNode("Distance").getText();
					route.setDistance(distance);
					String rideFee = e.selectSingleNode("RideFee").getText();
					route.setRideFee(rideFee);
					String eventType = e.selectSingleNode("EventType").getText();
					route.setEventType(eventType);
					String status = e.selectSingleNode("Status").getText();
					route.setStatus(status);
					
					routes.add(route);
				}
				result.result = routes;
			} else {
				result.result = responseMessage;
			}
		} catch (DocumentException e) {
			e.printStackTrace();
			// The parse error's message replaces any result, so callers get a String here just as
			// in the non-"200" branch.
			result.result = e.getMessage();
		}
		return result;
	}

}
