/*
 * Compares list items by their host's create time, as a raw Comparator that casts both arguments
 * to ListItem.
 */
package app.chat.support;

import java.util.Comparator;

import app.ui.state.ListItem;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders items by timestamp; items without one go last.
 */
public final class TimestampComparator<T> implements Comparator {
    /**
     * A null create time becomes Long.MAX_VALUE, so times 5 and null give a negative result, two
     * nulls compare equal, and a real Long.MAX_VALUE ties with null; a non-ListItem argument
     * throws ClassCastException.
     */
    @Override
    public final int compare(Object obj, Object obj2) {
        Long timestamp = ((ListItem) obj).getHost().getCreateTime();
        Long lValueOf = Long.valueOf(timestamp != null ? timestamp.longValue() : Long.MAX_VALUE);
        Long timestamp2 = ((ListItem) obj2).getHost().getCreateTime();
        return ComparisonsKt.compareValues(lValueOf, Long.valueOf(timestamp2 != null ? timestamp2.longValue() : Long.MAX_VALUE));
    }
}
