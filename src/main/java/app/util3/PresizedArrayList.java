/*
 * ArrayList whose only addition is a constructor that reserves initial capacity.
 */
package app.util3;

public final class PresizedArrayList<E> extends java.util.ArrayList<E> {
    public PresizedArrayList(int initialCapacity) {
        super(initialCapacity);
    }
}
