/*
 * Singleton applier for the paddingBottomSizeToken attribute, tied to its R.id tag; its behavior
 * comes from AttributeTagApplier.
 */
package app.ui.attr;

import com.lorvodex.xhstheme.R;

public final class PaddingBottomSizeToken extends AttributeTagApplier {
    public static final PaddingBottomSizeToken INSTANCE = new PaddingBottomSizeToken();

    public PaddingBottomSizeToken() {
        super("paddingBottomSizeToken", R.id.xhs_theme_token_size_layout_paddingbottom);
    }
}
