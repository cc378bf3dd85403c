package com.dorbevo.sigma.run.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.ixrara.slytherin.core.widget.TextViewPlus;

import me.simple.fwtv.FontWeightTextView;

public final class DialogFragmentSchoolPkTipBinding implements ViewBinding {
    public final View rootView;
    public final TextViewPlus content;
    public final FontWeightTextView title;

    /**
     * Arguments run root, title, content. Title is a FontWeightTextView and content is a
     * TextViewPlus.
     */
    public DialogFragmentSchoolPkTipBinding(View rootView, FontWeightTextView title, TextViewPlus content) {
        this.rootView = rootView;
        this.title = title;
        this.content = content;
    }
}
