/*
 * Plain mutable holder of four int edges, with no checks between them.
 */
package app.monitor;

public final class Rect2 {
    public int bottom;
    public int left;
    public int right;
    public int top;
}
