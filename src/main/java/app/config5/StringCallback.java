/*
 * Single-method consumer that receives one String value.
 */
package app.config5;

public interface StringCallback {
    void accept(String value);
}
