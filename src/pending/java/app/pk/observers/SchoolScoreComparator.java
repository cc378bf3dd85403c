package app.pk.observers;

import app.school3.UserRanking;
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import java.util.Comparator;

/** Comparator that orders items by their rankings value. */
public final class SchoolScoreComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Both arguments must be UserRanking, or the cast throws.
        return ComparisonHelper.compare(((UserRanking) obj).getRankings(), ((UserRanking) obj2).getRankings());
    }
}
