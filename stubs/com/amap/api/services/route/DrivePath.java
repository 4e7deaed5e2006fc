// Stand-in for the AMap search SDK's DrivePath (not on Maven Central): only named by the app.
package com.amap.api.services.route;

public class DrivePath {
}
