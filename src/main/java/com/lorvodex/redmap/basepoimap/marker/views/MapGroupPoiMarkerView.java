/*
 * Builds a map marker for a group of points of interest. It is a wrap-content frame holding a
 * full-width, 100 dp tall background panel at its bottom. Above the panel sits a vertical column
 * with a 50×58 dp image of the given drawable, cropped to fill.
 */
package com.lorvodex.redmap.basepoimap.marker.views;

import android.content.res.Resources;

import android.util.TypedValue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;


import com.lorvodex.redmap.R;

public final class MapGroupPoiMarkerView extends FrameLayout {
    public Drawable drawable;

    public MapGroupPoiMarkerView(Context context, Drawable drawable, int i) {
        super(context, null, 0);
        // Bit 4 of i discards the drawable argument and leaves the image empty; otherwise the
        // passed drawable is kept.
        this.drawable = (i & 4) != 0 ? null : drawable;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundResource(R.drawable.map_group_poi_bg);
        // dp sizes are converted with the system display metrics, not with the context's own
        // resources.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0f, Resources.getSystem().getDisplayMetrics()));
        // BOTTOM | CENTER_HORIZONTAL, so the background pins to the bottom edge
        // beneath the image column.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(frameLayout, layoutParams);
        // Added after the background, so it is drawn on top of it.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        addView(linearLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView view = new ImageView(context);
        // 50 dp wide by 58 dp tall; CENTER_CROP fills that box and cuts off whatever overflows.
        view.setLayoutParams(new FrameLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0f, Resources.getSystem().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58.0f, Resources.getSystem().getDisplayMetrics())));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageDrawable(this.drawable);
        linearLayout.addView(view);
    }

    public MapGroupPoiMarkerView(Context context) {
        // Passes 30 for i. 30 & 4 = 4, so the drawable is null and the image stays blank.
        this(context, (Drawable) null, 30);
    }
}
