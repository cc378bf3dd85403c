/*
 * Singleton applier for the paddingTopSizeToken attribute and its R.id tag; its behavior comes
 * from AttributeTagApplier.
 */
package app.ui.attr;

import com.lorvodex.xhstheme.R;

public final class PaddingTopSizeToken extends AttributeTagApplier {
    public static final PaddingTopSizeToken INSTANCE = new PaddingTopSizeToken();

    public PaddingTopSizeToken() {
        super("paddingTopSizeToken", R.id.xhs_theme_token_size_layout_paddingtop);
    }
}
