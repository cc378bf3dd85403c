/*
 * Immutable holder for a single string reference.
 */
package app.gesture;

public final class StringHolder {
    public final String value;
    public StringHolder(String value) {
        this.value = value;
    }
}
