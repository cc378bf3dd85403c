/*
 * Singleton touch scale token for the touchScaleRight attribute and its R.id tag; it adds no
 * behavior.
 */
package app.ui.attr;

import com.lorvodex.xhstheme.R;

public final class TouchScaleRightToken extends TouchScaleToken {
    public static final TouchScaleRightToken INSTANCE = new TouchScaleRightToken();

    public TouchScaleRightToken() {
        super("touchScaleRight", R.id.xhs_theme_token_size_touch_scale_right);
    }
}
