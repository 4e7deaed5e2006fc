package com.dradevik.dddc.ddviews.wheel;

import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的适配器：给出项数和每一项的view
 */
public abstract class AbstractWheelAdapter {

	public abstract int getItemsCount();

	/**
	 * @param index 项的位置
	 * @param convertView 可复用的view，可为null
	 * @param parent 滚轮
	 */
	public abstract View getItem(int index, View convertView, ViewGroup parent);
}
