// Stand-in for Baidu's map SDK OverlayItem (not on Maven Central): the app only names the type.
package com.baidu.mapapi.map;

public class OverlayItem {
}
