// Stand-in for the AMap location SDK's AMapLocException (not on Maven Central): the error state of a fix.
package com.amap.api.location.core;

public class AMapLocException {
	private final String errorMessage;

	public AMapLocException(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
