/*
 * Singleton applier for the widthSizeToken attribute, tied to its R.id tag; its behavior comes
 * from AttributeTagApplier.
 */
package app.ui.attr;

import com.lorvodex.xhstheme.R;

public final class WidthSizeToken extends AttributeTagApplier {
    public static final WidthSizeToken INSTANCE = new WidthSizeToken();

    public WidthSizeToken() {
        super("widthSizeToken", R.id.xhs_theme_token_size_layout_width);
    }
}
