package app.selection;

import android.graphics.RectF;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import j80.f_2;

import java.util.Comparator;

/**
 * 比较器：按元素中 RectF 的 top 坐标比较
 */
public final class TopComparator<T> implements Comparator {
    /**
     * Raw Comparator. Each element must be an f_2 holding a RectF in b, or the cast throws
     * ClassCastException.
     */
    @Override
    public final int compare(Object a, Object b) {
        float topA = ((RectF) ((f_2) a).b).top;
        float topB = ((RectF) ((f_2) b).b).top;

        return ComparisonHelper.compareValues(topA, topB);
    }
}
