/*
 * Singleton touch scale token for the touchScaleTop attribute, tied to its R.id tag.
 */
package app.ui.attr;

import com.lorvodex.xhstheme.R;

public final class TouchScaleTopToken extends TouchScaleToken {
    public static final TouchScaleTopToken INSTANCE = new TouchScaleTopToken();

    public TouchScaleTopToken() {
        super("touchScaleTop", R.id.xhs_theme_token_size_touch_scale_top);
    }
}
