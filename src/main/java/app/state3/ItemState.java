/*
 * Mutable item state; index starts at -1 and checked at false.
 */
package app.state3;

public final class ItemState {
    public int index = -1;
    public boolean checked = false;
    public String label;
}
