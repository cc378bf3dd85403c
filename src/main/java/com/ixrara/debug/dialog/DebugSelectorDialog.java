/*
 * Shows a dialog with a title, a single-choice radio group built from a list of strings, and an OK
 * button. The caller sets title and options, and optionally callback, before showing it.
 * onCreateView inflates the layout, checks for three required views and stores the binding.
 * onViewCreated then reads that binding without a null check, so it depends on onCreateView having
 * succeeded. The OK click is handed to an OkButtonClickListener built with this dialog.
 */
package com.ixrara.debug.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBindings;

import com.ixrara.debug.R;
import com.ixrara.debug.databinding.DialogEnvSwitchBinding;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class DebugSelectorDialog extends DialogFragment {
    public static final Companion Companion = new Companion();

    public Function2<? super Integer, ? super String, Unit> callback;
    public DialogEnvSwitchBinding binding;
    public String title;
    /**
     * Each string becomes one radio button, in list order; null or empty gives an empty group.
     */
    public List<String> options;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_env_switch, viewGroup, false);
        // Views are checked as ok_btn, select_group, title; missingId names the first one not
        // found.
        int missingId = R.id.ok_btn;
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.ok_btn);
        if (textView != null) {
            missingId = R.id.select_group;
            RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(inflate, R.id.select_group);
            if (radioGroup != null) {
                missingId = R.id.title;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.title);
                if (textView2 != null) {
                    // The binding is saved here because onViewCreated reads it directly.
                    this.binding = new DialogEnvSwitchBinding((LinearLayout) inflate, textView, radioGroup, textView2);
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
        DialogEnvSwitchBinding dialogEnvSwitchBinding = this.binding;
        // Unlike the input dialog, no null check is made here; the binding set in onCreateView is
        // assumed.
        TextView textView = dialogEnvSwitchBinding.title;
        String str = this.title;
        if (str == null) {
            // Used only when the caller left title null.
            str = "请选择";
        }
        textView.setText(str);
        RadioGroup radioGroup = this.binding.selectGroup;
        List<String> list = this.options;
        if (list != null) {
            Iterator<String> iterator = list.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                // The button takes the group's context, so it picks up the dialog's theme.
                RadioButton radioButton = new RadioButton(radioGroup.getContext());
                radioButton.setText(next);
                radioButton.setTextColor(Color.WHITE);
                // No button is checked after the loop, so the group starts with nothing selected.
                radioGroup.addView(radioButton);
            }
        }
        DialogEnvSwitchBinding dialogEnvSwitchBinding3 = this.binding;
        // The listener is given the dialog itself and reads the selection from it when clicked.
        dialogEnvSwitchBinding3.okBtn.setOnClickListener(new OkButtonClickListener(this));
    }

    @Override
    public final int getTheme() {
        // Same dialog theme as DebugInputDialog.
        return R.style.DebugDialogTheme;
    }

    public static final class Companion {}
}
