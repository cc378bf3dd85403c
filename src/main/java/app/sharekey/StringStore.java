/*
 * Reads and writes a single string value.
 */
package app.sharekey;

public interface StringStore {
    String read();

    void write(String value);
}
