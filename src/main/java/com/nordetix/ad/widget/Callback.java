/*
 * Declares one callback, onComplete, which takes no arguments and returns nothing.
 */
package com.nordetix.ad.widget;

public interface Callback {
	void onComplete();
}
