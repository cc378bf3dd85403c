/*
 * Returns one of two aggregate requests, selected by the index fixed at construction. Index 0
 * gives TOTAL.floors_climbed of floors_climbed. Any other index gives TOTAL.steps of steps. Both
 * branches use the local-time builder, so they differ only in data type and aggregate names.
 */
package com.samsung.android.sdk.health.data.request;

import com.samsung.android.sdk.health.data.d2_2;
import com.samsung.android.sdk.health.data.o_2;

import java.util.function.Supplier;

public final class FloorsStepsRequestSupplier implements Supplier {
    /**
     * Only 0 picks floors_climbed; 1, 2 or -1 all return the steps request.
     */
    public final int index;

    public FloorsStepsRequestSupplier(int index) {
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
                    DataType.FloorsClimbedType.Companion dataTypeCompanion = DataType.FloorsClimbedType.Companion;
                    AggregateRequest.LocalTimeBuilder.Companion builderCompanion = AggregateRequest.LocalTimeBuilder.Companion;
                    o_2 entry = (o_2) d2_2.a("floors_climbed", "dataTypeName", "floors_climbed", o_2.class);
                    return builderCompanion.builder$SDK_clientRelease(entry != null ? entry.read() : fallback, "floors_climbed",
                            "TOTAL.floors_climbed");
                }
            default:
                {
                    DataType.StepsType.Companion dataTypeCompanion = DataType.StepsType.Companion;
                    AggregateRequest.LocalTimeBuilder.Companion builderCompanion = AggregateRequest.LocalTimeBuilder.Companion;
                    o_2 entry = (o_2) d2_2.a("steps", "dataTypeName", "steps", o_2.class);
                    // If the lookup result is non-null but not an o_2, the cast throws
                    // ClassCastException before the builder is reached.
                    return builderCompanion.builder$SDK_clientRelease(entry != null ? entry.read() : fallback, "steps", "TOTAL.steps");
                }
        }
    }
}
