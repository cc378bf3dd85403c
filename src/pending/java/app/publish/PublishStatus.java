package app.publish;

import r80.a_2;
import r80.b_2;

public enum PublishStatus {
    DISABLED, CREATED, REUSED_PENDING, CONSUMED;

    /**
     * Built once from values(), so the order is declaration order.
     */
    private static final a_2<PublishStatus> entries = new b_2<>(values());

    public static a_2<PublishStatus> getEntries() {
        return entries;
    }
}
