/*
 * Singleton ViewTokenBase for the replacePaddingEnd attribute and its R.id tag; it adds no
 * behavior of its own.
 */
package app.ui.attr;

import com.lorvodex.xhstheme.R;

public final class ReplacePaddingEndToken extends ViewTokenBase {
    public static final ReplacePaddingEndToken INSTANCE = new ReplacePaddingEndToken();

    public ReplacePaddingEndToken() {
        super("replacePaddingEnd", R.id.xhs_theme_token_size_replace_padding_end);
    }
}
