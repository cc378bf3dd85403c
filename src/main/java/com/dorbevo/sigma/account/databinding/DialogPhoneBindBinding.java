/*
 * Binds the phone bind sheet, which is rooted at a LinearLayout. inflate creates the layout, and
 * bind resolves nine children, three of which are roots of included layouts. Those three roots are
 * passed to the bind methods of their own binding classes and stored as nested bindings. Unlike
 * the other bindings in this package, nothing here carries nullability annotations and only the
 * three-argument inflate exists, so a caller with no parent passes null and false.
 */
package com.dorbevo.sigma.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.account.R;

/**
 * The phone bind sheet: a close button and title, the one-key, number and code steps (each its own
 * included layout), a divider and the agreement row (box and text).
 */
public final class DialogPhoneBindBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final ImageView ivPhoneBindClose;

    public final LayoutPhoneBindOneKeyBinding layoutPhoneBindOneKey;

    public final LayoutPhoneBindInputBinding layoutPhoneBindInput;

    public final LayoutPhoneBindCodeBinding layoutPhoneBindCode;

    public final CheckBox cbPhoneBindAgreement;

    public final TextView tvTitle;

    public final View divider;

    public final LinearLayout agreementLayout;

    public final TextView tvAgreement;

    /**
     * Parameters follow the lookup order in bind, not the order of the field declarations, so
     * match calls to this list rather than to the fields above.
     */
    public DialogPhoneBindBinding(LinearLayout rootView, ImageView ivPhoneBindClose, TextView tvTitle,
            LayoutPhoneBindOneKeyBinding layoutPhoneBindOneKey, LayoutPhoneBindInputBinding layoutPhoneBindInput,
            LayoutPhoneBindCodeBinding layoutPhoneBindCode, View divider, LinearLayout agreementLayout,
            CheckBox cbPhoneBindAgreement, TextView tvAgreement) {
        this.rootView = rootView;
        this.ivPhoneBindClose = ivPhoneBindClose;
        this.tvTitle = tvTitle;
        this.divider = divider;
        this.agreementLayout = agreementLayout;
        this.tvAgreement = tvAgreement;
        this.layoutPhoneBindOneKey = layoutPhoneBindOneKey;
        this.layoutPhoneBindInput = layoutPhoneBindInput;
        this.layoutPhoneBindCode = layoutPhoneBindCode;
        this.cbPhoneBindAgreement = cbPhoneBindAgreement;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogPhoneBindBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the sheet's own LinearLayout, which bind
        // casts. Attaching is done separately and needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.dialog_phone_bind, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogPhoneBindBinding bind(View rootView) {
        // id is updated before every lookup, so a break leaves it on the absent view; if
        // divider_horizontal is missing, the message names divider_horizontal.
        int id;
        missingId: {
            id = R.id.iv_phone_bind_close;
            ImageView ivPhoneBindClose = ViewBindings.findChildViewById(rootView, id);
            if (ivPhoneBindClose == null) {
                break missingId;
            }
            // Field names do not always match IDs: tvTitle comes from tv_phone_bind_title, divider
            // from divider_horizontal and agreementLayout from cl_phone_bind_agreement. Search by
            // ID when tracing a failure.
            id = R.id.tv_phone_bind_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.layout_phone_bind_one_key;
            // The included layouts are fetched as plain Views here and handed to their nested
            // bindings only after every lookup in this method has succeeded.
            View oneKey = ViewBindings.findChildViewById(rootView, id);
            if (oneKey == null) {
                break missingId;
            }
            id = R.id.layout_phone_bind_input;
            View input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }
            id = R.id.layout_phone_bind_code;
            View code = ViewBindings.findChildViewById(rootView, id);
            if (code == null) {
                break missingId;
            }
            id = R.id.divider_horizontal;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            id = R.id.cl_phone_bind_agreement;
            LinearLayout agreementLayout = ViewBindings.findChildViewById(rootView, id);
            if (agreementLayout == null) {
                break missingId;
            }
            id = R.id.cb_phone_bind_agreement;
            CheckBox cbPhoneBindAgreement = ViewBindings.findChildViewById(rootView, id);
            if (cbPhoneBindAgreement == null) {
                break missingId;
            }
            id = R.id.tv_phone_bind_agreement;
            TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
            if (tvAgreement == null) {
                break missingId;
            }
            // The cast expects a LinearLayout root. The nested bind calls run only here, after all
            // nine lookups succeed, so a missing child of the sheet itself is reported before any
            // included layout is examined.
            return new DialogPhoneBindBinding((LinearLayout) rootView, ivPhoneBindClose, tvTitle,
                    LayoutPhoneBindOneKeyBinding.bind(oneKey), LayoutPhoneBindInputBinding.bind(input),
                    LayoutPhoneBindCodeBinding.bind(code), divider, agreementLayout, cbPhoneBindAgreement, tvAgreement);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
