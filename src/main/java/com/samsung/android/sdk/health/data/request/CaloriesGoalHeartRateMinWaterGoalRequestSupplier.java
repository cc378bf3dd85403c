/*
 * Selects one of three aggregate requests by the index given at construction. Index 0 builds
 * LAST.calories of active_calories_burned_goal with the all-source local-date builder. Index 1
 * builds the Min aggregate of heart_rate with the local-date builder. Any other index builds
 * LAST.amount of water_intake_goal with the all-source local-date builder. No result is stored
 * between calls, so each get() call repeats its branch's lookup.
 */
package com.samsung.android.sdk.health.data.request;

import com.samsung.android.sdk.health.data.d2_2;
import com.samsung.android.sdk.health.data.o_2;

import java.util.function.Supplier;

public final class CaloriesGoalHeartRateMinWaterGoalRequestSupplier implements Supplier {
    /**
     * Only 0 and 1 have their own branches; any other value, such as 2 or -5, falls to the
     * water_intake_goal request.
     */
    public final int index;

    public CaloriesGoalHeartRateMinWaterGoalRequestSupplier(int index) {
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
                    DataType.ActiveCaloriesBurnedGoalType.Companion dataTypeCompanion = DataType.ActiveCaloriesBurnedGoalType.Companion;
                    AggregateRequest.AllSourceLocalDateBuilder.Companion builderCompanion = AggregateRequest.AllSourceLocalDateBuilder.Companion;
                    o_2 entry = (o_2) d2_2.a("active_calories_burned_goal", "dataTypeName", "active_calories_burned_goal",
                            o_2.class);
                    return builderCompanion.builder$SDK_clientRelease(entry != null ? entry.read() : fallback,
                            "active_calories_burned_goal", "LAST.calories");
                }
            case 1:
                {
                    DataType.HeartRateType.Companion dataTypeCompanion = DataType.HeartRateType.Companion;
                    AggregateRequest.LocalDateBuilder.Companion builderCompanion = AggregateRequest.LocalDateBuilder.Companion;
                    o_2 entry = (o_2) d2_2.a("heart_rate", "dataTypeName", "heart_rate", o_2.class);
                    // Mirrors the heart_rate branch of
                    // ActiveTimeGoalHeartRateMaxWaterIntakeRequestSupplier, with Min in place of
                    // Max.
                    return builderCompanion.builder$SDK_clientRelease(entry != null ? entry.read() : fallback, "heart_rate", "Min");
                }
            default:
                {
                    DataType.WaterIntakeGoalType.Companion dataTypeCompanion = DataType.WaterIntakeGoalType.Companion;
                    AggregateRequest.AllSourceLocalDateBuilder.Companion builderCompanion = AggregateRequest.AllSourceLocalDateBuilder.Companion;
                    o_2 entry = (o_2) d2_2.a("water_intake_goal", "dataTypeName", "water_intake_goal", o_2.class);
                    // If the lookup returns null, the builder gets the fallback as its first
                    // argument rather than a read() value.
                    return builderCompanion.builder$SDK_clientRelease(entry != null ? entry.read() : fallback, "water_intake_goal",
                            "LAST.amount");
                }
        }
    }
}
