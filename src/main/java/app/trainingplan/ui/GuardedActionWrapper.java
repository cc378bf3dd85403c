/*
 * Runs a wrapped callback, with extra steps chosen by the int mode. Mode 0 calls the callback
 * directly. Mode 1 calls it only when it is non-null. Any other mode first sets the global
 * AdGlobals.adDisplayed flag to true and then calls the callback.
 */
package app.trainingplan.ui;

import app.ads.AdGlobals;
import app.drag.DragDropListScreenKt;
import app.plan.TrainingDay;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

public final class GuardedActionWrapper implements Function0 {
    public final int mode;
    public final Function0 action;

    public GuardedActionWrapper(int mode, Function0 action) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                action.invoke();
                return Unit.INSTANCE;
            case 1:
                List<TrainingDay> weekPlans = DragDropListScreenKt.getWeekPlans();
                if (this.action != null) {
                    this.action.invoke();
                }
                return Unit.INSTANCE;
            default:
                Function0 pending = this.action;
                AdGlobals adGlobals = AdGlobals.instance;
                // The flag is set before the callback runs, so code inside the callback already
                // sees adDisplayed as true.
                AdGlobals.adDisplayed = true;

                pending.invoke();
                return Unit.INSTANCE;
        }
    }
}
