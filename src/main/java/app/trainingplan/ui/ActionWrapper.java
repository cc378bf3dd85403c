/*
 * Wraps a no-argument Kotlin function so it can be passed where a Function0 is expected. Invoking
 * the wrapper runs the wrapped action once and returns Unit.
 */
package app.trainingplan.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionWrapper implements Function0 {
    /**
     * Selects a branch in invoke, but every branch runs the action in the same way, so any mode
     * value behaves the same.
     */
    public final int mode;
    public final Function0 action;

    public ActionWrapper(int mode, Function0 action) {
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
                action.invoke();
                return Unit.INSTANCE;
        }
    }
}
