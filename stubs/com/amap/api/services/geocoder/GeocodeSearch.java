// Stand-in for the AMap search SDK's GeocodeSearch (not on Maven Central). There is no search
// server: each query is answered on the main thread from the small gazetteer (core.Gazetteer) with
// code 0 (success): a name gives its point, a point the nearest place; no match is an empty result.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Gazetteer;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					PoiItem place = Gazetteer.nearest(query.getPoint());
					listener.onRegeocodeSearched(new RegeocodeResult(place == null ? null : new RegeocodeAddress(
							place.getCityName() + place.getAdName() + place.getTitle(), place.getCityName(), place.getCityName())), 0);
				}
			}
		});
	}

	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
					for (LatLonPoint point : Gazetteer.geocode(query.getLocationName(), query.getCity())) {
						found.add(new GeocodeAddress(point));
					}
					listener.onGeocodeSearched(new GeocodeResult(found), 0);
				}
			}
		});
	}
}
