/*
 * Bottom-sheet callback that logs each slide offset and state change and, once the sheet reaches
 * one of two settled states, dismisses the dialog fragment it was given.
 */
package app.connect.listener;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dorbevo.sigma.connect.fragment.CommonDialogFragment;

public final class BottomSheetDismissCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final CommonDialogFragment fragment;

    public BottomSheetDismissCallback(CommonDialogFragment commonDialogFragment) {
        this.fragment = commonDialogFragment;
    }

    @Override // com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
    public final void onSlide(View view, float f) {
        // Called repeatedly while the sheet moves, so this logs often during a drag.
        androidx.camera.core.StringBuilderOutlines.logFloat("Slide offset: ", f, "BottomSheetBehavior");
    }

    @Override // com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
    public final void onStateChanged(View view, int i) {
        app.log.AppLog.logDebug("BottomSheetBehavior", "State changed to: " + i);
        // collapsed (4) or hidden (5) closes the dialog
        if (i == 4 || i == 5) {
            // The state-loss variant does not throw if the fragment's state is already saved; the
            // cost is that the dismissal is not restored with that state.
            this.fragment.dismissAllowingStateLoss();
        }
    }
}
