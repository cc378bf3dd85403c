/*
 * Mutable holder for a daily picker view's items, update and attach flags, and visible item count.
 */
package app.misarex;

import com.facebook.react.bridge.ReadableArray;
import com.dorbevo.sigma.chat.rn.training_daily_picker.view.RNTrainingDailyPickerView;

import java.lang.ref.WeakReference;

public final class DailyPickerState {
    public ReadableArray items;
    public boolean needsUpdate;
    public boolean attached;
    public int visibleCount = 7;
    /**
     * Weak reference, so this state does not keep the view from being garbage-collected.
     */
    public final WeakReference<RNTrainingDailyPickerView> viewRef;

    public DailyPickerState(RNTrainingDailyPickerView rNTrainingDailyPickerView) {
        this.viewRef = new WeakReference<>(rNTrainingDailyPickerView);
    }
}
