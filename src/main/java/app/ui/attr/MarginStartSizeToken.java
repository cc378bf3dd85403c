/*
 * Singleton applier for the marginStartSizeToken attribute and its R.id tag; its behavior comes
 * from AttributeTagApplier.
 */
package app.ui.attr;

import com.lorvodex.xhstheme.R;

public final class MarginStartSizeToken extends AttributeTagApplier {
    public static final MarginStartSizeToken INSTANCE = new MarginStartSizeToken();

    public MarginStartSizeToken() {
        super("marginStartSizeToken", R.id.xhs_theme_token_size_layout_marginstart);
    }
}
