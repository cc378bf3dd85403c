/*
 * Runs a wrapped callback when invoked and always returns Unit. Mode 0 calls it unconditionally.
 * Any other mode checks it for null first and returns without doing anything when there is no
 * action to run.
 */
package app.trainingplan.ui;

import app.drag.DragDropListScreenKt;
import app.plan.TrainingDay;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

public final class OptionalActionWrapper implements Function0 {
    public final int mode;
    public final Function0 action;

    public OptionalActionWrapper(int mode, Function0 action) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                action.invoke();
                return Unit.INSTANCE;
            default:
                List<TrainingDay> weekPlans = DragDropListScreenKt.getWeekPlans();
                // A null action is tolerated only on this path; under mode 0 the call on a null
                // action would throw a NullPointerException.
                if (this.action != null) {
                    this.action.invoke();
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
        }
    }
}
