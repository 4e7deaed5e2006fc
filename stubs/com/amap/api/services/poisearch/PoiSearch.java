// Stand-in for the AMap search SDK's PoiSearch (not on Maven Central). There is no search server:
// a search is answered on the main thread from the small gazetteer (core.Gazetteer) with code 0
// (success); no match is an empty result, as a real search gives.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Gazetteer;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {
	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	/** Keyword, category and city of a search. */
	public static class Query {
		private final String query;
		private final String category;
		private final String city;

		public Query(String query, String category, String city) {
			this.query = query;
			this.category = category;
			this.city = city;
		}
	}

	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onPoiSearched(new PoiResult(new ArrayList<PoiItem>(Gazetteer.search(query.query, query.city))), 0);
				}
			}
		});
	}
}
