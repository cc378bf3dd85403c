/*
 * A single Function0 class covers two deferred jobs, chosen by kind, and reuses three untyped
 * fields whose meaning depends on that kind. invoke casts delegate and callback back to the types
 * the matching constructor stored. The map variant can start a location request before running its
 * callback. The selection variant forwards the stored app and flag to a two-argument callback.
 */
package app.camera;

import com.lorvodex.redmap.XYPOIMapView;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.jalvenor.MapApp;

/**
 * Deferred callback with two variants: kind 0 runs a map callback (optionally waiting for location first),
 * kind 1 reports a selected map app.
 */
public final class DeferredAction implements Function0 {
        /**
         * 0 is set by the map constructor and 1 by the selection constructor; invoke branches on
         * it.
         */
        public final int kind;
        /**
         * Holds the map delegate for kind 0 and the selection callback for kind 1, so the cast in
         * invoke must match kind.
         */
        public final Object delegate;
        public final Object callback;
        /**
         * For kind 0 this triggers the location request; for kind 1 it is passed on unchanged as
         * the callback's second argument.
         */
        public final boolean clearCache;

        public DeferredAction(Function2 onMapAppSelected, MapApp mapApp, boolean z) {
                this.kind = 1;
                this.delegate = onMapAppSelected;
                this.callback = mapApp;
                this.clearCache = z;
        }

        public DeferredAction(boolean z, LordeVioMapDelegate lordeVioMapDelegate, Function0 function0) {
                this.kind = 0;
                this.clearCache = z;
                this.delegate = lordeVioMapDelegate;
                this.callback = function0;
        }

        @Override // kotlin.jvm.functions.Function0
        public Object invoke() {
                switch (this.kind) {
                        case 0: {
                                LordeVioMapDelegate lordeVioMapDelegate = (LordeVioMapDelegate) this.delegate;
                                Function0 function0 = (Function0) this.callback;
                                // The view is put into waiting mode before requestLocation is
                                // called. The request happens even when no callback follows.
                                if (this.clearCache) {
                                        XYPOIMapView xyMapView = lordeVioMapDelegate.mapView.getXYMapView();
                                        xyMapView.setWaitingForLocation(true);
                                        xyMapView.requestLocation();
                                }
                                // A null callback is allowed; the location request above still
                                // runs.
                                if (function0 != null) {
                                        function0.invoke();
                                }
                                return Unit.INSTANCE;
                        }
                        // Handles kind 1, and any other kind value as well.
                        default: {
                                Function2 onMapAppSelected = (Function2) this.delegate;
                                MapApp mapApp = (MapApp) this.callback;
                                // With a null callback nothing happens; the stored app may itself
                                // be null and is passed through as is.
                                if (onMapAppSelected != null) {
                                        onMapAppSelected.invoke(mapApp, this.clearCache);
                                }
                                return Unit.INSTANCE;
                        }
                }
        }
}
