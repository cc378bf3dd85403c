/*
 * Singleton applier for the paddingEndSizeToken attribute and its R.id tag; its behavior comes
 * from AttributeTagApplier.
 */
package app.ui.attr;

import com.lorvodex.xhstheme.R;

public final class PaddingEndSizeToken extends AttributeTagApplier {
    public static final PaddingEndSizeToken INSTANCE = new PaddingEndSizeToken();

    public PaddingEndSizeToken() {
        super("paddingEndSizeToken", R.id.xhs_theme_token_size_layout_paddingend);
    }
}
