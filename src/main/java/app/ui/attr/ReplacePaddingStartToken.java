/*
 * Singleton ViewTokenBase for the replacePaddingStart attribute, tied to its R.id tag; it adds no
 * behavior of its own.
 */
package app.ui.attr;

import com.lorvodex.xhstheme.R;

public final class ReplacePaddingStartToken extends ViewTokenBase {
    public static final ReplacePaddingStartToken INSTANCE = new ReplacePaddingStartToken();

    public ReplacePaddingStartToken() {
        super("replacePaddingStart", R.id.xhs_theme_token_size_replace_padding_start);
    }
}
