/*
 * Builds an empty-state panel by inflating a fixed layout, then fills its image from the config
 * and its caption with a fixed prompt. The image comes from the shared drawable provider first,
 * then from app resources, and is a blank ColorDrawable when no usable resource id is given. Child
 * lookups go through findCachedView.
 */
package app.emptystate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodex.utils.XYUtilsCenter;
import com.lorvodex.widgets.R;

import java.util.HashMap;

public final class EmptyView extends RelativeLayout {
    public HashMap cachedViews;

    public EmptyView(Context context, EmptyConfig config) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widgets_view_foot_empty, this);
        ImageView emptyImage = (ImageView) findCachedView(R.id.mEmptyImage);
        Context ctx = getContext();
        android.graphics.drawable.Drawable drawable = null;
        // A negative imageRes, a missing context or missing resources all fall through to an empty
        // ColorDrawable.
        if (ctx != null && ctx.getResources() != null && config.imageRes > -1) {
            app.drawable.DrawableProvider provider = XYUtilsCenter.drawableProvider;
            if (provider != null) {
                drawable = provider.getDrawable(config.imageRes);
            }
            // Falls back to app resources when there is no provider or the provider has no
            // drawable for this id.
            if (drawable == null) {
                drawable = androidx.core.content.ContextCompat.getDrawable(ctx, config.imageRes);
            }
        } else {
            drawable = new android.graphics.drawable.ColorDrawable();
        }
        emptyImage.setImageDrawable(drawable);
        TextView desc = (TextView) findCachedView(R.id.mEmptyDesc);
        desc.setText("\u7a7a\u7a7a\u7684,\u5237\u65b0\u4e00\u4e0b\u8bd5\u8bd5\u5427");
    }

    // Finds a child view by id and caches it for later lookups.
    public final View findCachedView(int id) {
        // A null result is stored too, so a missing id is searched again on every call.
        if (cachedViews == null) cachedViews = new HashMap();
        View v = (View) cachedViews.get(id);
        if (v == null) {
            v = findViewById(id);
            cachedViews.put(id, v);
        }
        return v;
    }
}
