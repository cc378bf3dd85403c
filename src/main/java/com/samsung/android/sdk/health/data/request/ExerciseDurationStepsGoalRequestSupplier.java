/*
 * Chooses one of two aggregate requests by the index given at construction. Index 0 builds a
 * local-date request for TOTAL.duration of exercise. Any other index builds an all-source
 * local-date request for LAST.steps of steps_goal. Each get() call repeats its branch's lookup and
 * builder call with no caching.
 */
package com.samsung.android.sdk.health.data.request;

import com.samsung.android.sdk.health.data.d2_2;
import com.samsung.android.sdk.health.data.o_2;

import java.util.function.Supplier;

public final class ExerciseDurationStepsGoalRequestSupplier implements Supplier {
    /**
     * Only 0 selects the exercise branch; all other values select steps_goal.
     */
    public final int index;

    public ExerciseDurationStepsGoalRequestSupplier(int index) {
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
                    // Unlike the exercise branch in CaloriesSleepDurationRequestSupplier, this one uses the local-date builder
                    // and asks for duration instead of calories.
                    AggregateRequest.LocalDateBuilder.Companion builderCompanion = AggregateRequest.LocalDateBuilder.Companion;
                    o_2 entry = (o_2) d2_2.a("exercise", "dataTypeName", "exercise", o_2.class);
                    return builderCompanion.builder$SDK_clientRelease(entry != null ? entry.read() : fallback, "exercise",
                            "TOTAL.duration");
                }
            default:
                {
                    DataType.StepsGoalType.Companion dataTypeCompanion = DataType.StepsGoalType.Companion;
                    AggregateRequest.AllSourceLocalDateBuilder.Companion builderCompanion = AggregateRequest.AllSourceLocalDateBuilder.Companion;
                    o_2 entry = (o_2) d2_2.a("steps_goal", "dataTypeName", "steps_goal", o_2.class);
                    // A null lookup result makes the builder receive the fallback as its first
                    // argument in place of read().
                    return builderCompanion.builder$SDK_clientRelease(entry != null ? entry.read() : fallback, "steps_goal", "LAST.steps");
                }
        }
    }
}
