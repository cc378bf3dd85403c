package scope;

import androidx.camera.core.impl.m;

import java.util.Comparator;

public final class ComparablePredicate implements t70.e {
    public final Comparator comparator;
    public final Object value;

    public ComparablePredicate(m comparator, Object value) {
        this.comparator = comparator;
        this.value = value;
    }

    @Override
    public final boolean test(Object obj) {
        // Matches the value or anything after it in comparator order, so an event that has already
        // passed the end still ends the scope.
        return comparator.compare(obj, value) >= 0;
    }
}
