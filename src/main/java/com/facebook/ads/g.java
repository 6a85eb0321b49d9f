/*
 * Immutable error value that pairs an int code with a message. The static block builds six shared
 * instances, with codes 1000 to 1002 and 2000 to 2002. a() exposes the code, and the message stays
 * in the private field h.
 */
package com.facebook.ads;

public final class g {
    public static final g a;
    public static final g b;
    public static final g c;
    public static final g d;
    public static final g e;
    @Deprecated
    public static final g f;
    private final int g;
    private final String h;

    static {
        a = new g(1000, "Network Error");
        b = new g(1001, "No Fill");
        c = new g(1002, "Ad was re-loaded too frequently");
        d = new g(2000, "Server Error");
        e = new g(2001, "Internal Error");
        f = new g(2002, "Native ad failed to load due to missing properties");
    }

    public g(int code, String message) {
        // When aa.a(message) is true, the message becomes "unknown error".
        this.g = code;
        this.h = com.facebook.ads.internal.h.aa.a(message) ? "unknown error" : message;
    }

    public final int a() {
        return this.g;
    }
}
