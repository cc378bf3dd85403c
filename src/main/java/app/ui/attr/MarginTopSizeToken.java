/*
 * Singleton applier for the marginTopSizeToken attribute and its R.id tag; its behavior comes from
 * AttributeTagApplier.
 */
package app.ui.attr;

import com.lorvodex.xhstheme.R;

public final class MarginTopSizeToken extends AttributeTagApplier {
    public static final MarginTopSizeToken INSTANCE = new MarginTopSizeToken();

    public MarginTopSizeToken() {
        super("marginTopSizeToken", R.id.xhs_theme_token_size_layout_margintop);
    }
}
