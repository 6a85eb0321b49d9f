/*
 * Enum of four fixed heights kept in f, with e always -1. a() maps each height to its position
 * plus one, so HEIGHT_300 yields 3.
 */
package com.facebook.ads;

public enum ad {
    HEIGHT_100(100),
    HEIGHT_120(120),
    HEIGHT_300(300),
    HEIGHT_400(400);
    private final int e;
    private final int f;

    private ad(int height) {
        this.f = height;
        this.e = -1;
    }

    public final int a() {
        switch (this.f) {
            case 100: {
                return 1;
            }
            case 120: {
                return 2;
            }
            case 300: {
                return 3;
            }
            case 400: {
                return 4;
            }
        }
        // Each declared constant matches one case above, so only an f outside those four values
        // gets here.
        return -1;
    }
}
