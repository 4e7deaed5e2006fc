/*
 * Parses the server's XML reply for one commodity's detail into a Production, or into the reply's
 * error text. The parsed result code always goes to result.msg. result.result then holds either
 * the Production (code "200") or the ResultMessage string, so callers must check msg before
 * casting result. If the stream is not well-formed XML, the responder's onFailure is called and
 * result comes back as it was passed in.
 */
package com.dradevik.dddc.server;

import android.content.Context;

import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.Logs;
import com.dradevik.dddc.vo.Production;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 商品详情接口
 * 
 *
 */
public class GetCommodityDetail extends BaseDataService{

	public GetCommodityDetail(DataServiceResponder responder, String requestXml, String url, Context context) {
		super(responder, requestXml, url, context);
	}

	@Override
	public DataServiceResult parseResponse(InputStream in, DataServiceResponder responder, DataServiceResult result) {
		//返回信息
		String xml=null;
		Document doc=null;
		try {
			doc=new SAXReader().read(in);
		} catch (DocumentException e) {
			responder.onFailure();
			return result;
		}

		// The whole Response element is serialised back to a string only so that it can be logged.
		xml=((Element)doc.selectSingleNode("//Response")).asXML();
		Logs.logE("<<=======>>", xml);

		// Stored before the branch, so result.msg holds the code even when the call failed, for
		// example "500" with the server's message text in result.result.
		String responsecode = ((Element)doc.selectSingleNode("//Response/Header/ResultCode")).getText();
		result.msg=responsecode;
		String responseMessage = ((Element)doc.selectSingleNode("//Response/Header/ResultMessage")).getText();
		//若状态码不成功返回错误信息,若成功返回实体类 
		if ("200".equals(responsecode)) {
			Production p =new Production();
			// Every field must be present under V_Commodity. A missing element makes
			// selectSingleNode return null and getText throw NullPointerException, which this
			// method does not catch.
			String avatar=((Element)doc.selectSingleNode("//Response/Body/RspGetCommodityDetail/V_Commodity/Avatar")).getText();
			p.setAvatar(avatar);
			String categoryID = ((Element)doc.selectSingleNode("//Response/Body/RspGetCommodityDetail/V_Commodity/CategoryID")).getText();
			p.setCategoryID(categoryID);
			String cid = ((Element)doc.selectSingleNode("//Response/Body/RspGetCommodityDetail/V_Commodity/CID")).getText();
			p.setCid(cid);
			String companyID = ((Element)doc.selectSingleNode("//Response/Body/RspGetCommodityDetail/V_Commodity/CompanyID")).getText();
			p.setCompanyID(companyID);
			String commodityNum = ((Element)doc.selectSingleNode("//Response/Body/RspGetCommodityDetail/V_Commodity/CommodityNum")).getText();
			p.setCommodityNum(commodityNum);
			String createTime = ((Element)doc.selectSingleNode("//Response/Body/RspGetCommodityDetail/V_Commodity/CreateTime")).getText();
			p.setCreateTime(createTime);
			String currencyAmount = ((Element)doc.selectSingleNode("//Response/Body/RspGetCommodityDetail/V_Commodity/CurrencyAmount")).getText();
			p.setCurrencyAmoun(currencyAmount);
			String currencyType = ((Element)doc.selectSingleNode("//Response/Body/RspGetCommodityDetail/V_Commodity/CurrencyType")).getText();
			p.setCurrencyType(currencyType);
			String description = ((Element)doc.selectSingleNode("//Response/Body/RspGetCommodityDetail/V_Commodity/Description")).getText();
			p.setDescription(description);
			String logo = ((Element)doc.selectSingleNode("//Response/Body/RspGetCommodityDetail/V_Commodity/Logo")).getText();
			p.setLogo(logo);
			String status = ((Element)doc.selectSingleNode("//Response/Body/RspGetCommodityDetail/V_Commodity/Status")).getText();
			p.setStatus(status);
			result.result=p;
		} else {
			result.result=responseMessage;
		}

		return result;
	}

}
