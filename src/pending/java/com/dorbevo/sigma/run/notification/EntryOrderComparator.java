package com.dorbevo.sigma.run.notification;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import java.util.Comparator;

public final class EntryOrderComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonHelper.compare(((HostTransitionSequencer.AdoptionKey) obj).commandStartId, ((HostTransitionSequencer.AdoptionKey) obj2).commandStartId);
    }
}
