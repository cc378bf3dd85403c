package com.dorbevo.sigma.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.account.R;

/**
 * The minor protection dialog: title, body text, the two dividers and the agree / decline buttons.
 */
public final class DialogTeenagerProtectBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TextView btnAgree;

    public final TextView btnDisagree;

    public final View dividerHorizontal;

    public final View dividerVertical;

    public final TextView tvContent;

    public final TextView tvTitle;

    public DialogTeenagerProtectBinding(ConstraintLayout rootView, TextView btnAgree, TextView btnDisagree,
            View dividerHorizontal, View dividerVertical, TextView tvContent, TextView tvTitle) {
        this.rootView = rootView;
        this.btnAgree = btnAgree;
        this.btnDisagree = btnDisagree;
        this.dividerHorizontal = dividerHorizontal;
        this.dividerVertical = dividerVertical;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogTeenagerProtectBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogTeenagerProtectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_teenager_protect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogTeenagerProtectBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.btn_agree;
            TextView btnAgree = ViewBindings.findChildViewById(rootView, id);
            if (btnAgree == null) {
                break missingId;
            }
            id = R.id.btn_disagree;
            TextView btnDisagree = ViewBindings.findChildViewById(rootView, id);
            if (btnDisagree == null) {
                break missingId;
            }
            id = R.id.divider_horizontal;
            View dividerHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (dividerHorizontal == null) {
                break missingId;
            }
            id = R.id.divider_vertical;
            View dividerVertical = ViewBindings.findChildViewById(rootView, id);
            if (dividerVertical == null) {
                break missingId;
            }
            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            return new DialogTeenagerProtectBinding((ConstraintLayout) rootView, btnAgree, btnDisagree,
                    dividerHorizontal, dividerVertical, tvContent, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
