/*
 * Runs a stored action on click, with an int variant selecting the null handling. Variant 0 calls
 * the action directly and so needs it non-null; every other variant skips a null action.
 */
package com.dorbevo.sigma.chat.view.trainingplan;

import android.view.View;

import com.dorbevo.sigma.home.HomeActivity;

import kotlin.jvm.functions.Function0;

public final class NavigationClickListener implements View.OnClickListener {
    public final int variant;
    public final Function0 $action;

    public NavigationClickListener(int variant, Function0 function0) {
        this.variant = variant;
        this.$action = function0;
    }

    @Override
    public final void onClick(View v) {
        switch (variant) {
            // A null action here throws NullPointerException when clicked.
            case 0: {
                Function0 function0 = this.$action;
                int stable = TrainingSummaryCardView.$stable;
                function0.invoke();
                return;
            }
            default: {
                Function0 function0 = this.$action;
                int stable = HomeActivity.$stable;
                // A null action makes the click a no-op.
                if (function0 != null) {
                    function0.invoke();
                }
                return;
            }
        }
    }
}
