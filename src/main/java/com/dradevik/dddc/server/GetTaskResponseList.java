/*
 * Polls the server for task responses and hands each batch to a UI Handler. getInstance creates
 * one shared instance. Later calls replace its Context and Handler but keep the request XML it was
 * created with, and setData changes that XML for later polls. run sends the request, parses the
 * XML reply into TaskResponse objects, sends them as message 102 (or 103 on failure), then
 * schedules another run on a new thread ten seconds later. The cycle continues only while
 * YztApplication.isRuningResponse is true when run starts.
 */
package com.dradevik.dddc.server;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.utils.Logs;
import com.dradevik.dddc.cfg.YztConfig;
import com.dradevik.dddc.ddutils.HttpUtil;
import com.dradevik.dddc.vo.TaskResponse;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

public class GetTaskResponseList implements Runnable{

	private Context context;
	private Handler handler;
	/**
	 * Static, so it is shared with setData and survives across polls; both the constructor and
	 * setData overwrite it.
	 */
	private static String requestXml;

	/**
	 * The single instance returned by getInstance, and the one restarted by the delayed runnable
	 * in run.
	 */
	private static GetTaskResponseList task;

	private GetTaskResponseList(Context contexts, Handler handlers,String requestXmls) {
		this.context = contexts;
		this.handler = handlers;
		requestXml=requestXmls;
	}

	/**
	 * Synchronized so that two concurrent first calls cannot both see task as null and build two
	 * instances. Once the instance exists, the requestXml argument is ignored; use setData to
	 * change it.
	 */
	public static synchronized GetTaskResponseList getInstance(Context context,
																			 Handler handler, String requestXml) {
		if (task==null) {
			task = new GetTaskResponseList(context, handler,requestXml);
		} else {
			task.context = context;
			task.handler = handler;
		}
		return task;
	}
	
	public static void setData(String requestXmls){
		requestXml=requestXmls;
	}

