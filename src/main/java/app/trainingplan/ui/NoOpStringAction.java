/*
 * Four-argument callback that casts its inputs to three strings and a TrainingDay, then returns
 * Unit without doing anything else.
 */
package app.trainingplan.ui;

import app.plan.TrainingDay;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public final class NoOpStringAction implements Function4 {
    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object uuidArg, Object carouselIdArg, Object planIdArg, Object dayArg) {
        // A wrong argument type throws ClassCastException, while nulls pass the casts.
        String uuid = (String) uuidArg;
        String carouselId = (String) carouselIdArg;
        String planId = (String) planIdArg;
        TrainingDay trainingDay = (TrainingDay) dayArg;
        return Unit.INSTANCE;
    }
}
