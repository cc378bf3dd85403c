/*
 * Wraps a no-argument callback so it can be passed anywhere a Function0 is expected. An int kind
 * chooses how the call is made, and every kind runs the wrapped action and returns Unit.
 */
package app.calendar.ui;

import java.util.List;

import app.drag.DragDropListScreenKt;
import kotlin.jvm.functions.Function0;
import app.plan.TrainingDay;

import kotlin.Unit;

public final class ActionWrapper implements Function0 {
    public final int kind;

    public final Function0 action;
    public ActionWrapper(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        Function0 action = this.action;
        switch (kind) {
            case 0:
                action.invoke();
                return Unit.INSTANCE;
            case 1:
                List<TrainingDay> weekPlans = DragDropListScreenKt.getWeekPlans();
                // Kind 1 is the only path that checks for a null action before calling it.
                if (action != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            default:
                action.invoke();
                return Unit.INSTANCE;
        }
    }
}
