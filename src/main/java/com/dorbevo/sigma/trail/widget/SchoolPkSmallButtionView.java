package com.dorbevo.sigma.trail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbevo.sigma.R;
import com.ruffian.library.widget.RImageView;

public final class SchoolPkSmallButtionView extends FrameLayout {

    public SchoolPkSmallButtionView(Context context) {
        this(context, null, 0);
    }

    public SchoolPkSmallButtionView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SchoolPkSmallButtionView(final Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The layout is inflated against this parent to get its layout params but is not attached;
        // the next line adds it.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_schoolpk_small_button, this, false);
        addView(view);
        // Each required child view is checked in turn; the id of the first missing one is reported
        int viewId = R.id.iv_school_pk_mine_icon;
        if ((SimpleDraweeView) ViewBindings.findChildViewById(view, viewId) != null) {
            viewId = R.id.iv_school_pk_other_icon;
            if ((SimpleDraweeView) ViewBindings.findChildViewById(view, viewId) != null) {
                viewId = R.id.iv_school_pk_small_icon;
                if ((RImageView) ViewBindings.findChildViewById(view, viewId) != null) {
                    ConstraintLayout root = (ConstraintLayout) view;
                    // The listener is set on this wrapper rather than the inflated child, so a tap
                    // anywhere on the view reaches it.
                    // setOnClickListener(new ShutterClickHandler(this, 5)): no click handler of this name or kind 5 for this view exists in the sources; no listener is set.
                    return;
                }
            }
        }
        // Reached only when a required child is absent; viewId then holds the id of the first one
        // missing.
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