	public void parseResponse(InputStream in){
		// The message is obtained before parsing so that both the success path and the
		// DocumentException path end in one sendMessage.
		Message msg =handler.obtainMessage();
		try {
			SAXReader saxReader = new SAXReader();
			Document doc = saxReader.read(in);
			
			Element ele = (Element)doc.selectSingleNode("//Response");
			String xml = ele.asXML();
			Logs.logE("<<=======>>",xml);
			Node node;
			Element e;
			
			// Response/Header/ResultCode must be present; if it is missing, selectSingleNode
			// returns null and the cast call throws, which the DocumentException catch below does
			// not handle.
			String responsecode = ((Element)doc.selectSingleNode("//Response/Header/ResultCode")).getText();
			e = (Element)doc.selectSingleNode("//Response/Header/ResultMessage");
			String responseMessage = e.getText();
			// Only the exact text "200" counts as success; any other code, such as "500", sends
			// what 103 with no payload.
			if ("200".equals(responsecode)) {
				msg.what=102;
				// Each V_TaskResponse element becomes one TaskResponse in document order; an empty
				// array still sends 102, with an empty list.
				List list = (List)doc.selectNodes("//Response/Body/RspGetTaskResponseList/ArrayOfV_TaskResponse/V_TaskResponse");
				List<TaskResponse> tas = new ArrayList<TaskResponse>();
			
				for(Iterator i=list.iterator();i.hasNext();){
						e = (Element)i.next();
						
						TaskResponse tare = new TaskResponse();
						
						// Every child read unconditionally below must exist in each entry, because
						// getText on a missing node throws instead of producing message 103.
						node = e.selectSingleNode("TRID");
						String trid = node.getText();
						tare.setTrid(trid);

						node = e.selectSingleNode("ReplierID");
						String replierID = node.getText();
						tare.setReplierID(replierID);

						node = e.selectSingleNode("ReplierType");
						String replierType = node.getText();
						tare.setReplierType(replierType);						

						node = e.selectSingleNode("ReplierAvatar");
						String replierAvatar = node.getText();
						tare.setReplierAvatar(replierAvatar);						

						node = e.selectSingleNode("ReplierName");
						String replierName = node.getText();
						tare.setReplierName(replierName);

						node = e.selectSingleNode("ReplierGender");
						String replierGender = node.getText();
						tare.setReplierGender(replierGender);

						node = e.selectSingleNode("ReplierTelNo");
						String replierTelNo = node.getText();
						tare.setReplierTelNo(replierTelNo);

						node = e.selectSingleNode("ReplierCommendNum");
						String replierCommendNum = node.getText();
						tare.setReplierCommendNum(replierCommendNum);

						node = e.selectSingleNode("TaskRouteID");
						String taskRouteID = node.getText();
						tare.setTaskRouteID(taskRouteID);

						node = e.selectSingleNode("TOA");
						String tOA = node.getText();
						tare.setTOA(tOA);

						node = e.selectSingleNode("CreateTime");
						String createTime = node.getText();
						tare.setCreateTime(createTime);

						node = e.selectSingleNode("Status");
						String status = node.getText();
						tare.setStatus(status);

						node = e.selectSingleNode("Longitude");
						String longitude = node.getText();
						tare.setLongitude(longitude);

						node = e.selectSingleNode("Latitude");
						String latitude = node.getText();
						tare.setLatitude(latitude);

						node = e.selectSingleNode("PosterID");
						String posterID = node.getText();
						tare.setPosterID(posterID);

						node = e.selectSingleNode("PosterType");
						String posterType = node.getText();
						tare.setPosterType(posterType);

						node = e.selectSingleNode("UserAvatar");
						String userAvatar = node.getText();
						tare.setUserAvatar(userAvatar);

						node = e.selectSingleNode("NickName");
						String nickName = node.getText();
						tare.setNickName(nickName);

						node = e.selectSingleNode("TelNo");
						String telNo = node.getText();
						tare.setTelNo(telNo);

						node = e.selectSingleNode("Gender");
						String gender = node.getText();
						tare.setGender(gender);
						
						node = e.selectSingleNode("TRTRID");
						String trtrid = node.getText();
						tare.setTrtrid(trtrid);

						node = e.selectSingleNode("TradeStatus");
						String tradStatus = node.getText();
						tare.setTradStatus(tradStatus);	
						
						node = e.selectSingleNode("CommendNum");
						String commendNum = node.getText();
						tare.setCommendNum(commendNum);

						node = e.selectSingleNode("LisencePlate");
						// LisencePlate is the only optional child; when it is absent, that field
						// keeps whatever default TaskResponse gives it.
						if (node != null){
							String lisencePlate = node.getText();
							tare.setLisencePlate(lisencePlate);
						}
						
						// Every entry parsed here starts with TxtSta set to "0".
						tare.setTxtSta("0");
						
						tas.add(tare);
				}
				
				msg.obj = tas;
			}else {
				msg.what=103;
			}
						
		} catch (DocumentException e) {
			// Malformed XML is reported with the same code 103 as a non-200 result, so the
			// receiver cannot tell the two apart.
			msg.what=103;
		}

		// The Handler delivers the message on its own looper's thread, so the receiver can touch
		// UI state even though parsing ran on a worker thread.
		handler.sendMessage(msg);
	}

	/**
	 * The HTTP call and parsing run synchronously on the calling thread, which is why each repeat
	 * is started on a new Thread.
	 */
	public void run() {
		if(YztApplication.isRuningResponse){
			InputStream in =HttpUtil.sendRequest(YztConfig.SERVER_HOST, requestXml);
			parseResponse(in);
			// The next poll is posted through the handler with a 10000 ms delay, then started on a
			// fresh Thread so that the request does not block the handler's thread.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					new Thread(task).start();
				}
			}, 10000);
		}else{
			// The chain ends because no further delay is posted; removeCallbacks(this) matches
			// only posts of this object, not the anonymous runnable posted above.
			handler.removeCallbacks(this);
		}
	}
}
