/*
 * Callback interface that passes a single string, complog, to whatever implements it.
 */
package com.dradevik.dddc.ddinterfaces;

/**
 * fragment，activity与acitivity之间传递数据
 */
public interface ActivityToFragment {
	public void click(String complog);
}
