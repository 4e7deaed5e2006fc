/*
 * Confirmation callback that carries two string values to whatever implements it.
 */
package com.dradevik.dddc.ddinterfaces;

/**
 * 底部dialog确认接口实现
 * 
 */
public interface ConfirmListener {
	public void confirm(String mark1, String mark2);
}
