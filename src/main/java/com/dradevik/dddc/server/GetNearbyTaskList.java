/*
 * Polls the server for nearby task routes and hands them to a UI Handler as map overlay items. One
 * shared instance is obtained through getInstance. run sends the static request XML to the
 * configured host, parses the reply, and ten seconds later starts a fresh thread running the same
 * instance, so polling repeats while YztApplication.isRuningGetNear stays true. Results arrive as
 * a Message: what 100 with a List<OverlayItem> in obj, or what 101 on a non-"200" code or
 * unparseable XML.
 */
package com.dradevik.dddc.server;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dradevik.dddc.R;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.utils.Logs;
import com.dradevik.dddc.cfg.YztConfig;
import com.dradevik.dddc.ddutils.HttpUtil;
import com.dradevik.dddc.vo.TaskRoute;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * 获取周围搭车的信息
 * 
 *
 */
public class GetNearbyTaskList implements Runnable {
	/**
	 * The single shared instance, which is also the Runnable restarted on each cycle.
	 */
	private static GetNearbyTaskList task;
	/**
	 * Static, so setData can change the request for later cycles without holding the instance.
	 */
	private static String requestXml;
	private Context context;
	private Handler handler;
	/**
	 * Both markers are loaded once, in the constructor, from the first context's resources. Later
	 * getInstance calls do not reload them.
	 */
	private Drawable car;
	private Drawable finger;
	
	private GetNearbyTaskList(Context c, Handler h, String r) {
		this.context = c;
		GetNearbyTaskList.requestXml = r;
		this.handler = h;
		this.car=c.getResources().getDrawable(R.drawable.icon_car);
		this.finger=c.getResources().getDrawable(R.drawable.icon_finger);
	}

	/**
	 * The first call builds the instance with the given request. Later calls only replace context
	 * and handler and ignore r, so a new request must go through setData. The method is
	 * synchronized so that two callers cannot both create an instance.
	 */
	public synchronized static GetNearbyTaskList getInstance(Context c, Handler h, String r) {
		if (task == null) {
			task = new GetNearbyTaskList(c, h, r);
		} else {
			task.context = c;
			task.handler = h;
		}
		return task;
	}

	public static void setData(String requestXml) {
		GetNearbyTaskList.requestXml = requestXml;
	}

