/*
 * Adapter callback bound to one q instance. Its a() always returns false, and its b() checks
 * whether q's g field is set and whether q's f field is an n that differs from g.
 */
package com.facebook.ads;

import com.facebook.ads.internal.adapters.i;

final class ab extends i {
    final q a;

    private ab(q owner) {
        super();
        this.a = owner;
    }

    ab(q owner, byte marker) {
        this(owner);
    }

    @Override
    public final boolean a() {
        return false;
    }

    @Override
    public final void b() {
        if (this.a.g != null) {
            n listener = this.a.g;
            q ad = this.a;
        }
        if (this.a.f instanceof n && this.a.f != this.a.g) {
            h listener = this.a.f;
            q ad = this.a;
        }
    }
}
