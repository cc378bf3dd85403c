/*
 * The kinds of data a sync covers, each mapped to the upload queue type that holds its pending
 * items.
 */
package com.dorbevo.sigma.connect.samsung.sync;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import app.room.UploadType;

public enum SyncScope {
    RUN,
    METRIC;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Maps one to one: RUN to UploadType.RUN and METRIC to UploadType.METRIC.
     */
    public final UploadType getPendingQueueType() {
        switch (this) {
            case RUN:
                return UploadType.RUN;
            case METRIC:
                return UploadType.METRIC;
            default:
                // Neither declared constant reaches this line. It throws for any value the cases
                // above do not cover.
                throw new NoWhenBranchMatchedException();
        }
    }

    public static EnumEntries<SyncScope> getEntries() {
        return $ENTRIES;
    }
}
