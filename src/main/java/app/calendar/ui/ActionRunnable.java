/*
 * Adapts a no-argument callback to a Kotlin Function0 that always returns Unit. An int kind, fixed
 * at construction, chooses how invoke runs the callback.
 */
package app.calendar.ui;

import java.util.List;

import app.drag.DragDropListScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionRunnable implements Function0 {
    public final Function0 action;
    public final int kind;

    public ActionRunnable(int i, Function0 function0) {
        this.kind = i;
        this.action = function0;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 call the callback directly, so a null action throws a NullPointerException
        // there. Every other kind checks for null first and then returns Unit.
        switch (kind) {
            case 0:
                this.action.invoke();
                return Unit.INSTANCE;
            case 1:
                this.action.invoke();
                return Unit.INSTANCE;
            default:
                List list = DragDropListScreenKt.getWeekPlans();
                if (this.action != null) {
                    this.action.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
