/*
 * Composable content for an RN view. It reads the view's current level and level list, then
 * renders TrainingLevelEditor with them, passing a callback that is remembered for each view
 * instance.
 */
package garrelix;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.dorbevo.sigma.chat.rn.multi_switcher.view.RNGarreLixView;

import kotlin.Unit;

import java.util.List;

import app.lambdas.MultiActionCallback;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.compose.view.TrainingLevelEditorKt;

public final class GarreLixContent implements Function2 {

    public final RNGarreLixView this$0;

    public GarreLixContent(RNGarreLixView view) {
        this.this$0 = view;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // Bits 0-1 equal to 2 mean the call is not forced and the input is unchanged; only then,
        // and only if the composer is skipping, is the body skipped.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1300603735, intValue, -1, "com.dorbevo.sigma.chat.rn.multi_switcher.view.RNGarreLixView.updateCompose.<anonymous> (RNGarreLixView.kt:83)");
            }
            RNGarreLixView view = this$0;
            int intValue2 = view.level.getIntValue();
            List<String> value = view.levels.getValue();
            composer.startReplaceableGroup(538181629);
            boolean changedInstance = composer.changedInstance(view);
            Object rememberedValue = composer.rememberedValue();
            // The callback is rebuilt only when the view instance changes or the slot is still
            // empty, so later recompositions reuse the same object.
            if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new MultiActionCallback(view, 5);
                composer.updateRememberedValue(rememberedValue);
            }
            Function1 function1 = (Function1) rememberedValue;
            composer.endReplaceableGroup();
            // The defaults mask 57 is binary 111001, so arguments 0, 3, 4 and 5 take their
            // defaults; these are the null and the three 0.0f values passed here.
            TrainingLevelEditorKt.TrainingLevelEditor(null, intValue2, value, 0.0f, 0.0f, 0.0f, function1, composer, 0, 57);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
