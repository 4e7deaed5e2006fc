/*
 * Keyword search for points of interest within the caller's city, using the AMap PoiSearch
 * service. search() starts an asynchronous query whose results arrive in onPoiSearched. That
 * method rebuilds two parallel lists: poiList holds the items and nameList the text shown by the
 * adapter. A tap uses the same position in poiList to build the result, so both lists must stay in
 * step.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddutils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索地点：在传入的 "city" 中按关键字搜索POI，点击结果后返回
 * "adName"(名称)、"address"(地址)、"lat"、"lon"(double)。
 */
public class SearchActivity extends DdBaseActivity implements PoiSearch.OnPoiSearchListener {
	private EditText et_keyword;
	/**
	 * poiList and nameList are filled and cleared together, so they always have equal length and
	 * matching order. The adapter wraps nameList itself.
	 */
	private List<PoiItem> poiList = new ArrayList<PoiItem>();
	private List<String> nameList = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		initTitle("搜索地点");
		city = getIntent().getStringExtra("city");
		et_keyword = (EditText) findViewById(R.id.search_text);
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		ListView listView = (ListView) findViewById(R.id.lv_search);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, nameList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PoiItem item = poiList.get(position);
				Intent intent = new Intent();
				intent.putExtra("adName", item.getTitle());
				// Joins city, district and title with no separators: 北京市, 朝阳区 and X give 北京市朝阳区X.
				intent.putExtra("address", item.getCityName() + item.getAdName() + item.getTitle());
				// The coordinates are put as double extras, so the caller reads them with
				// getDoubleExtra.
				intent.putExtra("lat", item.getLatLonPoint().getLatitude());
				intent.putExtra("lon", item.getLatLonPoint().getLongitude());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void search() {
		String keyword = et_keyword.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			ToastUtil.shortToast(context, "请输入关键字");
			return;
		}
		// A new PoiSearch is created for each press, scoped to the city passed in by the caller.
		PoiSearch poiSearch = new PoiSearch(context, new PoiSearch.Query(keyword, "", city));
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiSearched(PoiResult poiResult, int rCode) {
		// Old results are cleared first, so a failed search empties the list instead of leaving
		// old rows.
		poiList.clear();
		nameList.clear();
		// rCode 0 is the only code treated as success here.
		if (rCode == 0 && poiResult != null && poiResult.getPois() != null) {
			for (PoiItem item : poiResult.getPois()) {
				poiList.add(item);
				nameList.add(item.getTitle() + "\n" + item.getCityName() + item.getAdName());
			}
		}
		// The toast covers both a failed search and a search with no hits.
		if (poiList.isEmpty()) {
			ToastUtil.shortToast(context, "未搜索到相关信息");
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rCode) {
	}
}
