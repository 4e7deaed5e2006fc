// Stand-in for the AMap search SDK's GeocodeSearch (not on Maven Central). There is no search
// server: each query is answered on the main thread with an empty result and error code NO_SERVER.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class GeocodeSearch {
	public static final int NO_SERVER = -1;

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
					listener.onRegeocodeSearched(new RegeocodeResult(null), NO_SERVER);
				}
			}
		});
	}

	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGeocodeSearched(new GeocodeResult(new ArrayList<GeocodeAddress>()), NO_SERVER);
				}
			}
		});
	}
}
