/*
 * Two choices: no fallback, or always return the default value.
 */
package app.flags;

public enum FallbackMode {
    NONE,
    ALWAYS_RETURN_DEFAULT_VALUE,
}
