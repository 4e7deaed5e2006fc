/*
 * Requests a trip's details and records the reply's result code in result.msg. On "200",
 * result.result becomes a list of TaskRoute; otherwise it becomes the ResultMessage text.
 */
package com.dradevik.dddc.server;

import android.content.Context;

import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.Logs;
import com.dradevik.dddc.vo.TaskRoute;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 获取行程详情.
 */
public class GetTaskRouteDetail extends BaseDataService {
	
	public GetTaskRouteDetail(DataServiceResponder responder,
			String requestXml, String action, Context context) {
		super(responder, requestXml, action,context);
	}

	@Override
	public DataServiceResult parseResponse(InputStream in,
			DataServiceResponder responder, DataServiceResult result) {
		SAXReader saxReader = new SAXReader();
		try {
			Document doc = saxReader.read(in);
			// The Response element is serialised only for logging.
			Element ele = (Element)doc.selectSingleNode("//Response");
			String xml = ele.asXML();
			Logs.logE("<<=======>>",xml);
			Element e;
			
			String responsecode = ((Element)doc.selectSingleNode("//Response/Header/ResultCode")).getText();
			// Set before the branch, so callers learn the code whichever branch runs.
			result.msg = responsecode;
			e = (Element)doc.selectSingleNode("//Response/Header/ResultMessage");
			String responseMessage = e.getText();
			if ("200".equals(responsecode)) {
				// The V_TaskRoute entries are selected under RspGetNearbyTaskList.
				List list = (List)doc.selectNodes("//Response/Body/RspGetNearbyTaskList/ArrayOfV_TaskRoute/V_TaskRoute");
				List<TaskRoute> tas = new ArrayList<TaskRoute>();
				Iterator it = list.iterator(); 
				// The route entries are not read; the list stays empty.
				while(it.hasNext()){
					it.next();
				}
				result.result = tas;
			}else {
				// On failure result.result holds a String, so callers must check result.msg before
				// treating it as a list.
				result.result = responseMessage;
			}
	

		} catch (DocumentException e) {
			// An unparsable response leaves the result unchanged.
		}
		return result;
	}

}
