package app.pk.observers;

import app.school3.UserRanking;

import java.util.Comparator;

/** Comparator that orders items by their rankings value. */
public final class SchoolScoreComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Both arguments must be UserRanking, or the cast throws.
        return kotlin.comparisons.ComparisonsKt.compareValues(((UserRanking) obj).getRankings(), ((UserRanking) obj2).getRankings());
    }
}
