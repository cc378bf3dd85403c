package io.sentry.common.info;

/** An exception that carries only its message, thrown where a bundle fails to load. */
public class DefaultCustomException extends Exception {
    public DefaultCustomException(String message) {
        super(message);
    }
}
