/*
 * Binds dialog_guide_open_more_permission, a FrameLayout holding a close icon and two TextViewPlus
 * entries for app-launch and power settings. inflate creates the tree detached, attaches it if
 * asked and calls bind. bind finds iv_close, tv_app_launch_manage_setting and tv_power_setting in
 * that order and wraps them with the root, throwing for the first one it cannot find.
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
import com.ixrara.slytherin.core.widget.TextViewPlus;

public final class DialogGuideOpenMorePermissionBinding implements ViewBinding {
    /**
     * The root is private and read only through getRoot, while the three children are public
     * fields that a caller uses directly.
     */
    @NonNull
    private final FrameLayout rootView;
    public final TextViewPlus tvAppLaunchManageSetting;
    public final ImageView ivClose;
    public final TextViewPlus tvPowerSetting;

    /**
     * Arguments run root, close icon, app-launch setting text, power setting text. Both texts are
     * TextViewPlus, so passing them in the wrong order compiles and silently swaps the fields.
     */
    public DialogGuideOpenMorePermissionBinding(@NonNull FrameLayout rootView, ImageView ivClose, TextViewPlus tvAppLaunchManageSetting, TextViewPlus tvPowerSetting) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.tvAppLaunchManageSetting = tvAppLaunchManageSetting;
        this.tvPowerSetting = tvPowerSetting;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogGuideOpenMorePermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGuideOpenMorePermissionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, the parent, if any, only sizes the layout params. The
        // one-argument inflate uses exactly this path with a null parent.
        View root = inflater.inflate(R.layout.dialog_guide_open_more_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogGuideOpenMorePermissionBinding bind(@NonNull View rootView) {
        int id;
        // On a missing view the block exits with id set to that view. If only tv_power_setting is
        // absent, the two earlier lookups succeed and the message names tv_power_setting.
        missingId: {
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.tv_app_launch_manage_setting;
            TextViewPlus tvAppLaunchManageSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvAppLaunchManageSetting == null) {
                break missingId;
            }

            id = R.id.tv_power_setting;
            TextViewPlus tvPowerSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvPowerSetting == null) {
                break missingId;
            }

            // The cast demands a FrameLayout root and runs only after all three lookups pass.
            return new DialogGuideOpenMorePermissionBinding((FrameLayout) rootView, ivClose, tvAppLaunchManageSetting, tvPowerSetting);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
