/*
 * Relays a bottom sheet's movement to the panel it was built with: every slide offset change and
 * every state change runs the panel's onDismiss callback, and the view and values passed in are
 * never read.
 */
package app.drarario;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class CardSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final LordeVioSheetPanel panel;

    public CardSheetCallback(LordeVioSheetPanel lordeVioSheetPanel) {
        this.panel = lordeVioSheetPanel;
    }

    @Override
    public final void onSlide(View view, float f) {
        this.panel.onDismiss.invoke();
    }

    @Override
    public final void onStateChanged(View view, int i) {
        this.panel.onDismiss.invoke();
    }
}
