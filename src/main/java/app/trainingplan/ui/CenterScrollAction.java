/*
 * Reports the year and month of the week row at the top of a lazy list, and falls back to the
 * captured indices when there are no rows.
 */
package app.trainingplan.ui;

import androidx.compose.foundation.lazy.LazyListState;

import app.calendar.ui.WeekRowData;
import kotlin.ranges.RangesKt;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;

import java.util.List;

public final class CenterScrollAction implements Function0 {
    public final List $items;
    public final int $firstIndex;
    public final int $lastIndex;
    public final LazyListState $listState;

    public CenterScrollAction(List items, int firstIndex, int lastIndex, LazyListState listState) {
        this.$items = items;
        this.$firstIndex = firstIndex;
        this.$lastIndex = lastIndex;
        this.$listState = listState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        List list = this.$items;
        if (list.isEmpty()) {
            // With no rows the pair holds the two captured ints, not a year and a month.
            return new Pair(Integer.valueOf(this.$firstIndex), Integer.valueOf(this.$lastIndex));
        }
        // Clamps the first visible index into the list, so index 9 with 6 rows gives 5 and a
        // negative index gives 0.
        int index = RangesKt.coerceIn(this.$listState.getFirstVisibleItemIndex(), 0, list.size() - 1);
        return new Pair(((WeekRowData) list.get(index)).getYear(), ((WeekRowData) list.get(index)).getMonth());
    }
}
