/*
 * Holds the views of the text-input dialog: a LinearLayout root, an edit field, an OK button and a
 * title. DebugInputDialog builds it only after finding all three children, and getRoot returns the
 * root.
 */
package com.ixrara.debug.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class DialogDebugInputBinding implements ViewBinding {

    public final LinearLayout rootView;
    public final EditText inputEdit;
    public final TextView okBtn;
    public final TextView title;

    /**
     * The arguments are positional: the OK button comes third and the title fourth, so swapping
     * two TextViews would compile silently.
     */
    public DialogDebugInputBinding(LinearLayout linearLayout, EditText editText, TextView textView, TextView textView2) {
        this.rootView = linearLayout;
        this.inputEdit = editText;
        this.okBtn = textView;
        this.title = textView2;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
