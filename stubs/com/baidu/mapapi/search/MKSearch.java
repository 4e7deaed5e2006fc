// Stand-in for Baidu's map SDK MKSearch (not on Maven Central). There is no search server: a POI
// search is answered on the main thread from the small gazetteer of the AMap stand-in
// (com.amap.api.services.core.Gazetteer), a driving search with the straight distance between its two
// points; reverse geocoding is refused (-1, as the SDK does for a request it cannot send).
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Gazetteer;
import com.amap.api.services.core.PoiItem;
import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class MKSearch {
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int reverseGeocode(GeoPoint point) {
		return -1;
	}

	/** Places of the city whose name or address holds the key; none found is error 100 (MKEvent.ERROR_RESULT_NOT_FOUND). */
	public int poiSearchInCity(String city, String key) {
		final ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
		for (PoiItem p : Gazetteer.search(key, city)) {
			MKPoiInfo info = new MKPoiInfo();
			info.name = p.getTitle();
			info.address = p.getCityName() + p.getAdName();
			info.uid = p.getCityName() + p.getTitle();
			info.pt = new GeoPoint((int) (p.getLatLonPoint().getLatitude() * 1E6), (int) (p.getLatLonPoint().getLongitude() * 1E6));
			pois.add(info);
		}
		post(new Runnable() {
			public void run() {
				listener.onGetPoiResult(pois.isEmpty() ? null : new MKPoiResult(pois), 0, pois.isEmpty() ? 100 : 0);
			}
		});
		return 0;
	}

	public int setDrivingPolicy(int policy) {
		return 0;
	}

	/** One plan of one route, as long as the straight line between the two points. */
	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		double meters = Gazetteer.distance(start.pt.getLatitudeE6() / 1E6, start.pt.getLongitudeE6() / 1E6,
				end.pt.getLatitudeE6() / 1E6, end.pt.getLongitudeE6() / 1E6);
		final MKDrivingRouteResult result = new MKDrivingRouteResult(new MKRoute((int) meters));
		post(new Runnable() {
			public void run() {
				listener.onGetDrivingRouteResult(result, 0);
			}
		});
		return 0;
	}

	private void post(Runnable r) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
}
