package com.dorbevo.sigma.run.databinding;

import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.ixrara.slytherin.core.widget.TextViewPlus;

public final class DialogGuideOpenMorePermissionBinding implements ViewBinding {
    public final TextViewPlus tvAppLaunchManageSetting;
    public final ImageView ivClose;
    public final TextViewPlus tvPowerSetting;

    /**
     * Arguments run close icon, app-launch setting text, power setting text. Both texts are
     * TextViewPlus, so passing them in the wrong order compiles and silently swaps the fields.
     */
    public DialogGuideOpenMorePermissionBinding(ImageView ivClose, TextViewPlus tvAppLaunchManageSetting, TextViewPlus tvPowerSetting) {
        this.ivClose = ivClose;
        this.tvAppLaunchManageSetting = tvAppLaunchManageSetting;
        this.tvPowerSetting = tvPowerSetting;
    }
}
