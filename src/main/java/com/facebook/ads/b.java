/*
 * Touch listener for an AdChoicesView that acts on touch-down. When the view's d flag is set, it
 * opens the string from b.k() as a VIEW intent. Otherwise it hands off to the view's access$3300
 * helper.
 */
package com.facebook.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

final class b implements View.OnTouchListener {
    final AdChoicesView a;

    b(AdChoicesView adChoicesView) {
        super();
        this.a = adChoicesView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the down event is consumed, and all other events pass through.
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (this.a.d) {
            Intent intent = new Intent();
            // The BROWSABLE category limits the match to activities that accept links opened from
            // a browser.
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setData(Uri.parse(this.a.b.k()));
            this.a.a.startActivity(intent);
        } else {
            AdChoicesView.access$3300(this.a);
        }
        return true;
    }
}
