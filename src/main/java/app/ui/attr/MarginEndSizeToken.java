/*
 * Singleton applier for the marginEndSizeToken attribute and its R.id tag; its behavior comes from
 * AttributeTagApplier.
 */
package app.ui.attr;

import com.lorvodex.xhstheme.R;

public final class MarginEndSizeToken extends AttributeTagApplier {
    public static final MarginEndSizeToken INSTANCE = new MarginEndSizeToken();

    public MarginEndSizeToken() {
        super("marginEndSizeToken", R.id.xhs_theme_token_size_layout_marginend);
    }
}
