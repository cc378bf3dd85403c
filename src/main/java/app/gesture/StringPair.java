/*
 * Immutable holder for two string references, first and second.
 */
package app.gesture;

public final class StringPair {
    public final String first;
    public final String second;
    public StringPair(String first, String second) {
        this.first  = first;
        this.second = second;
    }
}
