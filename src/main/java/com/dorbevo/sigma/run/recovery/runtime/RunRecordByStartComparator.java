/*
 * Orders RunAcceptedPoint values by their payload's location time, ascending.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.comparisons.ComparisonsKt;
import java.util.Comparator;
import run.recovery.store.RunAcceptedPoint;

public final class RunRecordByStartComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // compareValues ranks a null time below any non-null one and treats two nulls as equal.
        return ComparisonsKt.compareValues(((RunAcceptedPoint) obj).getPayload().getLocationTimeMillis(), ((RunAcceptedPoint) obj2).getPayload().getLocationTimeMillis());
    }
}
