/*
 * Parses the reply to the phone-registration check into result.msg (ResultCode) and result.result
 * (ResultMessage). A null stream returns result unchanged.
 */
package com.dradevik.dddc.server;

import android.content.Context;

import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.Logs;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 
 * 验证是否注册服务类
 *
 */
public class CheckVerificationServer extends BaseDataService {
	
	public CheckVerificationServer(DataServiceResponder responder, String xml,
			String action,Context context) {
		super(responder, xml, action,context);
	}
	@Override
	public DataServiceResult parseResponse(InputStream in,DataServiceResponder responder, DataServiceResult result) {
		if (in != null) {
			try {
				SAXReader reader = new SAXReader();
				Document document = reader.read(in);
				// getText on Response returns only that element's own direct text, not the
				// contents of the nested Header, so the logged value does not include the code or
				// message.
				String rlt = ((Element) document.selectSingleNode("//Response")).getText();
				Logs.logE("rlt", rlt);
				String responseCode = ((Element)document.selectSingleNode("//Response/Header/ResultCode")).getText();
				result.msg = responseCode;
				String messege = ((Element)document.selectSingleNode("//Response/Header/ResultMessage")).getText();
				result.result = messege;

			} catch (DocumentException e) {
				// Unlike several siblings, a parse failure here notifies the responder through
				// onFailure. Execution then continues to return result as passed in.
				responder.onFailure();
				e.printStackTrace();
			}
			
		}
		return result;
	}
	

}
