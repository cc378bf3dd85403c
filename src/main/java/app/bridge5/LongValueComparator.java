package app.bridge5;


import java.util.Comparator;

import app.race.ListNoCoverFromRN;

// Orders by creation time, newest first; a missing time counts as 0.
public final class LongValueComparator<T> implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {
        // The arguments are read in swapped order, which is what makes the order descending.
        Long createTime = ((ListNoCoverFromRN) o1).getCreateTime();
        long first = createTime != null ? createTime.longValue() : 0L;
        Long otherTime = ((ListNoCoverFromRN) o).getCreateTime();
        return Long.compare(first, otherTime != null ? otherTime.longValue() : 0L);
    }
}
