/*
 * Holds typed references to the views of a share bottom sheet whose root is a LinearLayout,
 * exposing the close icon, the share container and the Epoxy list to callers.
 */
package com.sellafen.slytherin.biz_common.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class DialogBottomSheetShareBinding implements ViewBinding {
    public final ImageView closeIcon;
    private final LinearLayout rootView;
    public final LinearLayout shareLayout;
    public final EpoxyRecyclerView shareList;

    /**
     * Each view is stored exactly as passed; getRoot hands back the outer LinearLayout given
     * first.
     */
    public DialogBottomSheetShareBinding(LinearLayout linearLayout, SimpleDraweeView simpleDraweeView, ImageView imageView, LinearLayout linearLayout2, EpoxyRecyclerView epoxyRecyclerView) {
        this.rootView = linearLayout;
        this.closeIcon = imageView;
        this.shareLayout = linearLayout2;
        this.shareList = epoxyRecyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
