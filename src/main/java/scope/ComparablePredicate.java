/*
 * Predicate that passes any value ordered at or after a fixed value by the given comparator.
 * Example: with natural order and value 3, both 3 and 5 pass while 2 fails.
 */
package scope;

import java.util.Comparator;

public final class ComparablePredicate implements io.reactivex.functions.Predicate {
    public final Comparator comparator;
    public final Object value;

    public ComparablePredicate(Comparator comparator, Object value) {
        this.comparator = comparator;
        this.value = value;
    }

    @Override
    public final boolean test(Object obj) {
        return comparator.compare(obj, value) >= 0;
    }
}
