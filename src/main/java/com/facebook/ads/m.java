/*
 * Animation listener for an AdView that acts only on end. It removes the child in j_2 and sets
 * that field to null.
 */
package com.facebook.ads;

import android.view.animation.Animation;

final class m implements Animation.AnimationListener {
    final AdView a;

    m(AdView adView) {
        super();
        this.a = adView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.a.removeView(this.a.j_2);
        this.a.j_2 = null;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
