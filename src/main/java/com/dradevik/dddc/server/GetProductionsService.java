/*
 * Turns the XML answer of a commodity-list request into a list of Production objects.
 * parseResponse keeps Header/ResultCode in result.msg and, on "200", builds one Production per
 * V_Commodity element. Any other code makes result.result the ResultMessage text. A parse error is
 * printed and the result is returned as it was.
 */
package com.dradevik.dddc.server;

import android.content.Context;

import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.vo.Production;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 商品列表接口（GetCommodityList）：成功时 result 为 Body/RspGetCommodityList/ArrayOfV_Commodity/V_Commodity 的列表，
 * 否则为服务器的消息
 */
public class GetProductionsService extends BaseDataService {

	/**
	 * Unlike GetPersonInto, this constructor takes the context last, in the superclass order.
	 */
	public GetProductionsService(DataServiceResponder responder, String requestXml, String action, Context context) {
		super(responder, requestXml, action, context);
	}

	@Override
	public DataServiceResult parseResponse(InputStream in, DataServiceResponder responder, DataServiceResult result) {
		try {
			Document doc = new SAXReader().read(in);
			result.msg = doc.valueOf("//Response/Header/ResultCode");
			if ("200".equals(result.msg)) {
				List<Production> list = new ArrayList<Production>();
				// Elements are taken in document order; a "200" answer with no V_Commodity gives
				// an empty list rather than a message.
				for (Object o : doc.selectNodes("//Response/Body/RspGetCommodityList/ArrayOfV_Commodity/V_Commodity")) {
					Element e = (Element) o;
					Production p = new Production();
					p.setCid(e.elementText("CID"));
					p.setCommodityName(e.elementText("CommodityName"));
					p.setCommodityNum(e.elementText("CommodityNum"));
					// The CurrencyAmount tag goes into the field named currencyAmoun.
					p.setCurrencyAmoun(e.elementText("CurrencyAmount"));
					p.setCurrencyType(e.elementText("CurrencyType"));
					p.setCategoryID(e.elementText("CategoryID"));
					p.setCompanyID(e.elementText("CompanyID"));
					p.setAvatar(e.elementText("Avatar"));
					p.setLogo(e.elementText("Logo"));
					p.setDescription(e.elementText("Description"));
					p.setCreateTime(e.elementText("CreateTime"));
					p.setStatus(e.elementText("Status"));
					list.add(p);
				}
				result.result = list;
			} else {
				result.result = doc.valueOf("//Response/Header/ResultMessage");
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return result;
	}
}
