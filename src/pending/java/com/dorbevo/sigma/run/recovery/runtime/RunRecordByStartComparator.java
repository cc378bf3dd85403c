package com.dorbevo.sigma.run.recovery.runtime;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;
import java.util.Comparator;
import run.recovery.store.RunAcceptedPoint;

/**
 * Orders points by timestamp only. Equal timestamps compare as 0, and a non-RunAcceptedPoint
 * argument throws ClassCastException.
 */
public final class RunRecordByStartComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonHelper.compareValues(((RunAcceptedPoint) obj).timestamp, ((RunAcceptedPoint) obj2).timestamp);
    }
}
