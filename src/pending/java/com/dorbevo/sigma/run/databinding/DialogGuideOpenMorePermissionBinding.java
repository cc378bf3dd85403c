package com.dorbevo.sigma.run.databinding;

import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.ixrara.slytherin.core.widget.TextViewPlus;

public final class DialogGuideOpenMorePermissionBinding implements ViewBinding {
    public final TextViewPlus firstText;
    public final ImageView icon;
    public final TextViewPlus secondText;

    /**
     * Arguments run icon, first text, second text. Both texts are TextViewPlus, so passing them in
     * the wrong order compiles and silently swaps the fields.
     */
    public DialogGuideOpenMorePermissionBinding(ImageView icon, TextViewPlus firstText, TextViewPlus secondText) {
        this.icon = icon;
        this.firstText = firstText;
        this.secondText = secondText;
    }
}
