/*
 * Parses the XML reply to a verification request. For a non-null stream, dom4j reads the reply,
 * the Response element's own text is logged, and the header's ResultCode and ResultMessage go into
 * msg and result for every code. A null stream returns the result unchanged, and so does a parse
 * failure after its stack trace is printed.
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
import org.xml.sax.SAXException;

public class VerificationServer extends BaseDataService {

	public VerificationServer(DataServiceResponder dataServiceResponder,
			String url, String method, Context pContext) {
		super(dataServiceResponder, url, method, pContext);
	}
	@Override
	public DataServiceResult parseResponse(InputStream in, DataServiceResponder dataServiceResponder, DataServiceResult dataServiceResult) {
		if(in!=null){
			Document document = null;
			try {
				SAXReader reader = new SAXReader();
				try {
					// External general and parameter entities are turned off so the parser does
					// not follow references outside the reply.
					reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (SAXException ignored) {
					// parser does not support these features
				}
				document = reader.read(in);
				
				Element element = (Element) document.selectSingleNode("//Response");
				// getText returns only text lying directly inside Response, not that of nested
				// Header or Body, so the logged string is the text between child tags rather than
				// the full XML.
				String rlt = element.getText();
				Logs.logE("<<=======>>",rlt);
				
				Element code=(Element)document.selectSingleNode("//Response/Header/ResultCode");
				String resultCode = code.getText();
				dataServiceResult.msg=resultCode;
				
				Element messege = (Element) document.selectSingleNode("//Response/Header/ResultMessage");
				String resultMessege = messege.getText();
				dataServiceResult.result=resultMessege;
				
			} catch (DocumentException e) {
				e.printStackTrace();
			}
		}
		return dataServiceResult;
	}
	
}
