/*
 * Holds one shared mutable int, starting at -1, with no synchronization.
 */
package app.state2;

public final class IndexHolder {
    public static int value = -1;
}
