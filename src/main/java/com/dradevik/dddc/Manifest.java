/*
 * Holds the push-message permission name as a compile-time string constant.
 */
package com.dradevik.dddc;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.dradevik.dddc.permission.JPUSH_MESSAGE";
  }
}
