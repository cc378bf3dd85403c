/*
 * Shows a bottom sheet with a message and up to two actions, confirm and cancel, configured
 * through public fields. Callers must set those fields before the view is created, because
 * onViewCreated reads them once to fill in texts, visibility and click handlers. By default the
 * confirm action shows, the cancel action is hidden and the dialog is cancelable. The binding is
 * produced lazily by ViewBinder through a property delegate, so getBinding only works while the
 * view exists.
 */
package com.dorbevo.sigma.connect.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bf.a_2;

import clicklisteners.DialogClickListener;
import clicklisteners.ViewClickListener;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.databinding.BottomDeleteDialogFragmentBinding;

import m40.k;

import runnables.PostAction;

import s30.m;

import x0.f;

public final class DeleteDialog extends BottomSheetDialogFragment {
    public final f bindingDelegate;

    // message text
    public String title;

    // confirm button text
    public String confirmText;

    // cancel button text
    public String cancelText;

    // is show confirm action
    public boolean showConfirm;

    // is show cancel action
    public boolean showCancel;

    // is cancelable
    public boolean cancelable;

    // confirm listener
    public kotlin.jvm.functions.Function0<m> onConfirm;

    // cancel listener
    public kotlin.jvm.functions.Function0<m> onCancel;

    public DeleteDialog() {
        super(R.layout.bottom_delete_dialog_fragment);

        // ViewBinder is handed to the delegate, so the binding is built from the fragment's own
        // view on first access instead of being inflated separately.
        this.bindingDelegate = (f) by.a_2.j0(this, new ViewBinder(), y0.a_2.a_6);

        // showCancel is left at false, so a caller must turn it on to get a cancel button.
        this.showConfirm = true;
        this.cancelable = true;
    }

    public final BottomDeleteDialogFragmentBinding getBinding() {
        // properties[0] is the property descriptor that the delegate is keyed on.
        return (BottomDeleteDialogFragmentBinding) this.bindingDelegate.getValue(this, properties[0]);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Style 0 is DialogFragment.STYLE_NORMAL; setStyle only takes effect when called before
        // the dialog is created, which is why it is done in onCreate.
        super.setStyle(0, R.style.BottomSheetDialogStyle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = this.getDialog();

        // getDialog can be null when the fragment is not hosted as a dialog, so both settings are
        // applied only when one exists.
        if (dialog != null) {
            dialog.setCancelable(this.cancelable);
        }

        Dialog _dialog = this.getDialog();

        if (_dialog != null) {
            // A touch outside never closes the sheet, even when cancelable is true; the back key
            // still follows the cancelable setting.
            _dialog.setCanceledOnTouchOutside(false);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Posting to the root view queues PostAction to run on the next turn of the main loop,
        // after onStart has returned.
        this.getBinding().rootView.post(new PostAction(this, 12));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // message
        this.getBinding().tvMessage.setText(this.title);
        // confirm
        View rlConfirm = this.getBinding().rlConfirm;

        // Hiding confirm also hides the divider between the two actions, so a cancel-only sheet
        // shows no stray line.
        if (this.showConfirm) {
            String confirmLabel = this.confirmText;

            // A null confirmText falls back to the built-in default label; an empty string is
            // shown as is.
            if (confirmLabel == null) {
                confirmLabel = "确认";
            }

            this.getBinding().tvConfirm.setText(confirmLabel);
            rlConfirm.setVisibility(View.VISIBLE);
            rlConfirm.setOnClickListener(new ViewClickListener(this, 9));
        } else {
            // 8 is View.GONE, so the hidden action also gives up its layout space.
            rlConfirm.setVisibility(8);
            this.getBinding().horizontalDivider.setVisibility(8);
        }

        // cancel
        View rlCancel = this.getBinding().rlCancel;

        if (this.showCancel) {
            String cancelLabel = this.cancelText;

            // As with confirm, only a null cancelText falls back to the built-in label.
            if (cancelLabel == null) {
                cancelLabel = "取消";
            }

            this.getBinding().tvCancel.setText(cancelLabel);
            // 0 is View.VISIBLE.
            rlCancel.setVisibility(0);
            rlCancel.setOnClickListener(new DialogClickListener(this, 12));
        } else {
            rlCancel.setVisibility(8);
        }

    }

    /**
     * A single reflective property reference named viewBinding, read at index 0 by getBinding.
     */
    public static final k<Object>[] properties = new k[]{a_2.c(DeleteDialog.class, "viewBinding", "getViewBinding()Lcom/dorbevo/sigma/connect/databinding/BottomDeleteDialogFragmentBinding;", 0)};
}
