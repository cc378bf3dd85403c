package render;

import java.util.Comparator;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

/**
 * <p>Orders items by descending pro value.</p>
 */
public final class ProComparator<T> implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        // The arguments are swapped so higher pro values sort first; items that are not TimePart
        // throw ClassCastException.
        return ComparisonHelper.compareValues(((TimePart) b).type.getPro(), ((TimePart) a).type.getPro());
    }
}
