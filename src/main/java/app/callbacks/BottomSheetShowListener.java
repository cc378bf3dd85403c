/*
 * Adjusts a bottom sheet dialog when it is shown. The dialog passed to the constructor is searched
 * for the Material bottom sheet container, whose background is cleared and whose behavior is
 * forced fully open.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dorbevo.sigma.account.bind.PhoneBindBottomSheetFragment;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {

    /**
     * Set once in the constructor; onShow reads it each time the dialog is shown.
     */
    public final BottomSheetDialog dialog;

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        BottomSheetDialog bottomSheetDialog = this.dialog;
        int i = PhoneBindBottomSheetFragment.DEFAULT_FLAG;
        View view = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        // If the dialog has no design_bottom_sheet view, the listener does nothing and the sheet
        // keeps its default look and state.
        if (view != null) {
            view.setBackgroundColor(Color.TRANSPARENT);
            BottomSheetBehavior standardBottomSheetBehavior = BottomSheetBehavior.from(view);
            // With collapsed skipped and STATE_EXPANDED, the sheet opens fully and dragging
            // down hides it instead of stopping half way.
            standardBottomSheetBehavior.setSkipCollapsed(true);
            standardBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public BottomSheetShowListener(BottomSheetDialog bottomSheetDialog) {
        this.dialog = bottomSheetDialog;
    }
}