	public void parseResponse(InputStream in) {
		// Obtained before the try so that a message is still sent when parsing fails.
		Message msg = handler.obtainMessage();
		try {
			String xml = null;
			Document doc = null;
			doc = new SAXReader().read(in);
			xml = ((Element) doc.selectSingleNode("//Response")).asXML();
			Logs.logV("<<=======>>", xml);

			String responsecode = ((Element) doc
					.selectSingleNode("//Response/Header/ResultCode")).getText();
			
			if ("200".equals(responsecode)) {
				msg.what=100;
				List list = doc
						.selectNodes("//Response/Body/RspGetNearbyTaskList/ArrayOfV_TaskRoute/V_TaskRoute");
				List<OverlayItem> routes = new ArrayList<OverlayItem>();
				for (int i = 0; i < list.size(); i++) {
					Element e = (Element) list.get(i);

					String trid = e.selectSingleNode("TRID").getText();
					String posterType = e.selectSingleNode("PosterType").getText();
					String posterID = e.selectSingleNode("PosterID").getText();
					String userAvatar = e.selectSingleNode("UserAvatar").getText();
					String nickName = e.selectSingleNode("NickName").getText();
					String gender = e.selectSingleNode("Gender").getText();
					String startPos = e.selectSingleNode("StartPos").getText();
					String endPos = e.selectSingleNode("EndPos").getText();
					String lon = e.selectSingleNode("Longitude").getText();
					String lan = e.selectSingleNode("Latitude").getText();
					String startLongitude = e.selectSingleNode("StartLongitude")
							.getText();
					String startLatitude = e.selectSingleNode("StartLatitude")
							.getText();
					String endLongitude = e.selectSingleNode("EndLongitude")
							.getText();
					String endLatitude = e.selectSingleNode("EndLatitude")
							.getText();
					String tod = e.selectSingleNode("TOD").getText();
					String tor = e.selectSingleNode("TOR").getText();
					String top = e.selectSingleNode("TOP").getText();
					String toe = e.selectSingleNode("TOE").getText();
					String seatNum = e.selectSingleNode("SeatNum").getText();
					String description = e.selectSingleNode("Description").getText();
					String createTime = e.selectSingleNode("CreateTime").getText();
					String distance = e.selectSingleNode("Distance").getText();
					String rideFee = e.selectSingleNode("RideFee").getText();
					String eventType = e.selectSingleNode("EventType").getText();
					String commendNum = e.selectSingleNode("CommendNum").getText();
					// LisencePlate is the one optional child: a missing node gives an empty
					// string. Every other child must be present, or getText throws
					// NullPointerException.
					Node node = e.selectSingleNode("LisencePlate");
					String status = e.selectSingleNode("Status").getText();
					String lisencePlate="";
					if (node!=null) {
						lisencePlate = node.getText();
					}
					// Defaults to 0,0 when either start coordinate is empty. A non-numeric value
					// would make parseDouble throw NumberFormatException, which is not caught
					// here.
					double longitude = (double) 0.00000000;
					double latitude = (double) 0.00000000;
					if (!TextUtils.isEmpty(startLongitude)&&!TextUtils.isEmpty(startLatitude)) {
						longitude = Double.parseDouble(startLongitude);
						latitude = Double.parseDouble(startLatitude);
					}

					// GeoPoint takes integer microdegrees. A latitude of 31.2345678 becomes
					// 31234567, because the int cast truncates the rest.
					GeoPoint p = new GeoPoint((int) (latitude * 1E6),
							(int) (longitude * 1E6));
					// The route id is passed in both text positions of the overlay item.
					TaskRoute route = new TaskRoute(p, trid, trid);
					
					// PosterType "1" gets the car icon. Any other value, including an empty one,
					// gets the finger icon.
					if (posterType.equals("1")) {
						route.setMarker(car);
					} else {
						route.setMarker(finger);
					}
					
					route.setStartPos(startPos);
					route.setEndPos(endPos);
					route.setRouteID(trid);
					route.setPosterType(posterType);
					route.setPosterID(posterID);
					route.setEventType(eventType);
					route.setSeatNum(seatNum);
					route.setDistance(distance);
					route.setRideFee(rideFee);
					route.setDescription(description);
					route.setStatus(status);
					route.setTrid(trid);
					route.setUserAvatar(userAvatar);
					route.setNickName(nickName);
					route.setCreateTime(createTime);
					route.setLongitude(lon);
					route.setLatitude(lan);
					route.setTod(top);
					route.setToe(toe);
					route.setTod(tod);
					route.setTor(tor);
					route.setStartLatitude(startLatitude);
					route.setStartLongitude(startLongitude);
					route.setEndLatitude(endLatitude);
					route.setEndLongitude(endLongitude);
					route.setCommendNum(commendNum);
					route.setLisencePlate(lisencePlate);
					route.setGender(gender);
					routes.add(route);
				}
				msg.obj=routes;
			} else {
				msg.what=101;
			}
		} catch (DocumentException e) {
			msg.what=101;
			Logs.logE(e+"");
		}
		// Sent exactly once per call, whatever the outcome.
		handler.sendMessage(msg);
	}

	@Override
	public void run() {
		// The flag is checked at the start of each cycle. Once it is false, this cycle only
		// removes pending callbacks of task and schedules nothing, so the chain ends.
		if (YztApplication.isRuningGetNear) {
			String url = YztConfig.SERVER_HOST;
			// The request runs on the calling thread. Every cycle after the first runs on a new
			// Thread started by the delayed callback below.
			InputStream in= HttpUtil.sendRequest(url, requestXml);
			Logs.logV("<<=======>>", requestXml);
			parseResponse(in);
			// The callback runs on the handler's thread after 10000 ms and only starts a new
			// thread, so the next request and parse stay off the handler's thread.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					new Thread(task).start();
				}
			}, 10000);
		} else{
			handler.removeCallbacks(task);
		}
	}

}
