/*
 * Click listener that closes its InterstitialAdActivity with finish() on any click.
 */
package com.facebook.ads;

import android.view.View;

final class o implements View.OnClickListener {
    final InterstitialAdActivity a;

    o(InterstitialAdActivity interstitialAdActivity) {
        super();
        this.a = interstitialAdActivity;
    }

    @Override
    public final void onClick(View view) {
        this.a.finish();
    }
}
