package app.richtext.doc;

import app.richtext.node.BaseBlock;

/**
 * Represents a block that contains an image.
 */
public final class ImageBlock extends BaseBlock {

    /**
     * The image block holds no image data of its own; only its type is declared.
     */
    public ImageBlock() {
    }

}
