/*
 * Turns the server's exchange-record list reply into a List<ExchangeRecord>, or into the reply's
 * error message when the result code is not "200". result.msg gets the code, and result.result
 * gets either the list or the message. Malformed XML calls responder.onFailure and returns result
 * unchanged.
 */
package com.dradevik.dddc.server;

import android.content.Context;

import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.Logs;
import com.dradevik.dddc.vo.ExchangeRecord;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 获取兑换信息列表
 * 
 *
 */
public class GetExchangeRecordList extends BaseDataService{

	public GetExchangeRecordList(DataServiceResponder responder, String requestXml, String url, Context context) {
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

		xml=((Element)doc.selectSingleNode("//Response")).asXML();
		Logs.logE("<<=======>>", xml);

		String responsecode = ((Element)doc.selectSingleNode("//Response/Header/ResultCode")).getText();
		result.msg=responsecode;
		String responseMessage = ((Element)doc.selectSingleNode("//Response/Header/ResultMessage")).getText();
		//若状态码不成功返回错误信息,若成功返回实体类 
		if ("200".equals(responsecode)) {
			// Records are read from under RspGetCommodityDetail/ArrayOfV_ExchangeRecord. If no
			// node matches, result.result is an empty list rather than the message, even though
			// the code was "200".
			List list=doc.selectNodes("//Response/Body/RspGetCommodityDetail/ArrayOfV_ExchangeRecord/V_ExchangeRecord");
			List<ExchangeRecord> exs=new ArrayList<ExchangeRecord>();
			for (Iterator i=list.iterator();i.hasNext();) {
				// Each matched node is cast to Element, so the path is expected to select only
				// elements.
				Element e=(Element)i.next();
				ExchangeRecord er=new ExchangeRecord();
				// Child lookups are relative to the record element. Any missing child makes
				// getText throw NullPointerException and aborts the whole list, not just this
				// record.
				String avatar=e.selectSingleNode("Avatar").getText();
				String categoryID=e.selectSingleNode("CategoryID").getText();
				String commodityID=e.selectSingleNode("CommodityID").getText();
				String companyID=e.selectSingleNode("CompanyID").getText();
				String erid=e.selectSingleNode("ERID").getText();
				String status=e.selectSingleNode("Status").getText();
				String tradeNum=e.selectSingleNode("TradeNum").getText();
				String tradeSinglePrice=e.selectSingleNode("TradeSinglePrice").getText();
				String tradeTime=e.selectSingleNode("TradeTime").getText();
				String userID=e.selectSingleNode("UserID").getText();
				er.setAvatar(avatar);
				er.setCategoryID(categoryID);
				er.setCommodityID(commodityID);
				er.setCompanyID(companyID);
				er.setErid(erid);
				er.setStatus(status);
				er.setTradeNum(tradeNum);
				er.setTradeSinglePric(tradeSinglePrice);
				er.setTradeTime(tradeTime);
				er.setUserID(userID);
				exs.add(er);
			}
			result.result=exs;
		} else {
			result.result=responseMessage;
		}

		return result;
	}

}
