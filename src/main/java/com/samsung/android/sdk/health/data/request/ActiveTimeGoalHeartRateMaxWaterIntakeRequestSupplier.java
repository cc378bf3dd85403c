/*
 * Chooses among three aggregate requests by the index set at construction. Index 0 builds
 * LAST.active_time of active_time_goal with the all-source local-date builder. Index 1 builds the
 * Max aggregate of heart_rate with the local-date builder. Any other index builds TOTAL.amount of
 * water_intake with the dual-time builder. Each branch looks up its data type the same way and
 * passes read() or the fallback as the first argument.
 */
package com.samsung.android.sdk.health.data.request;

import com.samsung.android.sdk.health.data.d2_2;
import com.samsung.android.sdk.health.data.o_2;

import java.util.function.Supplier;

public final class ActiveTimeGoalHeartRateMaxWaterIntakeRequestSupplier implements Supplier {
    /**
     * Matched against 0 and 1 only, so an index of 2, 7 or -1 produces the water_intake request.
     */
    public final int index;

    public ActiveTimeGoalHeartRateMaxWaterIntakeRequestSupplier(int index) {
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
                    DataType.ActiveTimeGoalType.Companion dataTypeCompanion = DataType.ActiveTimeGoalType.Companion;
                    AggregateRequest.AllSourceLocalDateBuilder.Companion builderCompanion = AggregateRequest.AllSourceLocalDateBuilder.Companion;
                    o_2 entry = (o_2) d2_2.a("active_time_goal", "dataTypeName", "active_time_goal", o_2.class);
                    return builderCompanion.builder$SDK_clientRelease(entry != null ? entry.read() : fallback, "active_time_goal",
                            "LAST.active_time");
                }
            case 1:
                {
                    DataType.HeartRateType.Companion dataTypeCompanion = DataType.HeartRateType.Companion;
                    AggregateRequest.LocalDateBuilder.Companion builderCompanion = AggregateRequest.LocalDateBuilder.Companion;
                    o_2 entry = (o_2) d2_2.a("heart_rate", "dataTypeName", "heart_rate", o_2.class);
                    // The aggregate name is passed as the plain string Max, with no dotted prefix
                    // like the other branches.
                    return builderCompanion.builder$SDK_clientRelease(entry != null ? entry.read() : fallback, "heart_rate", "Max");
                }
            default:
                {
                    DataType.WaterIntakeType.Companion dataTypeCompanion = DataType.WaterIntakeType.Companion;
                    AggregateRequest.DualTimeBuilder.Companion builderCompanion = AggregateRequest.DualTimeBuilder.Companion;
                    o_2 entry = (o_2) d2_2.a("water_intake", "dataTypeName", "water_intake", o_2.class);
                    // Reached for every index except 0 and 1, so the sums over amount are the
                    // default result.
                    return builderCompanion.builder$SDK_clientRelease(entry != null ? entry.read() : fallback, "water_intake",
                            "TOTAL.amount");
                }
        }
    }
}
