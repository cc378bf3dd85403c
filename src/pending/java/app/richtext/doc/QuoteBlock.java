package app.richtext.doc;

import app.richtext.node.BaseBlock;

/**
 * Quote block representing a blockquote.
 */
public final class QuoteBlock extends BaseBlock {

    /**
     * The quote block has no fields of its own; its type alone marks a blockquote.
     */
    public QuoteBlock() {
    }


}
