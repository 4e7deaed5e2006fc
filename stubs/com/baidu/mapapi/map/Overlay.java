// Stand-in for Baidu's map SDK Overlay (not on Maven Central): something a MapView holds; nothing drawn.
package com.baidu.mapapi.map;

public class Overlay {
}
