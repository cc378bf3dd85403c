/*
 * Replays a GrowthCardsHostCard call with the list, selection flag, selected index and Modifier
 * captured at construction. Each invoke with a Composer runs that composable again with the same
 * inputs.
 */
package app.trainingplan.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class TrainingPlanListComposable implements Function2 {
    /**
     * Changed mask from the first call; invoke sets its lowest bit and adjusts it with
     * updateChangedFlags.
     */
    public final int changedFlags;
    public final int extraFlags;
    public final Modifier modifier;
    public final boolean selected;
    public final List items;
    public final int selectedIndex;

    public TrainingPlanListComposable(List items, boolean selected, int selectedIndex, Modifier modifier, int changedFlags, int extraFlags) {
        this.items = items;
        this.selected = selected;
        this.selectedIndex = selectedIndex;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        List items = this.items;
        boolean selected = this.selected;
        int selectedIndex = this.selectedIndex;
        Modifier modifier = this.modifier;
        int extraFlags = this.extraFlags;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The arguments keep constructor order, and extraFlags goes through as the final argument
        // without adjustment.
        TrainingPlanOverviewScreenKt.GrowthCardsHostCard(items, selected, selectedIndex, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), extraFlags);
        return Unit.INSTANCE;
    }
}
