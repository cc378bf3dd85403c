/*
 * Orders HostTransitionSequencer.AdoptionKey objects by ascending command start id; any other
 * argument type throws ClassCastException.
 */
package com.dorbevo.sigma.run.notification;

import java.util.Comparator;

public final class EntryOrderComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return Integer.compare(((HostTransitionSequencer.AdoptionKey) obj).getCommandStartId(), ((HostTransitionSequencer.AdoptionKey) obj2).getCommandStartId());
    }
}
