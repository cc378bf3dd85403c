package app.richtext.doc;

import org.commonmark.node.CustomBlock;

/**
 * Quote block representing a blockquote.
 */
public final class QuoteBlock extends CustomBlock {

    /**
     * The quote block has no fields of its own; its type alone marks a blockquote.
     */
    public QuoteBlock() {
    }


}
