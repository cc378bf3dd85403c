/*
 * Tree node pairing one token with an ordered list of child nodes; a leaf has an empty list, and
 * the whole tree prints recursively as JSON-like text.
 */
package app.expr.parse;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TokenTree {
    public final List<TokenTree> children;
    public final Token           token;

    public TokenTree(final Token token) {
        this(token, CollectionsKt.emptyList());
    }

    @Override
    public String toString() {
        // A leaf prints as just its token. A node adds a children array.
        String c;
        if (this.children.isEmpty()) {
            c = "{\"token\": \"" + this.token + "\"}";
        } else {
            StringBuilder builder = new StringBuilder("{\"token\": \"");
            builder.append(this.token);
            builder.append("\",\"children\": [");
            // Comma separator, no prefix or postfix, and limit -1 so no child is cut to "...";
            // each child renders through its own toString, recursing down the tree.
            builder.append(CollectionsKt.joinToString(this.children, ",", "", "", -1, "...", null));
            builder.append("]}");
            c = builder.toString();
        }
        return c;
    }

    public TokenTree(final Token token, final List<TokenTree> children) {
        this.token = token;
        this.children = children;
    }
}
