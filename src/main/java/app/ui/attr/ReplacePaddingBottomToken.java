/*
 * Singleton ViewTokenBase for the replacePaddingBottom attribute, tied to its R.id tag; it adds no
 * behavior of its own.
 */
package app.ui.attr;

import com.lorvodex.xhstheme.R;

public final class ReplacePaddingBottomToken extends ViewTokenBase {
    public static final ReplacePaddingBottomToken INSTANCE = new ReplacePaddingBottomToken();

    public ReplacePaddingBottomToken() {
        super("replacePaddingBottom", R.id.xhs_theme_token_size_replace_padding_bottom);
    }
}
