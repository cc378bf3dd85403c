package app.richtext.doc;

import org.commonmark.node.CustomBlock;

/**
 * Represents a block that contains an image.
 */
public final class ImageBlock extends CustomBlock {

    /**
     * The image block holds no image data of its own; only its type is declared.
     */
    public ImageBlock() {
    }

}
