/*
 * Runnable for d that acts only while d.c's flag d is still set at run time. It calls access$3500
 * and then starts a 300 ms f animation that stays at its final state.
 */
package com.facebook.ads;

import android.view.animation.Animation;

final class e implements Runnable {
    final d a;

    e(d parent) {
        super();
        this.a = parent;
    }

    @Override
    public final void run() {
        if (this.a.c.d) {
            AdChoicesView.access$3500(this.a.c);
            Animation animation = new f(this);
            animation.setDuration(300L);
            animation.setFillAfter(true);
            this.a.c.startAnimation(animation);
        }
    }
}
