/*
 * Holds the shared static queue of AdHelper objects waiting for their turn to request an ad.
 */
package com.nordetix.ad;

import java.util.Stack;

public final class PendingAdStack {
    public static Stack stack = new Stack();
}
