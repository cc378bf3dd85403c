package com.dorbevo.sigma.connect.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import me.simple.fwtv.FontWeightTextView;

public final class FragmentConnectErrorLayoutBinding implements ViewBinding {

    public final ConstraintLayout root;

    public final FontWeightTextView descText;

    public final ImageView image;

    public final FontWeightTextView titleText;

    /**
     * Argument order is image, title, desc, which differs from field order. Title and desc share a
     * type, so swapping them compiles and shows text in the wrong view.
     */
    public FragmentConnectErrorLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image, @NonNull FontWeightTextView titleText, @NonNull FontWeightTextView descText) {
        this.root = rootView;
        this.image = image;
        this.titleText = titleText;
        this.descText = descText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
