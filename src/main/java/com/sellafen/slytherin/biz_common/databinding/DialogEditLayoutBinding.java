/*
 * Groups the edit dialog's root ConstraintLayout with its input field, confirm text and title
 * text. EditDialog.onCreateView builds it only after finding all three children and returns
 * rootView as the dialog's content.
 */
package com.sellafen.slytherin.biz_common.databinding;

import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogEditLayoutBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final EditText editView;
    public final TextView okView;
    public final TextView titleView;

    /**
     * References are stored unchecked.
     */
    public DialogEditLayoutBinding(ConstraintLayout rootView, EditText editView, TextView okView, TextView titleView) {
        this.rootView = rootView;
        this.editView = editView;
        this.okView = okView;
        this.titleView = titleView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
