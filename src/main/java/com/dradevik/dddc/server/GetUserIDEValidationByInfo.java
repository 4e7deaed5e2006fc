/*
 * Reads the reply to the information-based identity-validation request, writing the header
 * ResultCode into msg and, for any code except "200", the header ResultMessage into result. A null
 * stream returns the result untouched. Its flow matches the other identity-validation parser,
 * except for how a parse failure is reported.
 */
package com.dradevik.dddc.server;

import android.content.Context;

import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.Logs;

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
 * 获取验证信息
 *
 */
public class GetUserIDEValidationByInfo extends BaseDataService{
	
	public GetUserIDEValidationByInfo(Context ctx,DataServiceResponder responder, String requestID,
			String responseID) {
		super(responder, requestID, responseID,ctx);
	}

	/**
	 * The Response element, ResultCode and ResultMessage must all exist in a well-formed reply.
	 * Only DocumentException is handled here.
	 */
	@Override
	public DataServiceResult parseResponse(InputStream is,
			DataServiceResponder responder, DataServiceResult result) {
		Document doc = null;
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
            
            String xml=(((Element)doc.selectSingleNode("//Response")).asXML());
            Logs.logE("<<=======>>",xml);
            
            String responsecode=((Element)doc.selectSingleNode("//Response/Header/ResultCode")).getText();
            
            String xmls=(((Element)doc.selectSingleNode("//Response")).asXML());
            Logs.logE(xmls);
            
            result.msg=responsecode;
            
            String resultmessage=((Element)doc.selectSingleNode("//Response/Header/ResultMessage")).getText();
            
            
			// On "200" result.result is left as passed in, so msg is the field to test for
			// success.
			if(!"200".equals(responsecode)){
				result.result=resultmessage;
			}

		} catch (DocumentException e) {
			
			e.printStackTrace();
			// A parse failure leaves msg unset and puts the exception's toString into result. The
			// caller therefore finds the error text in the same field that normally carries a
			// server message.
			result.result=e.toString();
			
		}}
		return result;
	}

}
