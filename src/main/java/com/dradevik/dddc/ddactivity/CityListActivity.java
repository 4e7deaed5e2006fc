/*
 * Lets the user pick a city. parseCity reads every cn tag from the bundled citys_weather XML into
 * cityList once in onCreate, and the list shows those names. A tap returns the chosen name in
 * "name" with RESULT_OK, while Back leaves without a result.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dradevik.dddc.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：列出 citys_weather.xml 中的城市，点击后把城市名放在 "name" 中返回。
 */
public class CityListActivity extends DdBaseActivity {
	/**
	 * Filled before the adapter is built; the ArrayAdapter wraps this same list.
	 */
	private List<String> cityList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_city_list);
		initTitle("选择城市");
		parseCity();
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cityList));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("name", cityList.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/** 读取所有城市名（cn 标签） */
	private void parseCity() {
		XmlResourceParser parser = getResources().getXml(R.xml.citys_weather);
		try {
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG && "cn".equals(parser.getName())) {
					// nextText reads the tag's text and stops at its end tag, so the next() below
					// continues after it.
					String city = parser.nextText();
					// A duplicate city name is kept only once, in the order it was first seen.
					if (!cityList.contains(city)) {
						cityList.add(city);
					}
				}
				event = parser.next();
			}
		} catch (Exception e) {
			// A parse error keeps the cities read so far, and the finally block closes the parser
			// either way.
			e.printStackTrace();
		} finally {
			parser.close();
		}
	}
}
