package app.markdown.style;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import fb0.d_2;

import java.util.Comparator;

public final class ItemNameSortComparator<T> implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments must be d_2, otherwise ClassCastException; ordering follows b().a.
        return ComparisonHelper.compareValues(((d_2) o1).b().a, ((d_2) o2).b().a);
    }
}
