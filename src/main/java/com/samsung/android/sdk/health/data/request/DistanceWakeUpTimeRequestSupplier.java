/*
 * Builds one of two aggregate requests, picked by the index fixed at construction. Index 0 yields
 * a local-time builder for TOTAL.distance of activity_summary. Any other index yields an
 * all-source local-date builder for LAST.wake_up_time of sleep_goal. The index is the only state,
 * and nothing is cached across get() calls.
 */
package com.samsung.android.sdk.health.data.request;

import com.samsung.android.sdk.health.data.d2_2;
import com.samsung.android.sdk.health.data.o_2;

import java.util.function.Supplier;

public final class DistanceWakeUpTimeRequestSupplier implements Supplier {
    /**
     * Only 0 is tested in get(); every other value, such as 1 or -3, takes the sleep_goal path.
     */
    public final int index;

    public DistanceWakeUpTimeRequestSupplier(int index) {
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
                    // Uses read() of the entry when the lookup returns non-null, otherwise the
                    // fallback, followed by the data type and aggregate names.
                    return builderCompanion.builder$SDK_clientRelease(entry != null ? entry.read() : fallback, "activity_summary",
                            "TOTAL.distance");
                }
            default:
                {
                    // Shares the sleep goal lookup with ActiveTimeBedTimeRequestSupplier; only the aggregate name differs.
                    DataType.SleepGoalType.Companion dataTypeCompanion = DataType.SleepGoalType.Companion;
                    AggregateRequest.AllSourceLocalDateBuilder.Companion builderCompanion = AggregateRequest.AllSourceLocalDateBuilder.Companion;
                    o_2 entry = (o_2) d2_2.a("sleep_goal", "dataTypeName", "sleep_goal", o_2.class);
                    return builderCompanion.builder$SDK_clientRelease(entry != null ? entry.read() : fallback, "sleep_goal",
                            "LAST.wake_up_time");
                }
        }
    }
}
