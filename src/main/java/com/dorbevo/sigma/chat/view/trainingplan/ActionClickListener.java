/*
 * Runs a stored action on click, with the behaviour picked by an int variant. Variant 0 skips a
 * null action; every other variant calls the action directly, so it needs a non-null action.
 */
package com.dorbevo.sigma.chat.view.trainingplan;

import android.view.View;

import kotlin.jvm.functions.Function0;

import app.dsl.runner.CanvasDebugHelper;

public final class ActionClickListener implements View.OnClickListener {
    public final int variant;
    public final Function0 $action;

    public ActionClickListener(int variant, Function0 function0) {
        this.variant = variant;
        this.$action = function0;
    }

    @Override
    public final void onClick(View v) {
        switch (variant) {
            // A null action makes this click a no-op.
            case 0: {
                Function0 function0 = this.$action;
                int stable = TrainingDayRestCardView.$stable;
                if (function0 != null) {
                    function0.invoke();
                }
                return;
            }
            // No null check here: a null action throws NullPointerException on click.
            default: {
                Function0 function0 = this.$action;
                CanvasDebugHelper helper = CanvasDebugHelper.INSTANCE;
                function0.invoke();
                return;
            }
        }
    }
}
