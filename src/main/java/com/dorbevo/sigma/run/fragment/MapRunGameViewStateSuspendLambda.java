/*
 * Applies the first usable map view status to a MapRunGameFragment: it caches centre and zoom on
 * the fragment, may pass the latitude to the bottom sheet delegate, and moves the map camera.
 * create stores each MapViewStatus on a fresh instance, and invokeSuspend handles it
 * synchronously. isFirstLoad is cleared after the move, so later statuses are ignored until
 * something sets that flag to true again.
 */
package com.dorbevo.sigma.run.fragment;

import com.dorbevo.sigma.run.fragment.delegate.BottomSheetDelegate;
import app.log.AppLog;
import app.map.polygon.MapDelegate;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import track.model.MapViewStatus;

@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.MapRunGameFragment$registerStatePropertyObserver$2", f = "MapRunGameFragment.kt", l = {}, m = "invokeSuspend")
public final class MapRunGameViewStateSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object status;
    public final MapRunGameFragment fragment;

    public MapRunGameViewStateSuspendLambda(MapRunGameFragment mapRunGameFragment, Continuation<? super MapRunGameViewStateSuspendLambda> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = mapRunGameFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        MapRunGameViewStateSuspendLambda mapRunGameViewStateSuspendLambda = new MapRunGameViewStateSuspendLambda(this.fragment, (Continuation<? super MapRunGameViewStateSuspendLambda>) continuation);
        mapRunGameViewStateSuspendLambda.status = obj;
        return (Continuation<Unit>) (Continuation) mapRunGameViewStateSuspendLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MapRunGameViewStateSuspendLambda) (Object) create((MapViewStatus) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MapViewStatus mapViewStatus = (MapViewStatus) this.status;
        MapRunGameFragment mapRunGameFragment = this.fragment;
        // A detached fragment ignores the value and leaves isFirstLoad as it is, so a later status
        // can still be applied.
        if (mapRunGameFragment.isAdded()) {
            float f = mapViewStatus.getZoomLevel();
            // Both tests must pass. A status with zoom 0 leaves isFirstLoad true, so the first
            // later status with a positive zoom is the one applied.
            if (f > 0.0f && mapRunGameFragment.isFirstLoad) {
                AppLog.logError("MapRunGameFragment", "地图视图状态正常 " + mapViewStatus);
                // The centre and zoom are kept on the fragment fields as they are named:
                // pendingLatitude, pendingLongitude and mapZoom.
                double d = mapViewStatus.getCenterLat();
                mapRunGameFragment.pendingLatitude = d;
                double d2 = mapViewStatus.getCenterLng();
                mapRunGameFragment.pendingLongitude = d2;
                mapRunGameFragment.mapZoom = f;
                BottomSheetDelegate bottomSheetDelegate = mapRunGameFragment.bottomSheetDelegate;
                if (bottomSheetDelegate == null) {
                    bottomSheetDelegate = null;
                }
                // getClass() only dereferences the delegate; a null delegate throws
                // NullPointerException here.
                bottomSheetDelegate.getClass();
                // dragRatio takes the latitude only when latitude, longitude and zoom are all
                // positive. A centre with a zero or negative coordinate leaves it unchanged.
                if (d > 0.0d && d2 > 0.0d && f > 0.0f) {
                    bottomSheetDelegate.dragRatio = d;
                }
                MapDelegate mapDelegate = mapRunGameFragment.mapHelper;
                if (mapDelegate == null) {
                    mapDelegate = null;
                }
                // The camera move reads zoom and centre from the status again; they are the same
                // values just cached.
                mapDelegate.moveCamera(mapViewStatus.getZoomLevel(), mapViewStatus.getCenterLat(), mapViewStatus.getCenterLng());
                // The flag is cleared last, so if moveCamera throws, isFirstLoad stays true and
                // the next status tries again.
                mapRunGameFragment.isFirstLoad = false;
            }
        }
        return Unit.INSTANCE;
    }
}
