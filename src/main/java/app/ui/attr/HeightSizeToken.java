/*
 * Singleton applier for the heightSizeToken attribute, tied to its R.id tag; its behavior comes
 * from AttributeTagApplier.
 */
package app.ui.attr;

import com.lorvodex.xhstheme.R;

public final class HeightSizeToken extends AttributeTagApplier {
    public static final HeightSizeToken INSTANCE = new HeightSizeToken();

    public HeightSizeToken() {
        super("heightSizeToken", R.id.xhs_theme_token_size_layout_height);
    }
}
