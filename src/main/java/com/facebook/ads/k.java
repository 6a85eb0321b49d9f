/*
 * Bridges an internal b_2 controller to an AdView. Each callback either changes the AdView's
 * children or forwards to the h listener held in its g field. a(View) presents a new ad view,
 * a(c_2) forwards error.b() as a failure, a() calls e.c() when e is set, and b() calls g.a() with
 * no argument.
 */
package com.facebook.ads;

import android.view.View;

import com.facebook.ads.internal.b_2;
import com.facebook.ads.internal.c_2;

final class k extends b_2 {
    final AdView a;

    k(AdView adView) {
        super();
        this.a = adView;
    }

    @Override
    public final void a() {
        if (this.a.e != null) {
            this.a.e.c();
        }
    }

    @Override
    public final void a(View view) {
        if (view == null) {
            // A null view is rejected before any child or listener is touched.
            throw new IllegalStateException("Cannot present null view");
        }
        // In the k and RECTANGLE_HEIGHT_250 case, the new view is added hidden next to the current
        // one, and access$3800 runs.
        if (this.a.k && this.a.c == j.RECTANGLE_HEIGHT_250) {
            this.a.j_2 = view;
            this.a.j_2.setVisibility(View.INVISIBLE);
            this.a.addView(this.a.j_2);
            AdView.access$3800(this.a);
        } else {
            AdView.access$3900(this.a);
            this.a.i = view;
            // Removing every child first leaves the new view i as the AdView's only child.
            this.a.removeAllViews();
            this.a.addView(this.a.i);
            if (this.a.i instanceof com.facebook.ads.internal.view.d) {
                // Only views of the internal d type are passed to j.a together with b and c.
                com.facebook.ads.internal.h.j.a(this.a.b, this.a.i, this.a.c);
            }
        }
        // The listener is told of the new view in both branches, after it has been added.
        if (this.a.g != null) {
            this.a.g.a(this.a);
        }
    }

    @Override
    public final void a(c_2 error) {
        if (this.a.g != null) {
            this.a.g.a(error.b());
        }
    }

    @Override
    public final void b() {
        if (this.a.g != null) {
            this.a.g.a();
        }
    }

    @Override
    public final void c() {
        if (this.a.h != null) {
            n listener = this.a.h;
            AdView adView = this.a;
        }
        if (this.a.g instanceof n && this.a.g != this.a.h) {
            h listener = this.a.g;
            AdView adView = this.a;
        }
    }
}
