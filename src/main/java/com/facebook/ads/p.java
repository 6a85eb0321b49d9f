/*
 * Callback for an internal interstitial adapter. It passes strings to the activity's a(String) and
 * adds supplied views to the activity's a field.
 */
package com.facebook.ads;

import android.view.View;

final class p implements com.facebook.ads.internal.adapters.a.f {
    final InterstitialAdActivity a;

    p(InterstitialAdActivity interstitialAdActivity) {
        super();
        this.a = interstitialAdActivity;
    }

    @Override
    public final void a(String s) {
        this.a.a(s);
    }

    @Override
    public final void a(View view) {
        this.a.a.addView(view);
        if (this.a.b != null) {
            // b is added after the new view, so it comes later in child order and draws above it.
            this.a.a.addView(this.a.b);
        }
    }
}
