/*
 * Handles a dialog's show event in one of two ways chosen by kind. Kind 0 sizes and expands the
 * run type bottom sheet. Any other kind starts the slide-up of a MemoryStampSlideFragment view and
 * installs its touch listener. target and extra are untyped and cast per kind, so the constructor
 * arguments must have the types that kind expects, or onShow throws a ClassCastException.
 */
package app.run3;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.dorbevo.sigma.R;
import com.dorbevo.sigma.home.runentry.RunTypeBottomSheetDialogFragment;
import com.dorbevo.sigma.run.fragment.MemoryStampSlideFragment;
import com.dorbevo.sigma.run.fragment.TouchDispatchListener;

import app.log.AppLog;

public final class SheetShowListener implements DialogInterface.OnShowListener {
    public final int kind;
    public final Object target, extra;

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        switch (kind) {
            case 0:
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) this.target;
                RunTypeBottomSheetDialogFragment runTypeBottomSheetDialogFragment = (RunTypeBottomSheetDialogFragment) this.extra;
                // design_bottom_sheet is the Material container inside the dialog; if it is
                // absent, nothing is changed.
                View viewFindViewById = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                if (viewFindViewById != null) {
                    // Color 0 makes the container background transparent.
                    viewFindViewById.setBackgroundColor(0);
                    int dimensionPixelSize = runTypeBottomSheetDialogFragment.getResources().getDimensionPixelSize(R.dimen.run_type_sheet_height);
                    ViewGroup.LayoutParams layoutParams = viewFindViewById.getLayoutParams();
                    // The fixed height goes into the layout params and the peek height, and the
                    // state is set to expanded, so the sheet opens at full height instead of
                    // peeking.
                    layoutParams.height = dimensionPixelSize;
                    viewFindViewById.setLayoutParams(layoutParams);
                    BottomSheetBehavior<View> bottomSheetBehaviorFrom = BottomSheetBehavior.from(viewFindViewById);
                    bottomSheetBehaviorFrom.setPeekHeight(dimensionPixelSize);
                    bottomSheetBehaviorFrom.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                return;
            default:
                MemoryStampSlideFragment memoryStampSlideFragment = (MemoryStampSlideFragment) target;
                View view = (View) extra;
                MemoryStampSlideFragment.Companion companion = MemoryStampSlideFragment.Companion;
                try {
                    int height = view.getHeight();
                    if (height <= 0) {
                        // Not laid out yet: retry once the view has a size
                        view.post(() -> MemoryStampSlideFragment.slideUp(view.getHeight(), view));
                    } else {
                        MemoryStampSlideFragment.slideUp(height, view);
                    }
                } catch (Exception e) {
                    // If the animation throws, the view is reset to no vertical offset so it is
                    // not left partly moved.
                    AppLog.logError("MemoryStampSlideFragment", "performSlideUpAnimation - 浮层上移动画执行失败", e);
                    view.setTranslationY(0.0f);
                }
                // The touch listener is set whether or not the animation succeeded.
                view.setOnTouchListener(new TouchDispatchListener(memoryStampSlideFragment, 0));
                return;
        }
    }

    public SheetShowListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.extra = obj2;
    }
}
