/*
 * Packs a camera target and its animation settings into a Kotlin Function0 so the move can be
 * queued and run later. Invoking it passes all five stored values straight to the delegate's
 * moveCamera and returns Unit.
 */
package app.camera;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class CameraUpdateAction implements Function0 {
        public final boolean animate;
        public final LordeVioMapDelegate delegate;
        public final float duration;
        public final double lat;
        public final double lng;
        public final float zoom;

        /**
         * Nothing is checked here; the values reach moveCamera unchanged and in the same order:
         * lat, lng, zoom, animate, duration.
         */
        public CameraUpdateAction(LordeVioMapDelegate lordeVioMapDelegate, double d, double d2, float f, boolean z, float f2) {
                this.delegate = lordeVioMapDelegate;
                this.lat = d;
                this.lng = d2;
                this.zoom = f;
                this.animate = z;
                this.duration = f2;
        }

        @Override // kotlin.jvm.functions.Function0
        public Object invoke() {
                this.delegate.moveCamera(this.lat, this.lng, this.zoom, this.animate, this.duration);
                return Unit.INSTANCE;
        }
}
