package app.image.loader;

/**
 * Gives one value of a request header ({@link LazyHeaders}); it is asked for the value when the
 * headers are first built.
 */
public interface HeaderFactory {
    String getValue();
}
