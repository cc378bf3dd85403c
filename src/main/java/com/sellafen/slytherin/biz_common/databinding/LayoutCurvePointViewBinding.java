/*
 * Binds the curve point layout: an icon ImageView plus start and end CurveTagView children under
 * one root. bind looks the children up one at a time and builds the binding only when all three
 * exist. On any miss it throws, and id always holds the id being searched when the chain stopped,
 * so the message names that id.
 */
package com.sellafen.slytherin.biz_common.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellafen.slytherin.biz_common.R;

import com.sellafen.sigma.common.view.curve.CurveTagView;

public final class LayoutCurvePointViewBinding implements ViewBinding {
    public final CurveTagView endTag;
    public final ImageView icon;
    public final View root;
    public final CurveTagView startTag;

    /**
     * The parameters are root, icon, start tag, end tag, and bind passes them in that order;
     * swapping the two tag views would compile but bind the wrong children.
     */
    public LayoutCurvePointViewBinding(View root, ImageView imageView, CurveTagView curveTagView, CurveTagView curveTagView2) {
        this.root = root;
        this.icon = imageView;
        this.startTag = curveTagView;
        this.endTag = curveTagView2;
    }

    /**
     * Looks up icon, start_tag, then end_tag among the children of root; the first one missing is
     * named in the exception.
     */
    public static LayoutCurvePointViewBinding bind(View root) {
        int id = R.id.icon;
        ImageView icon = ViewBindings.findChildViewById(root, id);
        if (icon != null) {
            // id is overwritten before each lookup, so on failure it still holds the id that came
            // back null. For example, if icon is found but start_tag is not, the message names
            // start_tag, not icon.
            id = R.id.start_tag;
            CurveTagView startTag = ViewBindings.findChildViewById(root, id);
            if (startTag != null) {
                id = R.id.end_tag;
                CurveTagView endTag = ViewBindings.findChildViewById(root, id);
                if (endTag != null) {
                    return new LayoutCurvePointViewBinding(root, icon, startTag, endTag);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
