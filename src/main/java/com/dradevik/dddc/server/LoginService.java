/*
 * Handles the login reply. On ResultCode "200" it reads the header Credential and twelve
 * UserDetail fields, then returns the credential in result.result. Each field is written both to
 * the "config" SharedPreferences file and, except driverStatus, to the UserInfo singleton. Any
 * other code puts the header ResultMessage into result.result. msg always receives the code. All
 * reads from the document finish before the first write, so a parse failure changes neither the
 * stored preferences nor UserInfo.
 */
package com.dradevik.dddc.server;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.Logs;
import com.dradevik.dddc.vo.UserInfo;

import java.io.InputStream;
import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 
 * 登录
 *
 */
public class LoginService extends BaseDataService{
	/**
	 * Opened once in the constructor and used both to store the login fields and as the argument
	 * to UserInfo.getSerializable.
	 */
	private SharedPreferences sp;
	
	public LoginService(Context context,DataServiceResponder responder, String requestID,
			String responseID) {
		super(responder, requestID, responseID,context);
		// Mode 0 is Context.MODE_PRIVATE.
		sp=context.getSharedPreferences("config", 0);
	}

	@Override
	public DataServiceResult parseResponse(InputStream is,
			DataServiceResponder responder, DataServiceResult result) {
	    Logs.logE("login","login...");
		Document doc = null;
		// A null stream skips all parsing and persistence and returns the result unchanged.
		if(is!=null){
		try {
			SAXReader reader=new SAXReader();
			// external entities in the response are not resolved
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			doc = reader.read(is);
		
			String responsecode=((Element)doc.selectSingleNode("//Response/Header/ResultCode")).getText();
			result.msg=responsecode;
			Logs.logE("login-responsecode",responsecode);
			
			String resultmessage=((Element)doc.selectSingleNode("//Response/Header/ResultMessage")).getText();
			
			// On success the header Credential and every UserDetail child read below must be
			// present. Only DocumentException is caught.
			if("200".equals(responsecode)){
			    
				String Credential=((Element)doc.selectSingleNode("//Response/Header/Credential")).getText();
				
				String UID=((Element)doc.selectSingleNode("//Response/Body/UserDetail/UID")).getText();
				String UserType=((Element)doc.selectSingleNode("//Response/Body/UserDetail/UserType")).getText();
				String NickName=((Element)doc.selectSingleNode("//Response/Body/UserDetail/NickName")).getText();
				String UserAvatar=((Element)doc.selectSingleNode("//Response/Body/UserDetail/UserAvatar")).getText();
				String Gender=((Element)doc.selectSingleNode("//Response/Body/UserDetail/Gender")).getText();
				String Age=((Element)doc.selectSingleNode("//Response/Body/UserDetail/Age")).getText();
				String TelNo=((Element)doc.selectSingleNode("//Response/Body/UserDetail/TelNo")).getText();
				String CreateTime=((Element)doc.selectSingleNode("//Response/Body/UserDetail/CreateTime")).getText();
				String DetectRange=((Element)doc.selectSingleNode("//Response/Body/UserDetail/DetectRange")).getText();
				String Description=((Element)doc.selectSingleNode("//Response/Body/UserDetail/Description")).getText();
				String RegionID=((Element)doc.selectSingleNode("//Response/Body/UserDetail/RegionID")).getText();
				String driverStatus=((Element)doc.selectSingleNode("//Response/Body/UserDetail/driverStatus")).getText();
			    
                // result.result holds the credential on "200" and the server message otherwise, so
                // callers use msg to tell the two apart.
                result.result=Credential;
                
                //将用户信息保存到sharedPreferences				
                SharedPreferences.Editor edit=sp.edit();
				// driverStatus is stored only in the preferences file and has no UserInfo
				// counterpart in this method.
				edit.putString("driverStatus", driverStatus);

                edit.putString("Credential", Credential);
                // Each remaining value goes both into the editor and into the matching UserInfo
                // field, so the in-memory copy and the stored copy hold the same strings.
                UserInfo u=UserInfo.sharedUserInfo();
                u.credential=Credential;
                
                
				edit.putString("UID", UID);
				u.uid=UID;

                edit.putString("UserType", UserType);
                u.userType=UserType;

				edit.putString("NickName", NickName);
				u.nickName=NickName;

				edit.putString("UserAvatar", UserAvatar);
				u.userAvatar=UserAvatar;

				edit.putString("Gender", Gender);
				u.gender = Gender;

				edit.putString("Age", Age);
				u.age = Age;

				edit.putString("TelNo", TelNo);
				u.telNo = TelNo;

				edit.putString("CreateTime", CreateTime);
				u.createTime = CreateTime;

				edit.putString("DetectRange", DetectRange);
				u.detectRange = DetectRange;

				edit.putString("Description", Description);
				u.description = Description;

				edit.putString("RegionID", RegionID);
				u.regionID=RegionID;

				// commit() writes synchronously, so the preferences handed to getSerializable and
				// read back on the next line already hold the new values.
				edit.commit();
				u.getSerializable(sp);
				// The "0000" default only appears if driverStatus is absent; after the commit
				// above the stored value is returned.
				Tool.dingdingLog("--LoginService--driverStatus-----"+sp.getString("driverStatus", "0000"));
			}else{				
				result.result=resultmessage;
			}

		} catch (DocumentException e) {
			// A parse failure is only printed; msg, result, preferences and UserInfo are all left
			// as they were.
			e.printStackTrace();
		}}
		
		return result;
	}

}
