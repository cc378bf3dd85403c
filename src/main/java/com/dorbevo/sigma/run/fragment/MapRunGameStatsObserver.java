/*
 * Coroutine block run for each school summary that a state property emits. If the fragment is
 * attached and the summary is non-null, it shows the total distance in kilometres and the way and
 * city counts. Any failure during the update is logged as a warning instead of being thrown.
 */
package com.dorbevo.sigma.run.fragment;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.log.AppLog;
import app.school.SchoolSummary;

@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.MapRunGameFragment$registerStatePropertyObserver$16", f = "MapRunGameFragment.kt", l = {}, m = "invokeSuspend")
public final class MapRunGameStatsObserver extends SuspendLambda implements Function2<SchoolSummary, Continuation<? super Unit>, Object> {
    // Holds the summary passed to create until invokeSuspend reads it.
    public Object L$0;
    public final MapRunGameFragment this$0;

    public MapRunGameStatsObserver(MapRunGameFragment mapRunGameFragment, Continuation<? super MapRunGameStatsObserver> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = mapRunGameFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Each emission gets a new instance bound to the same fragment, so L$0 is never shared
        // between runs.
        MapRunGameStatsObserver mapRunGameStatsObserver = new MapRunGameStatsObserver(this.this$0, (Continuation) continuation);
        mapRunGameStatsObserver.L$0 = obj;
        return (Continuation<Unit>) (Continuation) mapRunGameStatsObserver;
    }

    @Override
    public final Object invoke(SchoolSummary schoolSummary, Continuation<? super Unit> continuation) {
        // invoke builds that instance and runs its body at once; the body never suspends, so Unit
        // comes straight back.
        return ((MapRunGameStatsObserver) (Object) create(schoolSummary, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        SchoolSummary schoolSummary = (SchoolSummary) this.L$0;
        // An emission that arrives after the fragment is detached is dropped before the view
        // binding is touched.
        if (!this.this$0.isAdded()) {
            return Unit.INSTANCE;
        }
        // A null summary leaves the current texts unchanged.
        if (schoolSummary != null) {
            MapRunGameFragment mapRunGameFragment = this.this$0;
            try {
                // Distance is converted to kilometres, truncated to two decimals.
                BigDecimal distanceKm = new BigDecimal(schoolSummary.getTotalDistance()).divide(new BigDecimal(1000.0d), 2, RoundingMode.DOWN);
                // For example, a total of 12345 divides to 12.345, and RoundingMode.DOWN cuts that
                // to 12.34 km.
                mapRunGameFragment.showTotalDistance(distanceKm);
                mapRunGameFragment.getViewBinding().totalWaysText.setText(String.valueOf(schoolSummary.getTotalWays()));
                mapRunGameFragment.getViewBinding().totalCityText.setText(String.valueOf(schoolSummary.getTotalCity()));
                AppLog.logDebug("MapRunGameFragment", "更新统计信息: 距离=" + schoolSummary.getTotalDistance() + ", 路线=" + schoolSummary.getTotalRuns());
            } catch (Exception e) {
                AppLog.logWarn("MapRunGameFragment", "更新学校统计信息UI时出错: " + e.getMessage());
            }
        }
        return Unit.INSTANCE;
    }
}
