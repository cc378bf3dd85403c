/*
 * Binds the curve click layout to typed fields. bind searches the given root for the cursor
 * ImageView and wraps the two together, so callers use a field instead of repeating the lookup;
 * the constructor takes already-found views directly.
 */
package com.sellafen.slytherin.biz_common.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellafen.slytherin.biz_common.R;

public final class LayoutCurveClickViewBinding implements ViewBinding {
    public final ImageView cursor;
    public final View root;

    public LayoutCurveClickViewBinding(View root, ImageView imageView) {
        this.root = root;
        this.cursor = imageView;
    }

    /**
     * Looks up the cursor line among the children of root; a missing one is named in the
     * exception.
     */
    public static LayoutCurveClickViewBinding bind(View root) {
        int id = R.id.cursor;
        ImageView cursor = ViewBindings.findChildViewById(root, id);
        if (cursor != null) {
            return new LayoutCurveClickViewBinding(root, cursor);
        }
        // getResourceName turns the int id into its package:type/entry name. That needs the root's
        // Resources, so the lookup happens only on this failure path.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
