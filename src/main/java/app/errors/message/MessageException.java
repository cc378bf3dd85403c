package app.errors.message;

import org.commonmark.node.CustomBlock;

/**
 * A markdown block node (a commonmark CustomBlock) whose text is kept in its own public field.
 */
public final class MessageException extends CustomBlock {
    public final String message;

    public MessageException(String message) {
        this.message = message;
    }
}
