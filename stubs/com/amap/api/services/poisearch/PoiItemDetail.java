// Stand-in for the AMap search SDK's PoiItemDetail (not on Maven Central): only named by a listener method.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
