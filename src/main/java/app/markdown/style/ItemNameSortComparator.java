package app.markdown.style;

import kotlin.comparisons.ComparisonsKt;
import kotlin.text.MatchResult;

import java.util.Comparator;

public final class ItemNameSortComparator<T> implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments must be MatchResult, otherwise ClassCastException; ordering follows the match's start.
        return ComparisonsKt.compareValues(((MatchResult) o1).getRange().getFirst(), ((MatchResult) o2).getRange().getFirst());
    }
}
