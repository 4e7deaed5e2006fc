/*
 * Marker IOException subclass with no fields or constructors of its own.
 */
package com.dradevik.dddc.ddutils.rsa;

import java.io.IOException;

public class CEStreamExhausted extends IOException {
}
