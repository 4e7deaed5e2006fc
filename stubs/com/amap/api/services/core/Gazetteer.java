// Not an AMap class: the small gazetteer that the AMap search stand-ins (PoiSearch, GeocodeSearch)
// answer from, in place of AMap's search server. A few cities, each with a handful of named places
// (city, district, name, latitude, longitude; AMap coordinates).
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

public class Gazetteer {
	/** 城市中心：城市名、纬度、经度 */
	private static final Object[][] CITIES = {
			{ "北京市", 39.9042, 116.4074 },
			{ "天津市", 39.0842, 117.2010 },
			{ "上海市", 31.2304, 121.4737 },
	};
	/** 地点：城市、区、名称、纬度、经度 */
	private static final Object[][] PLACES = {
			{ "北京市", "东城区", "天安门", 39.9087, 116.3975 },
			{ "北京市", "东城区", "王府井", 39.9150, 116.4110 },
			{ "北京市", "朝阳区", "国贸", 39.9088, 116.4605 },
			{ "北京市", "海淀区", "中关村", 39.9841, 116.3075 },
			{ "北京市", "丰台区", "北京西站", 39.8951, 116.3219 },
			{ "北京市", "顺义区", "首都机场", 40.0799, 116.6031 },
			{ "天津市", "河北区", "天津站", 39.1364, 117.2101 },
			{ "天津市", "和平区", "五大道", 39.1130, 117.1960 },
			{ "天津市", "东丽区", "滨海国际机场", 39.1244, 117.3462 },
			{ "上海市", "黄浦区", "外滩", 31.2400, 121.4900 },
			{ "上海市", "浦东新区", "陆家嘴", 31.2397, 121.4998 },
			{ "上海市", "闵行区", "虹桥火车站", 31.1942, 121.3207 },
	};
	/** 离所有地点都比这更远（米）的点不在这些城市里，逆地理编码没有结果 */
	private static final double CITY_RADIUS = 30000;

	/** 关键字搜索：city 为空时全国；名称或地址含关键字，或关键字含名称或区名（按地址搜到该处或该区的地点） */
	public static List<PoiItem> search(String keyword, String city) {
		List<PoiItem> found = new ArrayList<PoiItem>();
		if (keyword == null || keyword.trim().isEmpty()) {
			return found;
		}
		keyword = keyword.trim();
		int named = 0;// 按名称找到的在前，同区的其余地点在后
		for (Object[] p : PLACES) {
			String name = (String) p[2];
			if (sameCity((String) p[0], city) && (address(p).contains(keyword) || keyword.contains(name))) {
				found.add(named++, item(p));
			} else if (sameCity((String) p[0], city) && keyword.contains((String) p[1])) {
				found.add(item(p));
			}
		}
		return found;
	}

	/** 按名称找坐标：城市名给城市中心，否则名称含该名的地点 */
	public static List<LatLonPoint> geocode(String name, String city) {
		List<LatLonPoint> found = new ArrayList<LatLonPoint>();
		String n = name == null ? "" : name.replace("#", "").trim();
		if (n.isEmpty()) {
			return found;
		}
		for (Object[] c : CITIES) {
			if (sameCity((String) c[0], n)) {
				found.add(new LatLonPoint((Double) c[1], (Double) c[2]));
			}
		}
		for (Object[] p : PLACES) {
			if (found.isEmpty() && sameCity((String) p[0], city) && ((String) p[2]).contains(n)) {
				found.add(item(p).getLatLonPoint());
			}
		}
		return found;
	}

	/** 最近的地点（城市范围内），没有时为 null */
	public static PoiItem nearest(LatLonPoint point) {
		Object[] best = null;
		double bestDistance = CITY_RADIUS;
		for (Object[] p : PLACES) {
			double d = distance(point.getLatitude(), point.getLongitude(), (Double) p[3], (Double) p[4]);
			if (d <= bestDistance) {
				best = p;
				bestDistance = d;
			}
		}
		return best == null ? null : item(best);
	}

	/** 两点间的球面距离（米） */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	/** "北京"、"北京市" 是同一城市；city 为空不限城市 */
	private static boolean sameCity(String placeCity, String city) {
		return city == null || city.trim().isEmpty() || placeCity.replace("市", "").equals(city.trim().replace("市", ""));
	}

	private static String address(Object[] p) {
		return (String) p[0] + p[1] + p[2];
	}

	private static PoiItem item(Object[] p) {
		return new PoiItem((String) p[2], new LatLonPoint((Double) p[3], (Double) p[4]), (String) p[0], (String) p[1]);
	}
}
