/*
 * Callback interface with three a overloads: no argument, an a_2 ad, or a g error.
 */
package com.facebook.ads;

public interface h {
    void a();

    void a(a_2 ad);

    void a(g error);
}
