/*
 * Shows a centred alert dialog whose view is inflated from a fixed layout and bound lazily through
 * a view-binding delegate. Public fields set before showing control the message, the button
 * labels, which buttons appear and how the dialog can be cancelled. onCreateView copies the cancel
 * flags to the dialog, onStart sizes and dims the window, and onViewCreated fills the texts and
 * wires the buttons.
 */
package com.dorbevo.sigma.run.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import propertyref.ReflectionFactory;

import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.databinding.DialogFragmentCommonAlertBinding;

import kotlin.jvm.functions.Function0;

import com.lorvodex.utils.XYUtilsCenter;

import kotlin.reflect.KProperty;

import listeners.CancelClickListener;
import listeners.ConfirmClickListener;

import basics.Pair;
import basics.Unit;

import bindingproperty.ViewBindingProperty;

import bindingdelegate.ViewBindingDelegates;

import bindingfactory.FragmentBindingFactories;
import bindingfactory.FragmentBindingFactories.BindingMode;

public final class CommonAlertDialogFragment extends DialogFragment {
    /**
     * Reflection handle for the viewBinding property, passed to the delegate's getValue as the
     * property being read.
     */
    public static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{ReflectionFactory.propertyReference(CommonAlertDialogFragment.class, "viewBinding",
            "getViewBinding()Lcom/dorbevo/sigma/run/databinding/DialogFragmentCommonAlertBinding;", 0)};
    public final ViewBindingProperty viewBinding$delegate;
    public String title;
    public String confirmText;
    public String cancelText;
    /**
     * Defaults: confirm shown, cancel hidden, back-press cancel allowed, outside-touch cancel off.
     */
    public boolean showConfirm = true;
    public boolean showCancel;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside;
    public Function0<Unit> onCancel;
    public Function0<Unit> onConfirm;

    public CommonAlertDialogFragment() {
        // Passing the layout id lets DialogFragment inflate it itself; BindingFactory later reads
        // that view through requireView.
        super(R.layout.dialog_fragment_common_alert);
        BindingMode mode = FragmentBindingFactories.DEFAULT;
        this.viewBinding$delegate = (ViewBindingProperty) ViewBindingDelegates.viewBinding(this, new BindingFactory(), mode);
    }

    public final DialogFragmentCommonAlertBinding getViewBinding() {
        // The delegate is built with BindingFactory, which needs requireView, so call this only
        // while the view exists.
        return (DialogFragmentCommonAlertBinding) this.viewBinding$delegate.getValue(this, $$delegatedProperties[0]);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog can return null, for example when the fragment is not shown as a dialog, so
        // each flag is applied only if a dialog exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(this.cancelable);
        }
        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            dialog2.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onStart() {
        Pair pair;
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            // Screen size comes from the default display of the app-wide context; "window" is the
            // WINDOW_SERVICE name. If XYUtilsCenter has no application, pair stays null and the
            // width is left unchanged.
            Context applicationContext = XYUtilsCenter.getApplication();
            if (applicationContext != null) {
                Object systemService = applicationContext.getSystemService("window");
                android.view.Display defaultDisplay = ((WindowManager) systemService).getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                defaultDisplay.getMetrics(displayMetrics);
                pair = new Pair(Integer.valueOf(displayMetrics.widthPixels), Integer.valueOf(displayMetrics.heightPixels));
            } else {
                pair = null;
            }
            if (pair != null) {
                // Width is the screen width less 50dp on each side, and height -2 is WRAP_CONTENT;
                // e.g. 1080px at density 3 gives 1080 - 150 * 2 = 780px.
                window.setLayout(((Number) pair.first).intValue() - ((int) (50 * window.getContext().getResources().getDisplayMetrics().density)) * 2, -2);
            }
            // 17 is Gravity.CENTER, flag 2 is FLAG_DIM_BEHIND, colour 0 makes the background
            // transparent and 0.5 sets half dimming behind.
            window.setGravity(17);
            window.addFlags(2);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setDimAmount(0.5f);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getViewBinding().messageTextView.setText(this.title);
        View view2 = getViewBinding().confirmLayout;
        // Visibility 0 is VISIBLE and 8 is GONE; a null label falls back to the built-in text.
        if (this.showConfirm) {
            TextView textView = getViewBinding().confirmTextView;
            String str = this.confirmText;
            if (str == null) {
                str = "确认";
            }
            textView.setText(str);
            view2.setVisibility(0);
            view2.setOnClickListener(new ConfirmClickListener(this, 20));
        } else {
            view2.setVisibility(8);
            // The divider between the buttons is hidden whenever either button is hidden, so with
            // the default showCancel of false it is gone.
            getViewBinding().verticalDivider.setVisibility(8);
        }
        View view3 = getViewBinding().cancelLayout;
        // Follows the same rules as the confirm button, with its own default label and listener.
        if (this.showCancel) {
            TextView textView2 = getViewBinding().cancelTextView;
            String str2 = this.cancelText;
            if (str2 == null) {
                str2 = "取消";
            }
            textView2.setText(str2);
            view3.setVisibility(0);
            view3.setOnClickListener(new CancelClickListener(this, 12));
        } else {
            view3.setVisibility(8);
            getViewBinding().verticalDivider.setVisibility(8);
        }
    }
}
