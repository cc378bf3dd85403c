/*
 * A wrap-content FrameLayout marker with a title bubble background. Its TextView is created
 * lazily, and the constructor never requests it. When the marker info and its style are present,
 * the constructor only reads the title style and does not touch the TextView.
 */
package com.lorvodex.redmap.basepoimap.marker.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvodex.redmap.R;
import com.lorvodex.redmap.basepoimap.model.MapMarkerStyle;
import com.lorvodex.redmap.basepoimap.model.MarkerInfo;

import kotlin.Lazy;
import kotlin.LazyKt;


public final class MapTitleMarkerView extends FrameLayout {
    public final Context context;
    public final Lazy titleViewLazy;

    private final TextView getTitleView() {
        return (TextView) this.titleViewLazy.getValue();
    }

    public MapTitleMarkerView(MarkerInfo markerInfo, Context context, int i) {
        super(context, null, 0);
        // Bit 1 of i forces markerInfo to null.
        if ((i & 1) != 0) {
            markerInfo = null;
        }
        this.context = context;
        this.titleViewLazy = LazyKt.lazy(() -> new TextView(this.context));
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.drawable.red_map_common_title_bubble_bg);
        // Both markerInfo and its style may be null, and each is checked before use.
        if (markerInfo != null) {
            MapMarkerStyle markerStyle = markerInfo.getMapMarkerStyle();
            if (markerStyle != null) {
                markerStyle.getTitleStyle();
            }
        }
    }

    public MapTitleMarkerView(Context context) {
        // 13 & 1 = 1, so markerInfo is null and only the background is set.
        this(null, context, 13);
    }
}
