/*
 * Holds two Fresco SimpleDraweeView references for a small school PK button widget, with the first
 * constructor argument acting as both root and leftImage.
 */
package com.dorbevo.sigma.run.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public final class WidgetSchoolpkSmallButtonBinding implements ViewBinding {

    @NonNull
    public final SimpleDraweeView leftImage;

    @NonNull
    public final SimpleDraweeView rightImage;

    /**
     * Stores root as leftImage, so getRoot and leftImage always return the same view.
     */
    public WidgetSchoolpkSmallButtonBinding(@NonNull SimpleDraweeView root, @NonNull SimpleDraweeView rightImage) {
        this.leftImage = root;
        this.rightImage = rightImage;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public SimpleDraweeView getRoot() {
        return this.leftImage;
    }
}
