/*
 * Provides the composable content of the training daily picker view. Each composition reads the
 * view's selected days and maximum selection and hands them to TrainingDailyPicker together with a
 * remembered day-selection callback. Because this state is read during composition, a change to it
 * makes this content compose again.
 */
package rn.training.picker;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.animation4.SwitchCallback;
import app.compose.view.TrainingDailyPickerKt;
import kotlin.Unit;

import com.dorbevo.sigma.chat.rn.training_daily_picker.view.RNTrainingDailyPickerView;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TrainingPickerContent implements Function2 {
    public final RNTrainingDailyPickerView view;

    public TrainingPickerContent(RNTrainingDailyPickerView view) {
        this.view = view;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        int $changed = ((Number) p2).intValue();
        // Work is skipped only when the low two bits of the changed flags equal 2, meaning nothing
        // changed, and the composer allows skipping. In every other case the picker is composed
        // again.
        if ((($changed & 3) != 2) || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(856746883, $changed, -1, "com.dorbevo.sigma.chat.rn.training_daily_picker.view.RNTrainingDailyPickerView.updateCompose.<anonymous> (RNTrainingDailyPickerView.kt:79)");
            }
            List<Integer> days = this.view.selectedDays.getValue();
            int maxSelection = this.view.maxSelection.getIntValue();
            $composer.startReplaceableGroup(-1998777218);
            boolean invalid$iv = $composer.changedInstance(this.view);
            Object it$iv = $composer.rememberedValue();
            // The callback is stored across recompositions and rebuilt only when the view instance
            // changes or nothing has been stored yet, so the picker keeps getting the same
            // callback object.
            if (invalid$iv || it$iv == Composer.Companion.getEmpty()) {
                it$iv = new SwitchCallback(this.view, 7);
                $composer.updateRememberedValue(it$iv);
            }
            Function1 onDaySelected = (Function1) it$iv;
            $composer.endReplaceableGroup();
            // The trailing 9 marks the first and fourth arguments, both passed as null, as taking
            // their default values.
            TrainingDailyPickerKt.TrainingDailyPicker(null, days, maxSelection, null, onDaySelected, $composer, 0, 9);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
