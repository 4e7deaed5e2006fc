/*
 * Treats null and zero-length strings alike as empty; whitespace counts as content.
 */
package com.dradevik.dddc.utils;

public class StringFunction {
	
	
	public static boolean isEmpty(String srcData){
		return srcData==null||srcData.length()==0;
	}


}
