/*
 * Two-method callback, one for the confirm outcome and one for cancel, for a custom dialog.
 */
package com.dradevik.dddc.ddinterfaces;

public interface DialogCustomListener {
	    public void confirm();
	    public void cancel();
	}
