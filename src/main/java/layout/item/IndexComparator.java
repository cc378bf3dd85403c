/*
 * Orders ItemBounds objects by ascending index; elements of any other type fail the cast.
 */
package layout.item;

import java.util.Comparator;

public final class IndexComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return Integer.compare(((ItemBounds) first).getIndex(), ((ItemBounds) second).getIndex());
    }
}
