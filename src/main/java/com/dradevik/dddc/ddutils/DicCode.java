/*
 * Keeps a map from integer error codes to messages; unknown codes get a fixed fallback message.
 */
package com.dradevik.dddc.ddutils;

import java.util.HashMap;
import java.util.Map;

/**
*@Description 错误编码的字典
*/
public class DicCode {
	
	Map<Integer,String> map = new HashMap<Integer, String>();
	
	public void Add(Integer key,String value){
		map.put(key, value);
	}
	
	public String getByCode(Integer key){
		return map.get(key)==null?"没有对应的错误信息":map.get(key);
	}
}
