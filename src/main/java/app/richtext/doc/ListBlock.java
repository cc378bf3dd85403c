package app.richtext.doc;

import org.commonmark.node.CustomBlock;

/**
 * Represents a block that contains list items.
 */
public final class ListBlock extends CustomBlock {

    /**
     * The list block declares no list items, and the constructor sets nothing.
     */
    public ListBlock() {

    }

}
