/*
 * Click handling for a RunningNotePublishFragment, chosen by the action number given at
 * construction. The dialog path builds a new dialog on every click. It picks the message from the
 * page source, checks that each required child view exists, sizes and dims the window in dp, and
 * wires the two buttons. The keyboard path makes the inner editor focusable before requesting
 * focus, so the input method has a focused view to attach to.
 */
package com.dorbevo.sigma.run.fragment;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import app.resources.LanguageManager;
import com.sellafen.slytherin.biz_common.fragment.collection.MultiActionClickListener;
import com.dorbevo.sigma.run.R;
import com.lorvodex.utils.XYUtilsCenter;

import kotlin.reflect.KProperty;

/**
 * Click listener with two actions. Action 0 shows the discard confirmation dialog. Any other value
 * focuses the content input and opens the keyboard.
 */
// Left out: reads inputContent, which FragmentRunningNotePublishBinding no longer has, and layout dialog_unpublish_tip, which no resource holds.
public final class RunningNoteClickHandler implements View.OnClickListener {
    public final int action;
    public final RunningNotePublishFragment fragment;

    public RunningNoteClickHandler(RunningNotePublishFragment runningNotePublishFragment, int i) {
        this.action = i;
        this.fragment = runningNotePublishFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        RunningNotePublishFragment runningNotePublishFragment = this.fragment;
        switch (i) {
            case 0: {
                // Page source 2 gets the data-saved discard text; every other source gets the
                // general exit-discard tip.
                String message = runningNotePublishFragment.getArgs().getPageSource() == 2
                        ? LanguageManager.getLocalizedString(R.string.post_dataSavedExitDiscard)
                        : LanguageManager.getLocalizedString(R.string.post_exitDiscardTip);
                // The layout is inflated with a null parent, so the root's own layout params are
                // not applied; the window size set below decides the dialog's size.
                View dialogView = runningNotePublishFragment.getLayoutInflater().inflate(R.layout.dialog_unpublish_tip, null, false);
                // Each required child view is looked up in turn; the id of the first missing one is reported.
                int viewId = R.id.ll_buttons;
                if ((LinearLayout) ViewBindings.findChildViewById(dialogView, viewId) != null) {
                    viewId = R.id.tv_message;
                    TextView tvMessage = (TextView) ViewBindings.findChildViewById(dialogView, viewId);
                    if (tvMessage != null) {
                        viewId = R.id.tv_negative;
                        View tvNegative = (TextView) ViewBindings.findChildViewById(dialogView, viewId);
                        if (tvNegative != null) {
                            viewId = R.id.tv_positive;
                            View tvPositive = (TextView) ViewBindings.findChildViewById(dialogView, viewId);
                            if (tvPositive != null) {
                                // The layout root must be a CardView; any other root type throws
                                // ClassCastException.
                                CardView cardView = (CardView) dialogView;
                                Dialog dialog = new Dialog(runningNotePublishFragment.requireActivity(),
                                        android.R.style.Theme_Translucent_NoTitleBar);
                                dialog.setContentView(cardView);
                                Window window = dialog.getWindow();
                                if (window != null) {
                                    window.setBackgroundDrawableResource(android.R.color.transparent);
                                    // 17 is Gravity.CENTER. Flag 2 below is FLAG_DIM_BEHIND, which
                                    // makes the dimAmount of 0.5 darken the screen behind the
                                    // dialog.
                                    window.setGravity(17);
                                    // The size is 270 by 110 dp converted to pixels and truncated
                                    // to int; at density 3.0 that is 810 by 330 px.
                                    window.setLayout((int) (270 * runningNotePublishFragment.getResources().getDisplayMetrics().density),
                                            (int) (110 * runningNotePublishFragment.getResources().getDisplayMetrics().density));
                                    window.addFlags(2);
                                    WindowManager.LayoutParams attributes = window.getAttributes();
                                    attributes.dimAmount = 0.5F;
                                    window.setAttributes(attributes);
                                }
                                dialog.show();
                                tvMessage.setText(message);
                                // The negative button gets a DialogDismissListener for this
                                // dialog. The positive one gets a MultiActionClickListener with
                                // action 5, the fragment and the dialog.
                                tvNegative.setOnClickListener(new DialogDismissListener(dialog, 0));
                                tvPositive.setOnClickListener(new MultiActionClickListener(5, runningNotePublishFragment, dialog));
                                return;
                            }
                        }
                    }
                }
                // This is reached only after a lookup returned null; viewId still holds the id
                // that failed, and the exception names it.
                String resourceName = dialogView.getResources().getResourceName(viewId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            default:
                // The wrapper is focused first. Its inner edit text is then made focusable in
                // touch mode and focused, because showSoftInput needs a focused view.
                runningNotePublishFragment.getViewBinding20().inputContent.requestFocus();
                View editText = runningNotePublishFragment.getViewBinding20().inputContent.getEditText();
                InputMethodManager inputMethodManager = (InputMethodManager) XYUtilsCenter.getApplication().getSystemService("input_method");
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                // Flag 2 is SHOW_FORCED, which keeps the keyboard open until the user closes it
                // explicitly.
                inputMethodManager.showSoftInput(editText, 2);
                return;
        }
    }
}
