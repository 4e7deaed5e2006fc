/*
 * Parses the XML reply to the balance and cash-out-password check. On ResultCode 200, it fills a
 * BalanceAndCashPwd with the account currency amount and the password-set flag. Any other code
 * puts the server's ResultMessage into result.result instead. Once parsing succeeds, result.msg
 * carries the ResultCode text, so callers branch on "200" and then on the type of result.result.
 */
package com.dradevik.dddc.server;

import android.content.Context;

import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.vo.BalanceAndCashPwd;

import java.io.InputStream;
import java.io.InputStreamReader;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**获取是否设置资金，是否设置提现密码*/
public class BalanceAndCashPwdHasSetUp extends BaseDataService{
	
	public BalanceAndCashPwdHasSetUp(
			DataServiceResponder responder, String xml, String action,Context context) {
		super(responder, xml, action,context);
	}

	@Override
	public DataServiceResult parseResponse(InputStream in,
			DataServiceResponder responder, DataServiceResult result) {
		
		Document doc = null;
		
		InputStreamReader reader = null;
		
		try {
			SAXReader reader2 = new SAXReader();
			
			// Wrapping the stream in an InputStreamReader with no charset means the bytes are
			// decoded with the platform default, and the XML encoding declaration is not used.
			reader =new InputStreamReader(in);
			
			doc = reader2.read(reader);
			
			doc.selectSingleNode("/Response/Header/ResultMessage");
			
		} catch (Exception e) {
			e.printStackTrace();
			// On any read error, the result is returned exactly as passed in, so msg and result
			// keep whatever values the caller set.
			return result;
		}
		String xml = ((Element)doc.selectSingleNode("//Response")).asXML();
		
		String responseCode = ((Element)doc.selectSingleNode("//Response/Header/ResultCode")).getText();
		
		result.msg = responseCode;
		
		String responseMessage = ((Element)doc.selectSingleNode("//Response/Header/ResultMessage")).getText();
		
		if("200".equals(responseCode)){//正确接收该数据服务并处理成功
			

			BalanceAndCashPwd bal = new BalanceAndCashPwd();
			// The balance and the flag come from different Body children, UserAccount and
			// UserLogin. A 200 reply is read as containing both, and both are kept as strings.
			String  currencyAmount = ((Element)doc.selectSingleNode("//Response/Body/UserAccount/CurrencyAmount")).getText();
			bal.setCurrencyAmount(currencyAmount);
			String cashPwdHasSetUp = ((Element)doc.selectSingleNode("//Response/Body/UserLogin/CashPwdHasSetUp")).getText();
			bal.setCashPwdHasSetUp(cashPwdHasSetUp);
			
		
			result.result = bal;
        
		}else result.result = responseMessage;
		
		return result;
		
		
	}

}
