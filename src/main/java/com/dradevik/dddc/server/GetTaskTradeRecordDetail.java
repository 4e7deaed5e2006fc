/*
 * Loads the trade records of a route and flattens them into a list of string maps for display. The
 * reply is parsed only when the stream is non-null; a null stream or unparsable XML returns the
 * result unchanged. On "200", the list starts with one header map built from the first record's
 * driver, followed by one map per record. Otherwise result.result is the ResultMessage text, and
 * result.msg holds the code in both cases.
 */
package com.dradevik.dddc.server;

import android.content.Context;

import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.Logs;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 拉取路线的详情
 */
public class GetTaskTradeRecordDetail extends BaseDataService {

	public GetTaskTradeRecordDetail(Context context,DataServiceResponder responder,
			String requestXml, String action) {
		super(responder, requestXml,action,context);
	}

	@Override
	public DataServiceResult parseResponse(InputStream in,
			DataServiceResponder responder, DataServiceResult result) {
		SAXReader saxReader = new SAXReader();
		try {

			Document doc = null;
			// A null stream skips all parsing, so the holder comes back with neither msg nor
			// result set by this method.
			if(in != null){
				
				doc = saxReader.read(in);
			
				Element ele = (Element)doc.selectSingleNode("//Response");
				String xml = ele.asXML();
				Logs.logE("<<=======>>",xml);
				Element e;
				
				String responsecode = ((Element)doc.selectSingleNode("//Response/Header/ResultCode")).getText();
				result.msg = responsecode;
				// Only the exact code "200" selects the list branch.
				if ("200".equals(responsecode)) {
					List list = doc.selectNodes("//Response/Body/RspGetTaskRouteTradeRecordList/ArrayOfV_TaskRouteTradeRecord/V_TaskRouteTradeRecord");
					ArrayList<HashMap<String, String>> routes = new ArrayList<HashMap<String,String>>();
					// Each record must contain all ten children read below; a missing one makes
					// getText throw outside the DocumentException catch.
					for (int i = 0; i < list.size(); i++) {
						e = (Element) list.get(i);
						HashMap<String,String> map = new HashMap<String,String>();
						String startpos = e.selectSingleNode("StartPos").getText();
						String endpos = e.selectSingleNode("EndPos").getText();
						String kind = e.selectSingleNode("Status").getText();
						
						String driverid = e.selectSingleNode("DriverID").getText();
						String drivername = e.selectSingleNode("DriverName").getText();
						String driveravatar = e.selectSingleNode("DriverAvatar").getText();
						
						String pessengerid = e.selectSingleNode("PessengerID").getText();
						String pessengeravatar = e.selectSingleNode("PessengerAvatar").getText();
						String pessengername = e.selectSingleNode("PessengerName").getText();
						String distance = e.selectSingleNode("Distance").getText();
						String rideFee = e.selectSingleNode("RideFee").getText();
						
						// For the first record only, an extra header map is added before it. The
						// driver's id, name and avatar go under the pessenger keys, the route keys
						// are empty, and distance and fee come from record 0. Two records
						// therefore give three maps: the header, record 0, then record 1.
						if (0 == i) {
							map = new HashMap<String,String>();
							map.put("kinds", "");
							map.put("startpos", "");
							map.put("endpos", "");
							map.put("driverid", "");
							map.put("drivername", "");
							map.put("driveravatar", "");
							map.put("pessengeravatar", driveravatar);
							map.put("pessengerid", driverid);
							map.put("pessengername", drivername);
							map.put("distance", distance);
							map.put("rideFee", rideFee);
							routes.add(map);
						}
						// A fresh map is needed here; reusing the header map would overwrite it
						// inside the list.
						map = new HashMap<String,String>();
						// The record's Status is stored under the "kinds" key.
						map.put("kinds", kind);
						map.put("startpos", startpos);
						map.put("endpos", endpos);
						map.put("driverid", driverid);
						map.put("drivername", drivername);
						map.put("driveravatar", driveravatar);
						map.put("pessengeravatar", pessengeravatar);
						map.put("pessengerid", pessengerid);
						map.put("pessengername", pessengername);
						map.put("distance", distance);
						map.put("rideFee", rideFee);
						routes.add(map);
					}
					result.result = routes;
				}else {
					// ResultMessage is read only on failure, so a success reply need not carry it.
					e = (Element)doc.selectSingleNode("//Response/Header/ResultMessage");
					String responseMessage = e.getText();
					result.result = responseMessage;
				}
			}
		} catch (DocumentException e) {
			// Only a read failure lands here, and at that point result.msg has not been set yet.
			e.printStackTrace();
		}
		
		return result;
	}

}
