/*
 * Selection-confirm callback that carries a text, a value and a source string.
 */
package com.dradevik.dddc.ddinterfaces;

/**
 * 底部dialog确认接口实现
 * 
 */
public interface SelectorListener {
	public void confirm(String text, String value, String source);
}
