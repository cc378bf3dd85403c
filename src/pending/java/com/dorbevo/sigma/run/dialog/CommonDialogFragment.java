/*
 * Hosts a caller-supplied fragment inside a full-height, non-draggable bottom sheet built from a
 * given layout. Factory.show creates the dialog, stores the layout id and content fragment, and
 * shows it; if showing fails it falls back to a commit that tolerates state loss. onCreateView
 * inflates the layout, rounds its top corners and offsets it by heightRatio. onViewCreated expands
 * the sheet and places the content fragment in R.id.container.
 */
package com.dorbevo.sigma.run.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.o_2;
import com.sellafen.slytherin.biz_common.R;
import com.ixrara.slytherin.core.view.RoundCornerFrameLayout;
import com.facebook.react.modules.core.b_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import runtime.ClassRefs;

import logging.Logger;

import viewutil.ViewHelper;

public final class CommonDialogFragment extends BottomSheetDialogFragment {
    public Fragment contentFragment;
    public DialogInterface.OnDismissListener dismissListener;
    /**
     * Share of the height used; 1.0 yields no offset in onCreateView.
     */
    public float heightRatio = 1.0f;
    public Integer layoutRes;
    public static final Factory Factory = new Factory();
    /**
     * Simple class name, used as the fragment tag on both show paths.
     */
    public static final String TAG = ClassRefs.of(CommonDialogFragment.class).simpleName();

    public static final class Factory {

        public final CommonDialogFragment show(FragmentManager fragmentManager, int layoutRes, Fragment fragment) {
            CommonDialogFragment commonDialogFragment = new CommonDialogFragment();
            commonDialogFragment.contentFragment = fragment;
            commonDialogFragment.layoutRes = Integer.valueOf(layoutRes);
            commonDialogFragment.heightRatio = 1.0f;
            commonDialogFragment.dismissListener = null;
            try {
                // show throws IllegalStateException once the manager has saved its state. The
                // fallback adds the same fragment with commitAllowingStateLoss, and a second
                // failure is only logged, so the returned dialog may not be attached.
                commonDialogFragment.show(fragmentManager, CommonDialogFragment.TAG);
            } catch (IllegalStateException e) {
                Logger.debug("CommonDialogFragment", "Failed to show dialog: " + e.getMessage());
                try {
                    fragmentManager.beginTransaction().add(commonDialogFragment, CommonDialogFragment.TAG).commitAllowingStateLoss();
                } catch (Exception fallbackError) {
                    logging.Logger.e("CommonDialogFragment", "Failed to show dialog with commitAllowingStateLoss: " + fallbackError.getMessage());
                }
            }
            return commonDialogFragment;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layoutRes is refilled only when unset, so a value from Factory.show wins over a restored
        // one; if neither exists, intValue below throws.
        if (this.layoutRes == null && savedInstanceState != null && savedInstanceState.containsKey("layoutRes")) {
            this.layoutRes = Integer.valueOf(savedInstanceState.getInt("layoutRes"));
        }
        View viewInflate = LayoutInflater.from(getContext()).inflate(this.layoutRes.intValue(), container, false);
        // The layout must contain R.id.dialog_layout as a RoundCornerFrameLayout, or the cast or
        // the radius calls fail.
        RoundCornerFrameLayout roundCornerFrameLayout = (RoundCornerFrameLayout) viewInflate.findViewById(R.id.dialog_layout);
        roundCornerFrameLayout.setTopLeftRadius((int) b_2.a(1, 16));
        // Unit 1 is COMPLEX_UNIT_DIP, so this is 16dp in pixels, e.g. 48 at density 3.
        roundCornerFrameLayout.setTopRightRadius((int) TypedValue.applyDimension(1, 16, Resources.getSystem().getDisplayMetrics()));
        // The offset scales with 1 - heightRatio; at 1.0 it is 0, and at 0.75 it is a quarter of
        // what o_2.a returns.
        ViewHelper.offsetBy(viewInflate, (int) ((1.0f - this.heightRatio) * o_2.a()));
        viewInflate.requestLayout();
        return viewInflate;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.layoutRes != null) {
            outState.putInt("layoutRes", this.layoutRes.intValue());
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        DialogInterface.OnDismissListener onDismissListener = this.dismissListener;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Ids of the sheet and its coordinator in the dialog's own view tree; either may be
            // absent, hence the null checks.
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            CoordinatorLayout coordinator = (CoordinatorLayout) dialog.findViewById(R.id.coordinator);
            if (coordinator != null) {
                coordinator.setFitsSystemWindows(false);
                coordinator.requestLayout();
            }
            if (bottomSheet != null) {
                ViewGroup.MarginLayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
                // Height -1 is MATCH_PARENT and state 3 is STATE_EXPANDED; with collapse skipped
                // and dragging off, the sheet stays open at full height.
                layoutParams.height = -1;
                bottomSheet.setLayoutParams(layoutParams);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(3);
                behavior.setSkipCollapsed(true);
                behavior.setDraggable(false);
            }
        }
        // contentFragment is null after recreation because only layoutRes is saved, so no
        // transaction runs then.
        Fragment fragment = this.contentFragment;
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public final int getTheme() {
        return R.style.CommonBottomSheetDialogTheme;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }
}
