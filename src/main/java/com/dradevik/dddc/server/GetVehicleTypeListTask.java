/*
 * Converts the vehicle-type list reply into a List of VehicleType objects. The header ResultCode
 * always goes into msg. On "200" result.result becomes the list. On any other code it becomes the
 * header ResultMessage. Each V_VehicleType element under
 * Body/RspVehicleTypeList/ArrayOfV_VehicleType becomes one VehicleType, in document order.
 */
package com.dradevik.dddc.server;

import android.content.Context;

import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.Logs;
import com.dradevik.dddc.vo.VehicleType;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class GetVehicleTypeListTask extends BaseDataService {

	public GetVehicleTypeListTask(DataServiceResponder responder,
			String requestID, String responseID, Context mContext) {
		super(responder, requestID, responseID, mContext);
	}

	@Override
	public DataServiceResult parseResponse(InputStream is,
			DataServiceResponder responder, DataServiceResult result) {
		try {
			SAXReader reader=new SAXReader();
			// external entities in the response are not resolved
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document doc = reader.read(is);
			
			String xml=((Element)doc.selectSingleNode("//Response")).asXML();
			Logs.logE("<<=======>>",xml);
			String responsecode=((Element)doc.selectSingleNode("//Response/Header/ResultCode")).getText();
			result.msg=responsecode;
			String resultmessage=((Element)doc.selectSingleNode("//Response/Header/ResultMessage")).getText();
			
			// A "200" reply with no V_VehicleType elements yields an empty list rather than a
			// message.
			if("200".equals(responsecode)){
				// selectNodes returns a raw List; the cast to Element below holds because the path
				// ends in an element step.
				List list=doc.selectNodes("//Response/Body/RspVehicleTypeList/ArrayOfV_VehicleType/V_VehicleType");
				Iterator i=list.iterator();
				List<VehicleType> vehs=new ArrayList<VehicleType>();
				while(i.hasNext()){
					Element n=(Element)i.next();
					// For example, a reply with two V_VehicleType elements produces a list of two
					// objects: first the one from the first element, then the one from the second.
					VehicleType veh=new VehicleType();
					// The child lookups are relative to the current V_VehicleType. All five
					// children (VTID, SuperVTID, VehicleLogo, VehicleName, Description) must be
					// present, because getText is called on each lookup directly.
					String vttd=n.selectSingleNode("VTID").getText();
					veh.setVttd(vttd);
					String superVttd=n.selectSingleNode("SuperVTID").getText();
					veh.setSuperVttd(superVttd);
					String vehicleLogo=n.selectSingleNode("VehicleLogo").getText();
					veh.setVehicleLogo(vehicleLogo);
					String vehicleName=n.selectSingleNode("VehicleName").getText();
					veh.setVehicleName(vehicleName);
					String description=n.selectSingleNode("Description").getText();
					veh.setDescription(description);
					vehs.add(veh);
				}
				result.result=vehs;
			}else{
				result.result=resultmessage;
			}
		} catch (DocumentException e) {
		}
		return result;
	}

}
