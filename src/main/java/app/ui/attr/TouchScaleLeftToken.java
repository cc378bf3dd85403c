/*
 * Singleton touch scale token for the touchScaleLeft attribute and its R.id tag; it adds no
 * behavior.
 */
package app.ui.attr;

import com.lorvodex.xhstheme.R;

public final class TouchScaleLeftToken extends TouchScaleToken {
    public static final TouchScaleLeftToken INSTANCE = new TouchScaleLeftToken();

    public TouchScaleLeftToken() {
        super("touchScaleLeft", R.id.xhs_theme_token_size_touch_scale_left);
    }
}
