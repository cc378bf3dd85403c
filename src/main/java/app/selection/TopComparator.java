package app.selection;

import android.graphics.RectF;

import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * 比较器：按元素中 RectF 的 top 坐标比较
 */
public final class TopComparator<T> implements Comparator {
    /**
     * Raw Comparator. Each element must be a Pair holding a RectF as its second, or the cast throws
     * ClassCastException.
     */
    @Override
    public final int compare(Object a, Object b) {
        float topA = ((RectF) ((Pair) a).getSecond()).top;
        float topB = ((RectF) ((Pair) b).getSecond()).top;

        return ComparisonsKt.compareValues(topA, topB);
    }
}
