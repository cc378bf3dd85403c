/*
 * Shows a success banner by setting the done-circle icon, the captured text and then the visible
 * flag.
 */
package app.trainingplan.ui;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import com.dorbevo.sigma.chat.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetStateAction implements Function0 {
    public final String $text;
    public final MutableIntState $iconState;
    public final MutableState $textState;
    public final MutableState $visibleState;

    public ResetStateAction(String text, MutableIntState iconState, MutableState textState, MutableState visibleState) {
        this.$text = text;
        this.$iconState = iconState;
        this.$textState = textState;
        this.$visibleState = visibleState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int doneCircle = R.drawable.done_circle;
        float f = TrainingPlanOverviewScreenKt.getHeroBaseHeight();
        // Visibility is set last, after the icon and text, in the same order as the warning banner
        // callbacks that write these three states. Calling it again rewrites the same values.
        this.$iconState.setIntValue(doneCircle);
        this.$textState.setValue(this.$text);
        this.$visibleState.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
