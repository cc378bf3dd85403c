/*
 * Third key of the rule ordering. It defers to the priority-then-type comparator and, only when
 * that ties, compares the rules' pace thresholds in ascending order. Chained together, rules sort
 * by priority, then type, then pace threshold, and equal values on all three give 0.
 */
package broadcast2;

import broadcast.rule.BroadcastRule;
import kotlin.comparisons.ComparisonsKt;
import java.util.Comparator;

public final class ValueTieBreakComparator<T> implements Comparator {
    public final Comparator delegate;

    public ValueTieBreakComparator(TypeTieBreakComparator delegate) {
        this.delegate = delegate;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        int result = this.delegate.compare(first, second);
        if (result != 0) {
            return result;
        }
        return ComparisonsKt.compareValues(Integer.valueOf(((BroadcastRule) first).getConfig().getPaceThreshold()), Integer.valueOf(((BroadcastRule) second).getConfig().getPaceThreshold()));
    }
}
