/*
 * Deprecated public marker interface that declares no methods.
 */
package com.facebook.ads;

@Deprecated
public interface n {
}
