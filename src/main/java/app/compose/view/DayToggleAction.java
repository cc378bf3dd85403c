/*
 * Handles a tap on one day by adding it to or removing it from a shared SnapshotStateList of
 * selected days, with a cap on the count. invoke decides from the captured selected flag, not from
 * the list's contents, then changes the list and reports a copy of it to the optional selection
 * callback. When the list is already full, the day is not added; the optional max-selected
 * callback runs if present, and otherwise a toast is shown.
 */
package app.compose.view;

import android.content.Context;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import com.dorbevo.sigma.chat.R;

import toast.ToastUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DayToggleAction implements Function0<Unit> {
    public final boolean selected;
    public final SnapshotStateList selectedDays;
    public final int day;
    public final Function1 onSelectionChange;
    public final int maxSelection;
    public final Function0 onMaxSelected;
    public final Context context;

    public DayToggleAction(boolean selected, SnapshotStateList selectedDays, int day, Function1 onSelectionChange, int maxSelection, Function0 onMaxSelected, Context context) {
        this.selected = selected;
        this.selectedDays = selectedDays;
        this.day = day;
        this.onSelectionChange = onSelectionChange;
        this.maxSelection = maxSelection;
        this.onMaxSelected = onMaxSelected;
        this.context = context;
    }

    @Override
    public final Unit invoke() {
        boolean isSelected = this.selected;
        SnapshotStateList snapshotStateList = this.selectedDays;
        int dayValue = this.day;
        Function1 selectionCallback = this.onSelectionChange;
        if (isSelected) {
            // Boxing the day makes this remove(Object), which removes the value rather than the
            // element at that index. For example, day 5 in [1, 5] leaves [1].
            snapshotStateList.remove(Integer.valueOf(dayValue));
            if (selectionCallback != null) {
                selectionCallback.invoke(snapshotStateList.toList());
            }
        } else if (snapshotStateList.size() >= this.maxSelection) {
            Function0 maxSelectedCallback = this.onMaxSelected;
            if (maxSelectedCallback != null) {
                maxSelectedCallback.invoke();
            } else {
                ToastUtils.showText(this.context.getString(R.string.training_plan_max_days_toast));
            }
        } else {
            snapshotStateList.add(Integer.valueOf(dayValue));
            if (selectionCallback != null) {
                selectionCallback.invoke(snapshotStateList.toList());
            }
        }
        return Unit.INSTANCE;
    }
}
