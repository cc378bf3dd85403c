package com.sellafen.slytherin.biz_common.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.sellafen.sigma.common.view.curve.CurveTagView;

public final class LayoutCurvePointViewBinding implements ViewBinding {
    public final CurveTagView endTag;
    public final ImageView icon;
    public final View root;
    public final CurveTagView startTag;

    /**
     * Arguments are root, icon, start tag, then end tag. The two CurveTagView arguments share a
     * type, so swapping them compiles but swaps startTag and endTag.
     */
    public LayoutCurvePointViewBinding(View root, ImageView imageView, CurveTagView curveTagView, CurveTagView curveTagView2) {
        this.root = root;
        this.icon = imageView;
        this.startTag = curveTagView;
        this.endTag = curveTagView2;
    }
}
