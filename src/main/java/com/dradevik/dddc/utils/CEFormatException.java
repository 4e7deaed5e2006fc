package com.dradevik.dddc.utils;

import java.io.IOException;

/**
 * Exception is signaled when the document is found to be in an invalid
 * format while parsing.*/
public class CEFormatException extends IOException {
	public CEFormatException(String reason) {
		super(reason);
	}
}
