/*
 * Returns one of two aggregate requests, selected by the index set at construction. Index 0 gives
 * a local-time builder for TOTAL.calories of exercise. Every other index gives a local-date
 * builder for TOTAL.sleep_duration of sleep. Each get() call reruns the lookup, so the builder
 * always sees the current read() value or the fallback.
 */
package com.samsung.android.sdk.health.data.request;

import com.samsung.android.sdk.health.data.d2_2;
import com.samsung.android.sdk.health.data.o_2;

import java.util.function.Supplier;

public final class CaloriesSleepDurationRequestSupplier implements Supplier {
    /**
     * Any value other than 0, including negatives, leads get() to the sleep request.
     */
    public final int index;

    public CaloriesSleepDurationRequestSupplier(int index) {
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
                    DataType.ExerciseType.Companion dataTypeCompanion = DataType.ExerciseType.Companion;
                    AggregateRequest.LocalTimeBuilder.Companion builderCompanion = AggregateRequest.LocalTimeBuilder.Companion;
                    o_2 entry = (o_2) d2_2.a("exercise", "dataTypeName", "exercise", o_2.class);
                    return builderCompanion.builder$SDK_clientRelease(entry != null ? entry.read() : fallback, "exercise",
                            "TOTAL.calories");
                }
            default:
                {
                    DataType.SleepType.Companion dataTypeCompanion = DataType.SleepType.Companion;
                    AggregateRequest.LocalDateBuilder.Companion builderCompanion = AggregateRequest.LocalDateBuilder.Companion;
                    o_2 entry = (o_2) d2_2.a("sleep", "dataTypeName", "sleep", o_2.class);
                    // The cast throws ClassCastException on a non-null lookup result of another
                    // type; a null result gives the fallback.
                    return builderCompanion.builder$SDK_clientRelease(entry != null ? entry.read() : fallback, "sleep",
                            "TOTAL.sleep_duration");
                }
        }
    }
}
