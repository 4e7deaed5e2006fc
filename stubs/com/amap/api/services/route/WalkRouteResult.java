// Stand-in for the AMap search SDK's WalkRouteResult (not on Maven Central): only named by the app.
package com.amap.api.services.route;

public class WalkRouteResult {
}
