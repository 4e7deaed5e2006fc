/*
 * Parses the update-check reply. On ResultCode 200, it builds a Version from ClientType,
 * VersionNum, VersionUrl and the enforce flag under Body/Version. If that element is absent, it
 * sets result.result to null. Any other code puts ResultMessage into result.result. Callers tell
 * the outcomes apart by msg and by whether result.result is a Version, null or a String.
 */
package com.dradevik.dddc.server;

import android.content.Context;

import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.Logs;
import com.dradevik.dddc.vo.Version;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 检查更新
 *
 */
public class CheckUpdateServer extends BaseDataService {
	
	public CheckUpdateServer(DataServiceResponder responder, String xml,
			String action,Context context) {
		super(responder, xml, action,context);
	}
	/**
	 * 服务反馈信息
	 */
	@Override
	public DataServiceResult parseResponse(InputStream in,
			DataServiceResponder responder, DataServiceResult result) {
		Document doc = null;
		
		try {
			SAXReader reader = new SAXReader();
		
			doc = reader.read(in);
			
			String xml = ((Element)doc.selectSingleNode("//Response")).asXML();
			
			Logs.logE("<<=======>>", xml);
			
			String responseCode = ((Element)doc.selectSingleNode("//Response/Header/ResultCode")).getText();
			String responseMessage = ((Element)doc.selectSingleNode("//Response/Header/ResultMessage")).getText();
			
			result.msg = responseCode;

			// The message is read above for every reply but is used only on the non-200 branch
			// below.
			if("200".equals(responseCode)){
				Element element = (Element) doc.selectSingleNode("//Response/Body/Version");
				// Checking the Version element first lets a 200 reply with no version data yield
				// null instead of reaching the child lookups.
				if (element!= null) {
					String clientType = ((Element) doc.selectSingleNode("//Response/Body/Version/ClientType")).getText();
					String versionNum = ((Element) doc.selectSingleNode("//Response/Body/Version/VersionNum")).getText();
					String versionUrl = ((Element) doc.selectSingleNode("//Response/Body/Version/VersionUrl")).getText();
					// The tag is looked up under the exact text shown. Its value is stored as a
					// string, not parsed into a boolean.
					String isEnforce = ((Element) doc.selectSingleNode("//Response/Body/Version/IsEnfroce")).getText();
					Version version = new Version();
					version.setClientType(clientType);
					version.setIsEnforce(isEnforce);
					version.setVersionNum(versionNum);
					version.setVersionUrl(versionUrl);
					result.result = version;
				}else{
					result.result = null;
				}
			}else{
				result.result = responseMessage;
			}
			
		} catch (DocumentException e) {
			// Parse errors are only logged, so msg and result keep the values passed in.
			Logs.logE("CheckUpdateServer", e.toString());
		}
		
		return result;
	}

}
