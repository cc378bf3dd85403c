package app.reactnative.bundle;

/**
 * Defaults to no error and an empty message.
 */
public final class ErrorResult {
    public Throwable error = null;
    public String message = "";
}
