/*
 * Demo screen that fills a cyclic wheel picker with colour items. Each row is built by an inner
 * adapter from two parallel arrays, one for colour names and one for swatch drawables. A change
 * listener prints the old and new positions to standard output.
 */
package com.dradevik.dddc.ddactivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.ddviews.wheel.AbstractWheelAdapter;
import com.dradevik.dddc.ddviews.wheel.OnWheelChangedListener;
import com.dradevik.dddc.ddviews.wheel.WheelView;

public class AppTestActivity extends Activity {
	
	/**
	 * Must stay the same length and order as colorBackgroundIds, because getItem indexes both with
	 * the same index.
	 */
	private String[] colorStrings={"白色","棕色 ","红色","黑色","银色","蓝色","绿色","黄色","金色"};
	private int[] colorBackgroundIds={R.drawable.color_type_circle_baise,R.drawable.color_type_circle_zongse,
			R.drawable.color_type_circle_hongse,R.drawable.color_type_circle_heise,R.drawable.color_type_circle_yinse,
			R.drawable.color_type_circle_lanse,R.drawable.color_type_circle_luse,R.drawable.color_type_circle_huangse,R.drawable.color_type_circle_jinse};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_app_test);
		
		final WheelView wheelview = (WheelView) findViewById(R.id.wheelview);
		final CustomLayoutWheelAdapter customWheelAdapter = new CustomLayoutWheelAdapter(this, R.layout.app_test_layout);
		wheelview.setViewAdapter(customWheelAdapter);
		
		wheelview.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Prints both the old and new positions each time the wheel value changes.
				System.out.println("--------------"+oldValue);
				System.out.println("++++++++++++++"+newValue);
				
			}
		});
		
		// Starts at index 3 (black), shows seven rows and wraps from the last colour back to the
		// first.
		wheelview.setCurrentItem(3);
		wheelview.setVisibleItems(7);
		
		wheelview.setCyclic(true);
		
	}

	/**
	 * Layout based wheel adapter showing a colour swatch and its name.
	 */
	
	public class CustomLayoutWheelAdapter extends AbstractWheelAdapter {

		// Layout inflater
		protected Context context;
		protected LayoutInflater inflater;

		// Layout resource
		protected int layoutId;

		/**
		 * Constructor
		 */
		protected CustomLayoutWheelAdapter(Context context, int resource) {
			this.context = context;
			layoutId = resource;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * An index outside 0..getItemsCount()-1 returns null. Otherwise it reuses cachedView when
		 * given, or inflates layoutId without attaching it, then sets the swatch background and
		 * the name.
		 */
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {

			View view = null;
			if (index >= 0 && index < getItemsCount()) {
				if (cachedView == null) {
					view = inflater.inflate(layoutId, parent, false);
				} else {
					view = cachedView;
				}
				final TextView textView1 = (TextView) view
						.findViewById(R.id.textView1);
				TextView textView2 = (TextView) view
						.findViewById(R.id.textView2);
				(textView1).setBackgroundResource(colorBackgroundIds[index]);
				textView2.setText(colorStrings[index]);
			}
			return view;
		}

		@Override
		public int getItemsCount() {
			// Taken from the names array, so the swatch array must have at least as many entries.
			return colorStrings.length;
		}
	
	}
	
	
}
