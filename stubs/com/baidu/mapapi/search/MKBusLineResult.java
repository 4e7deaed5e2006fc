// Stand-in for Baidu's map SDK MKBusLineResult (not on Maven Central): only named by a listener method.
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
