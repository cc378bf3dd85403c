package app.richtext.doc;

import app.richtext.node.BaseBlock;

/**
 * Represents a block that contains list items.
 */
public final class ListBlock extends BaseBlock {

    /**
     * The list block declares no list items, and the constructor sets nothing.
     */
    public ListBlock() {

    }

}
