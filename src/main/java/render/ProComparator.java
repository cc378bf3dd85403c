/*
 * Comparator over TimePart items.
 */
package render;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * <p>Orders items by descending pro value.</p>
 */
public final class ProComparator<T> implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        // Both arguments are cast to TimePart, so other element types throw ClassCastException.
        // Passing b before a reverses the natural order of compareValues.
        return ComparisonsKt.compareValues(((TimePart) b).getType().getPro(), ((TimePart) a).getType().getPro());
    }
}
