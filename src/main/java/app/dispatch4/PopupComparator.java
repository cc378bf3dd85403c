/*
 * Orders PopupTask objects by their popup type's priority, smallest first, via Kotlin's
 * compareValues; any other object type fails the cast.
 */
package app.dispatch4;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class PopupComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object t, Object t2) {
        return ComparisonsKt.compareValues(((PopupTask) t).spec.getPopupType().getPriority(), ((PopupTask) t2).spec.getPopupType().getPriority());
    }
}
