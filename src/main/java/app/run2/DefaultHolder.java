/*
 * Stateless class exposing one shared instance, created when the class is initialised.
 */
package app.run2;

public final class DefaultHolder {
    public static final DefaultHolder instance = new DefaultHolder();
}
