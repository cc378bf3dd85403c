/*
 * Forwards invoke to the wrapped callback and returns Unit; mode 0 and every other mode follow the
 * same path, so mode does not change the outcome.
 */
package app.trainingplan.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RunCallbackAction implements Function0 {
    public final Function0 callback;
    public final int mode;

    public RunCallbackAction(int mode, Function0 callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                this.callback.invoke();
                return Unit.INSTANCE;
            default:
                this.callback.invoke();
                return Unit.INSTANCE;
        }
    }
}
