package app.errors.message;

import base.AppException;

/**
 * The message is kept in its own public field and is not passed to the AppException constructor.
 */
public final class MessageException extends AppException {
    public final String message;

    public MessageException(String message) {
        this.message = message;
    }
}
