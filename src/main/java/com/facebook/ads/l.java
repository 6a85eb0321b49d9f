/*
 * Flip animation for an AdView. It turns the view about its vertical centre line while pushing it
 * back along z. At the halfway point it makes j_2 visible, hides i and swaps the two fields, so
 * the incoming view is the one shown during the second half.
 */
package com.facebook.ads;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class l extends Animation {
    final AdView a;
    private boolean b;
    private boolean c;

    l(AdView adView) {
        super();
        this.b = false;
        this.c = false;
        this.a = adView;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        double radians = interpolatedTime * Math.PI;
        // degrees comes out as 180 times interpolatedTime, so 0.25 gives 45 and 0.75 gives 135.
        float degrees = (float)(180.0 * radians / Math.PI);
        if (interpolatedTime >= 0.5f) {
            // The 180-degree shift makes 0.75 become -45, so the new view turns from -90 back to 0
            // instead of showing its mirrored back.
            degrees += -180.0f;
            // halfway through: swap the visible view with the incoming one
            if (!this.b) {
                // The flag makes the swap happen once, even though every later frame is also past
                // 0.5.
                this.b = true;
                this.a.j_2.setVisibility(View.VISIBLE);
                this.a.i.setVisibility(View.INVISIBLE);
                View view = this.a.i;
                this.a.i = this.a.j_2;
                this.a.j_2 = view;
            }
        }
        if (this.c) {
            degrees = -degrees;
        }
        final Camera camera = new Camera();
        final Matrix matrix = transformation.getMatrix();
        camera.save();
        // Depth is 150·sin(radians): 0 at both ends and 150 at the midpoint, where the view is
        // edge-on.
        camera.translate(0.0f, 0.0f, (float)(150.0 * Math.sin(radians)));
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        final int halfWidth = this.a.getWidth() / 2;
        final int halfHeight = this.a.getHeight() / 2;
        // Translating by half the size before and after moves the rotation pivot from the top-left
        // corner to the view's centre.
        matrix.preTranslate(-halfWidth, -halfHeight);
        matrix.postTranslate(halfWidth, halfHeight);
    }
}
