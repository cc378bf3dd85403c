/*
 * Singleton ViewTokenBase for the replacePaddingTop attribute and its R.id tag; it adds no
 * behavior of its own.
 */
package app.ui.attr;

import com.lorvodex.xhstheme.R;

public final class ReplacePaddingTopToken extends ViewTokenBase {
    public static final ReplacePaddingTopToken INSTANCE = new ReplacePaddingTopToken();

    public ReplacePaddingTopToken() {
        super("replacePaddingTop", R.id.xhs_theme_token_size_replace_padding_top);
    }
}
