/*
 * Declares an empty public class with no fields or methods.
 */
package com.dradevik.dddc.service;

public class Login {

}
