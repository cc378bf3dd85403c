/*
 * Binds the custom_map_vender_layout layout. inflate builds the view tree detached and hands it to
 * bind, which looks up the icon and badge image views and wraps them with the FrameLayout root. A
 * caller either inflates through this class or passes an already-inflated root to bind.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;

public final class CustomMapVenderLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    public final ImageView badge;
    public final ImageView icon;

    /**
     * Arguments run root, icon, badge, while the fields are declared badge first. Both are
     * ImageView, so a swapped call still compiles and exchanges the two fields.
     */
    public CustomMapVenderLayoutBinding(@NonNull FrameLayout rootView, ImageView icon, ImageView badge) {
        this.rootView = rootView;
        this.icon = icon;
        this.badge = badge;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomMapVenderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomMapVenderLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes the layout params here. The root is added to it only on request, and
        // a true flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.custom_map_vender_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomMapVenderLayoutBinding bind(@NonNull View rootView) {
        int id;
        // The label lets each failed lookup jump to the error path with id still holding the view
        // it was looking for. If iv_icon is absent, the message ends with a name such as
        // package:id/iv_icon.
        missingId: {
            id = R.id.iv_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.iv_badge;
            ImageView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            return new CustomMapVenderLayoutBinding((FrameLayout) rootView, icon, badge);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
