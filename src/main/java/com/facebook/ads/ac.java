/*
 * Empty public final class that declares no fields, constructors or methods.
 */
package com.facebook.ads;

public final class ac {
}
