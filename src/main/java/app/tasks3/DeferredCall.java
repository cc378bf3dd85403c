/*
 * Carries a target and an x and y pair to a later run: mode 0 passes them to a CameraX
 * SurfaceEdge's updateTransformation, and any other mode smooth-scrolls a React Native
 * ReactScrollView to that position.
 */
package app.tasks3;

import android.view.View;

import androidx.camera.core.processing.SurfaceEdge;

import com.facebook.react.views.scroll.ReactScrollView;

public final class DeferredCall implements Runnable {
    public final int mode;
    public final int posX;
    public final int posY;
    /**
     * Must be a SurfaceEdge for mode 0 and a ReactScrollView otherwise; a mismatch fails with
     * ClassCastException only when run.
     */
    public final Object target;

    public DeferredCall(Object target, int posX, int posY, int mode) {
        this.mode = mode;
        this.target = target;
        this.posX = posX;
        this.posY = posY;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                ((SurfaceEdge) this.target).updateTransformation(this.posX, this.posY);
                break;
            default:
                // reanimated NativeMethodsHelper.scrollTo's posted lambda (taken as its ReactScrollView case), written out.
                ((ReactScrollView) (View) this.target).smoothScrollTo(this.posX, this.posY);
                break;
        }
    }
}
