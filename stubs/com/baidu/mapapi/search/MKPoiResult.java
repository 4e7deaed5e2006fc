// Stand-in for Baidu's map SDK MKPoiResult (not on Maven Central): only named by a listener method.
package com.baidu.mapapi.search;

public class MKPoiResult {
}
