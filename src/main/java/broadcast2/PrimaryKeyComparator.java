/*
 * Orders BroadcastRule objects by ascending priority. It is the first key in the chain that
 * TypeTieBreakComparator and ValueTieBreakComparator extend.
 */
package broadcast2;

import broadcast.rule.BroadcastRule;
import kotlin.comparisons.ComparisonsKt;
import java.util.Comparator;

public final class PrimaryKeyComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((BroadcastRule) first).getPriority(), ((BroadcastRule) second).getPriority());
    }
}
