// Stand-in for Baidu's map SDK BaiduMapNavigation (not on Maven Central): hands the destination to
// the installed map app through Android's standard geo: view intent.
package com.baidu.mapapi.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {
	public static void openBaiduMapNavi(NaviPara para, Context context) {
		String point = para.endPoint.getLatitudeE6() / 1E6 + "," + para.endPoint.getLongitudeE6() / 1E6;
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("geo:" + point + "?q=" + point + "(" + Uri.encode(para.endName) + ")"));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
