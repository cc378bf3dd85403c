package app.reactnative.bundle;

/**
 * A download's outcome: the error, if any, and the downloaded file's path. Defaults to no error
 * and an empty path.
 */
public final class ErrorResult {
    public Throwable error = null;
    public String path = "";
}
