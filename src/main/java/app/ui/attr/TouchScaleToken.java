/*
 * Base touch scale token: the no-argument form uses touchScale, and subclasses pass their own name
 * and tag.
 */
package app.ui.attr;

import com.lorvodex.xhstheme.R;

public class TouchScaleToken extends ViewTokenBase {
    public TouchScaleToken() {
        super("touchScale", R.id.xhs_theme_token_size_touch_scale);
    }

    public TouchScaleToken(String name, int tagId) {
        super(name, tagId);
    }
}
