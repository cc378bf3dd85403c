/*
 * Singleton applier for the marginBottomSizeToken attribute, tied to its R.id tag; its behavior
 * comes from AttributeTagApplier.
 */
package app.ui.attr;

import com.lorvodex.xhstheme.R;

public final class MarginBottomSizeToken extends AttributeTagApplier {
    public static final MarginBottomSizeToken INSTANCE = new MarginBottomSizeToken();

    public MarginBottomSizeToken() {
        super("marginBottomSizeToken", R.id.xhs_theme_token_size_layout_marginbottom);
    }
}
