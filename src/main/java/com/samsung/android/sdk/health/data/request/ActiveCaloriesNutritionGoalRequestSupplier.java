/*
 * Builds one of two aggregate requests, picked by the index fixed at construction. Index 0 gives a
 * local-time builder for TOTAL.active_calories_burned of activity_summary. Any other index gives
 * an all-source local-date builder for LAST.calories of nutrition_goal. Each get() call repeats
 * the lookup and the builder call, so nothing is cached.
 */
package com.samsung.android.sdk.health.data.request;

import com.samsung.android.sdk.health.data.d2_2;
import com.samsung.android.sdk.health.data.o_2;

import java.util.function.Supplier;

public final class ActiveCaloriesNutritionGoalRequestSupplier implements Supplier {
    /**
     * Only 0 is matched in get(), so 1, -1 and 99 all take the default branch.
     */
    public final int index;

    public ActiveCaloriesNutritionGoalRequestSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Object get() {
        int index = this.index;
        // Used when no entry is registered for the data type
        int fallback = 1010004;
        switch (index) {
            case 0:
                {
                    DataType.ActivitySummaryType.Companion dataTypeCompanion = DataType.ActivitySummaryType.Companion;
                    AggregateRequest.LocalTimeBuilder.Companion builderCompanion = AggregateRequest.LocalTimeBuilder.Companion;
                    o_2 entry = (o_2) d2_2.a("activity_summary", "dataTypeName", "activity_summary", o_2.class);
                    // The first argument is read() of the entry when the lookup returns non-null,
                    // otherwise the fallback; the two strings name the data type and the
                    // aggregate.
                    return builderCompanion.builder$SDK_clientRelease(entry != null ? entry.read() : fallback, "activity_summary",
                            "TOTAL.active_calories_burned");
                }
            default:
                {
                    DataType.NutritionGoalType.Companion dataTypeCompanion = DataType.NutritionGoalType.Companion;
                    AggregateRequest.AllSourceLocalDateBuilder.Companion builderCompanion = AggregateRequest.AllSourceLocalDateBuilder.Companion;
                    o_2 entry = (o_2) d2_2.a("nutrition_goal", "dataTypeName", "nutrition_goal", o_2.class);
                    return builderCompanion.builder$SDK_clientRelease(entry != null ? entry.read() : fallback, "nutrition_goal",
                            "LAST.calories");
                }
        }
    }
}
