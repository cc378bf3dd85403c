/*
 * Wraps a priority comparator. When the wrapped comparator reports a tie, it orders BroadcastRule
 * objects by the declaration position of their RuleType. Example: equal priorities with type
 * ordinals 0 and 3 give a negative result.
 */
package broadcast2;

import broadcast.rule.BroadcastRule;
import kotlin.comparisons.ComparisonsKt;
import java.util.Comparator;

public final class TypeTieBreakComparator<T> implements Comparator {
    public final Comparator delegate;

    public TypeTieBreakComparator(PrimaryKeyComparator delegate) {
        this.delegate = delegate;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        int result = this.delegate.compare(first, second);
        if (result != 0) {
            return result;
        }
        return ComparisonsKt.compareValues(Integer.valueOf(((BroadcastRule) first).getType().ordinal()), Integer.valueOf(((BroadcastRule) second).getType().ordinal()));
    }
}
