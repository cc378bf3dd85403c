/*
 * Singleton applier for the paddingStartSizeToken attribute, tied to its R.id tag; its behavior
 * comes from AttributeTagApplier.
 */
package app.ui.attr;

import com.lorvodex.xhstheme.R;

public final class PaddingStartSizeToken extends AttributeTagApplier {
    public static final PaddingStartSizeToken INSTANCE = new PaddingStartSizeToken();

    public PaddingStartSizeToken() {
        super("paddingStartSizeToken", R.id.xhs_theme_token_size_layout_paddingstart);
    }
}
