/*
 * Binds a LinearLayout with a close icon and three FontWeightTextView children for description,
 * navigate and continue. Only bind is offered, so callers pass a root that is already inflated.
 * bind resolves the four children in order and either wraps them with the cast root or throws a
 * NullPointerException naming the first missing id.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;

import me.simple.fwtv.FontWeightTextView;

public final class DialogLordeVioNavBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot, typed LinearLayout so callers get the concrete
     * root without casting.
     */
    private final LinearLayout rootView;
    public final AppCompatImageView navDialogClose;
    public final FontWeightTextView navDialogDesc;
    public final FontWeightTextView navDialogNavigate;
    public final FontWeightTextView navDialogContinue;

    /**
     * The three text views share one type, so misordering them still compiles.
     */
    public DialogLordeVioNavBinding(LinearLayout root, AppCompatImageView navDialogClose, FontWeightTextView navDialogDesc, FontWeightTextView navDialogNavigate, FontWeightTextView navDialogContinue) {
        this.rootView = root;
        this.navDialogClose = navDialogClose;
        this.navDialogDesc = navDialogDesc;
        this.navDialogNavigate = navDialogNavigate;
        this.navDialogContinue = navDialogContinue;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLordeVioNavBinding bind(@NonNull View rootView) {
        // id is declared outside the labeled block so the code after it can still read the last id
        // tried. For example, a tree lacking nav_dialog_navigate fails after close and desc are
        // found, and the message reports nav_dialog_navigate.
        int id;
        missingId: {
            id = R.id.nav_dialog_close;
            AppCompatImageView navDialogClose = ViewBindings.findChildViewById(rootView, id);
            if (navDialogClose == null) {
                break missingId;
            }

            id = R.id.nav_dialog_desc;
            FontWeightTextView navDialogDesc = ViewBindings.findChildViewById(rootView, id);
            if (navDialogDesc == null) {
                break missingId;
            }

            id = R.id.nav_dialog_navigate;
            FontWeightTextView navDialogNavigate = ViewBindings.findChildViewById(rootView, id);
            if (navDialogNavigate == null) {
                break missingId;
            }

            id = R.id.nav_dialog_continue;
            FontWeightTextView navDialogContinue = ViewBindings.findChildViewById(rootView, id);
            if (navDialogContinue == null) {
                break missingId;
            }

            // The cast to LinearLayout runs only after all four lookups pass, so a wrong root
            // class surfaces as ClassCastException, not as a missing-view error.
            return new DialogLordeVioNavBinding((LinearLayout) rootView, navDialogClose, navDialogDesc, navDialogNavigate, navDialogContinue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
