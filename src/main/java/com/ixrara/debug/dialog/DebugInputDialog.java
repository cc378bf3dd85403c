/*
 * Shows a titled dialog with a text field and an OK button. The caller sets title, and optionally
 * callback, on the instance before it is shown. onCreateView inflates the layout and checks for
 * three required views, throwing with the name of the first one missing. It stores the binding so
 * onViewCreated can fill in the title and hand the OK click to an InputOkClickListener built with
 * this dialog.
 */
package com.ixrara.debug.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBindings;

import com.ixrara.debug.R;
import com.ixrara.debug.databinding.DialogDebugInputBinding;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class DebugInputDialog extends DialogFragment {
    public static final Companion Companion = new Companion();

    public Function1<? super String, Unit> callback;
    /**
     * Null until onCreateView has found every required view.
     */
    public DialogDebugInputBinding binding;
    /**
     * When null, onViewCreated shows a built-in default prompt instead.
     */
    public String title;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_debug_input, viewGroup, false);
        // missingId always holds the view currently being looked up, so the exception names the
        // first one absent.
        int missingId = R.id.inputEdit;
        EditText editText = (EditText) ViewBindings.findChildViewById(inflate, R.id.inputEdit);
        if (editText != null) {
            missingId = R.id.okBtn;
            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.okBtn);
            if (textView != null) {
                missingId = R.id.title;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.title);
                if (textView2 != null) {
                    // The binding is stored before returning, because onViewCreated reads it from
                    // this field.
                    this.binding = new DialogDebugInputBinding((LinearLayout) inflate, editText, textView, textView2);
                    return this.binding.rootView;
                }
            }
        }
        String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        DialogDebugInputBinding dialogDebugInputBinding = this.binding;
        // The binding and its views are null-checked, so the title and the listener are simply
        // skipped if any is absent.
        if (dialogDebugInputBinding != null) {
            TextView textView = dialogDebugInputBinding.title;
            if (textView != null) {
                String str = this.title;
                if (str == null) {
                    str = "请输入";
                }
                textView.setText(str);
            }
        }
        DialogDebugInputBinding dialogDebugInputBinding2 = this.binding;
        if (dialogDebugInputBinding2 != null) {
            TextView textView2 = dialogDebugInputBinding2.okBtn;
            if (textView2 != null) {
                // The listener gets the whole dialog, not just the text, so it can reach this
                // instance's fields and views.
                textView2.setOnClickListener(new InputOkClickListener(this));
            }
        }
    }

    @Override
    public final int getTheme() {
        // Every instance uses DebugDialogTheme, whatever theme the host activity has.
        return R.style.DebugDialogTheme;
    }

    public static final class Companion {}
}
