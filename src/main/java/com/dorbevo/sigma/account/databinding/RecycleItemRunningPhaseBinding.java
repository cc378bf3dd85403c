/*
 * Holds the icon, description and title views of a running-phase row under an RConstraintLayout
 * root. bind checks four ids in order (iv_icon, ll_phase, tv_desc, tv_title) through nested null
 * checks. On the first null it throws NullPointerException with that id's resource name.
 */
package com.dorbevo.sigma.account.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.account.R;
import com.ruffian.library.widget.RConstraintLayout;

import me.simple.fwtv.FontWeightTextView;

public final class RecycleItemRunningPhaseBinding implements ViewBinding {
    public final RConstraintLayout rootView;

    public final ImageView iconView;

    public final FontWeightTextView descText;

    public final FontWeightTextView titleText;

    public RecycleItemRunningPhaseBinding(RConstraintLayout rootView, ImageView iconView, FontWeightTextView descText,
            FontWeightTextView titleText) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.descText = descText;
        this.titleText = titleText;
    }

    public static RecycleItemRunningPhaseBinding bind(View view) {
        int id = R.id.iv_icon;
        ImageView iconView = ViewBindings.findChildViewById(view, id);
        if (iconView != null) {
            // ll_phase must be present for bind to succeed, yet the binding keeps no field for it,
            // so callers cannot reach it through this class.
            id = R.id.ll_phase;
            LinearLayout llPhase = ViewBindings.findChildViewById(view, id);
            if (llPhase != null) {
                id = R.id.tv_desc;
                FontWeightTextView descText = ViewBindings.findChildViewById(view, id);
                if (descText != null) {
                    id = R.id.tv_title;
                    FontWeightTextView titleText = ViewBindings.findChildViewById(view, id);
                    if (titleText != null) {
                        // The constructor takes icon, description, then title, matching the fields
                        // rather than the lookup order.
                        return new RecycleItemRunningPhaseBinding((RConstraintLayout) view, iconView, descText,
                                titleText);
                    }
                }
            }
        }
        // id was last assigned just before the lookup that returned null.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public RConstraintLayout getRoot() {
        return rootView;
    }
}
