/*
 * Holds one process-wide UrlFilter, created when this class is first initialized.
 */
package app.executor;

public final class SharedHolder {
    public static final UrlFilter instance = new UrlFilter();
}
