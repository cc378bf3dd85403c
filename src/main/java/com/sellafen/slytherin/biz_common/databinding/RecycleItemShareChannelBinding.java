/*
 * Binds one share-channel list item: a ConstraintLayout root with an icon ImageView and a tv_name
 * TextView. bind finds both children under the given view and throws, naming the missing id, if
 * either is absent.
 */
package com.sellafen.slytherin.biz_common.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellafen.slytherin.biz_common.R;

public final class RecycleItemShareChannelBinding implements ViewBinding {
    public final ImageView icon;
    public final ConstraintLayout root;
    public final TextView tvName;

    public RecycleItemShareChannelBinding(ConstraintLayout constraintLayout, ImageView imageView, TextView textView) {
        this.root = constraintLayout;
        this.icon = imageView;
        this.tvName = textView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The passed view must itself be the item's ConstraintLayout; another root type fails the cast
     * below with ClassCastException.
     */
    public static RecycleItemShareChannelBinding bind(View view) {
        int i = R.id.icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            // i is reassigned before the second lookup, so the exception below names tv_name when
            // only the icon was found.
            i = R.id.tv_name;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                return new RecycleItemShareChannelBinding((ConstraintLayout) view, imageView, textView);
            }
        }
        // getResourceName turns the numeric id into its readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
