/*
 * Singleton touch scale token for the touchScaleBottom attribute and its R.id tag; it adds no
 * behavior.
 */
package app.ui.attr;

import com.lorvodex.xhstheme.R;

public final class TouchScaleBottomToken extends TouchScaleToken {
    public static final TouchScaleBottomToken INSTANCE = new TouchScaleBottomToken();

    public TouchScaleBottomToken() {
        super("touchScaleBottom", R.id.xhs_theme_token_size_touch_scale_bottom);
    }
}
