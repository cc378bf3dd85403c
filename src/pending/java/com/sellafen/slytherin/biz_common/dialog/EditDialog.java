/*
 * Bottom-sheet fragment that shows a title, an input field and a confirm text, all configured from
 * its argument bundle. onCreate copies four string arguments into fields. onCreateView then
 * inflates the layout, builds the binding and hands each field to StringExt.withText with its own
 * callback, and onViewCreated adds editor, focus and window-inset handling. The binding is shared
 * state: it is set in onCreateView and read by onViewCreated and by EditDialog$SheetCallback, so
 * those work only once the view exists.
 */
package com.sellafen.slytherin.biz_common.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.NoOpLambda;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBindings;

import com.sellafen.slytherin.biz_common.R;
import com.sellafen.slytherin.biz_common.databinding.DialogEditLayoutBinding;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import filters.EditInputFilter;

import insets.WindowInsetsListener;

import listeners.ClickListener;
import listeners.EditCallback;
import listeners.EditorActionListener;
import listeners.FocusListener;
import listeners.HintCallback;
import listeners.OkTextCallback;
import listeners.ShowListener;
import listeners.TitleCallback;

import strings.StringExt;

import views.ViewHelper;

@SuppressLint({"SetTextI18n"})
// Stays out: the merged lambdas it wires (listeners.*, StringExt, EditInputFilter, WindowInsetsListener, androidx.activity.NoOpLambda) exist nowhere, so where the edited text goes is unknown.
public final class EditDialog extends BottomSheetDialogFragment {
    public static final int STABLE;
    // Set in onCreateView; null before that or when a required child is missing.
    public DialogEditLayoutBinding binding;
    public String title;
    public String editContext;
    public String hintText;
    public String okText;
    // Fallback when the fragment has no arguments or a key is absent, so none of the four string
    // fields is null after onCreate.
    private static final String DEFAULT_VALUE = "";

    static {
        STABLE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        String titleString;
        String string;
        String argument;
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        String okString = DEFAULT_VALUE;
        // Each key is read on its own; e.g. arguments holding only "title" set title from it and
        // leave editContext, hintText and okText at DEFAULT_VALUE.
        if (arguments == null || (titleString = arguments.getString("title")) == null) {
            titleString = DEFAULT_VALUE;
        }
        this.title = titleString;
        Bundle arguments2 = getArguments();
        if (arguments2 == null || (argument = arguments2.getString("editContext")) == null) {
            argument = DEFAULT_VALUE;
        }
        this.editContext = argument;
        Bundle arguments3 = getArguments();
        if (arguments3 == null || (argument = arguments3.getString("hintText")) == null) {
            argument = DEFAULT_VALUE;
        }
        this.hintText = argument;
        Bundle arguments4 = getArguments();
        if (!(arguments4 == null || (string = arguments4.getString("okText")) == null)) {
            okString = string;
        }
        this.okText = okString;
    }

    @Override
    public final int getTheme() {
        // DialogFragment applies this style when super.onCreateDialog builds the dialog.
        return R.style.BottomSheetInputAdjustStyle;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog onCreateDialog = super.onCreateDialog(savedInstanceState);
        // The show listener is attached only when the superclass returns a BottomSheetDialog; any
        // other Dialog is returned untouched.
        BottomSheetDialog bottomSheetDialog = onCreateDialog instanceof BottomSheetDialog ? (BottomSheetDialog) onCreateDialog : null;
        if (bottomSheetDialog != null) {
            bottomSheetDialog.setOnShowListener(new ShowListener(onCreateDialog, this));
        }
        return onCreateDialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_edit_layout, container, false);
        // viewId always holds the ID being looked up, so the exception below names the first child
        // that is missing.
        int viewId = R.id.edit;
        EditText editText = (EditText) ViewBindings.findChildViewById(inflate, viewId);
        if (editText != null) {
            viewId = R.id.edit_ok;
            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, viewId);
            if (textView != null) {
                viewId = R.id.edit_title;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, viewId);
                if (textView2 != null) {
                    this.binding = new DialogEditLayoutBinding((ConstraintLayout) inflate, editText, textView, textView2);
                    // These reads rely on onCreate having filled the fields, which the fragment
                    // lifecycle ensures by running onCreate before onCreateView.
                    StringExt.withText(this.title, new TitleCallback(this, 1));
                    StringExt.withText(this.hintText, new HintCallback(this, 1));
                    StringExt.withText(this.okText, new OkTextCallback(this, 0));
                    StringExt.withText(this.editContext, new NoOpLambda(this, 1));
                    this.binding.okView.setOnClickListener(new ClickListener(this, 0));
                    ViewHelper.attach(this.binding.editView, new EditCallback(this, 0));
                    // setFilters replaces any filters declared in the layout with this single
                    // EditInputFilter.
                    this.binding.editView.setFilters(new EditInputFilter[]{new EditInputFilter()});
                    return this.binding.rootView;
                }
            }
        }
        // Reached only when a lookup fails; e.g. if edit exists but edit_ok does not, viewId is
        // R.id.edit_ok and its resource name is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(viewId)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // binding is non-null here because onViewCreated runs only after onCreateView has returned
        // a view.
        this.binding.editView.setOnEditorActionListener(EditorActionListener.INSTANCE);
        // post queues the task on the UI thread, so it runs after this method returns rather than
        // during it.
        this.binding.rootView.post(new androidx.appcompat.widget.a_2(this, 7));
        this.binding.editView.setOnFocusChangeListener(FocusListener.INSTANCE);
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            // R.id.container is looked up in the dialog window. If it is absent, neither the soft
            // input mode nor the insets listener is applied.
            View findViewById = window.findViewById(R.id.container);
            if (findViewById != null) {
                Dialog dialog2 = getDialog();
                Window window2 = dialog2 != null ? dialog2.getWindow() : null;
                if (window2 != null) {
                    // 16 is SOFT_INPUT_ADJUST_RESIZE, so the window resizes for the keyboard
                    // instead of panning.
                    window2.setSoftInputMode(16);
                }
                ViewCompat.setOnApplyWindowInsetsListener(findViewById, new WindowInsetsListener(this, 3));
            }
        }
    }
}
