/*
 * Enum of publish outcomes (ready, failed and cancelled), each paired with the lowercase string
 * that getWireValue returns. getEntries lists them in declaration order.
 */
package app.run2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PublishState {
    READY("ready"),
    FAILED("failed"),
    CANCELLED("cancelled");

    private static final EnumEntries<PublishState> ENTRIES = EnumEntriesKt.enumEntries(values());

    private final String wireValue;

    PublishState(String str) {
        this.wireValue = str;
    }

    public final String getWireValue() {
        return this.wireValue;
    }

    public static EnumEntries<PublishState> getEntries() {
        return ENTRIES;
    }
}
