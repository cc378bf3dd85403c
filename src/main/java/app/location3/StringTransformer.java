/*
 * Single-method contract that maps one string to another, implemented by GeolocationReplacer.
 */
package app.location3;

public interface StringTransformer {
    String transform(String input);
}
