package app.dispatch4;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import java.util.Comparator;

public final class PopupComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object t, Object t2) {
        return ComparisonHelper.compareValues(((PopupTask) t).spec.popupType.priority, ((PopupTask) t2).spec.popupType.priority);
    }
}
