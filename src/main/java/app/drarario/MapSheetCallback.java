/*
 * Each slide step and each state change of the watched bottom sheet invokes the collection sheet's
 * onSelectAction callback, so that callback can run many times during one drag.
 */
package app.drarario;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class MapSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final RouteCollectionSheet sheet;

    public MapSheetCallback(RouteCollectionSheet routeCollectionSheet) {
        this.sheet = routeCollectionSheet;
    }

    @Override
    public final void onSlide(View view, float f) {
        this.sheet.onSelectAction.invoke();
    }

    @Override
    public final void onStateChanged(View view, int i) {
        this.sheet.onSelectAction.invoke();
    }
}
