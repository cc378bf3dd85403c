/*
 * Produces one of two aggregate requests, selected by the index fixed at construction. Index 0
 * gives a local-time builder for TOTAL.calories_burned of activity_summary. Any other index gives
 * a dual-time builder for TOTAL.calories of nutrition. Each get() call performs a fresh lookup and
 * a fresh builder call.
 */
package com.samsung.android.sdk.health.data.request;

import com.samsung.android.sdk.health.data.d2_2;
import com.samsung.android.sdk.health.data.o_2;

import java.util.function.Supplier;

public final class CaloriesNutritionRequestSupplier implements Supplier {
    /**
     * Selector read on every get(); only 0 chooses the activity_summary branch.
     */
    public final int index;

    public CaloriesNutritionRequestSupplier(int index) {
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
                    // The first argument comes from read() on the entry when the lookup returns
                    // non-null; a null lookup result sends the fallback instead.
                    return builderCompanion.builder$SDK_clientRelease(entry != null ? entry.read() : fallback, "activity_summary",
                            "TOTAL.calories_burned");
                }
            default:
                {
                    DataType.NutritionType.Companion dataTypeCompanion = DataType.NutritionType.Companion;
                    AggregateRequest.DualTimeBuilder.Companion builderCompanion = AggregateRequest.DualTimeBuilder.Companion;
                    o_2 entry = (o_2) d2_2.a("nutrition", "dataTypeName", "nutrition", o_2.class);
                    return builderCompanion.builder$SDK_clientRelease(entry != null ? entry.read() : fallback, "nutrition",
                            "TOTAL.calories");
                }
        }
    }
}
