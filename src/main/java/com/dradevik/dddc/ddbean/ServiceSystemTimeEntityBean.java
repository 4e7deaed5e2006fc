/*
 * Declares an empty class whose instances hold no state and define no methods.
 */
package com.dradevik.dddc.ddbean;

public class ServiceSystemTimeEntityBean {

}
