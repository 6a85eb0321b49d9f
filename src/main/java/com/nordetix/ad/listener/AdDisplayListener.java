/*
 * Adds no methods; it reuses the start, pause and stop lifecycle callbacks.
 */
package com.nordetix.ad.listener;

public interface AdDisplayListener extends AdLifecycleListener {
}
