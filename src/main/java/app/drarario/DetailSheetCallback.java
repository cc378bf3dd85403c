/*
 * Forwards each slide step and each state change of a bottom sheet to the route detail sheet's
 * onShareClick callback, so a single drag can run it many times; the offset, new state and view
 * are ignored.
 */
package app.drarario;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class DetailSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final RouteDetailSheet sheet;

    public DetailSheetCallback(RouteDetailSheet routeDetailSheet) {
        this.sheet = routeDetailSheet;
    }

    @Override
    public final void onSlide(View view, float f) {
        this.sheet.onShareClick.invoke();
    }

    @Override
    public final void onStateChanged(View view, int i) {
        this.sheet.onShareClick.invoke();
    }
}
