/*
 * Enum that separates a normal run from a training run, each carrying its snake_case wire value,
 * normal_run or training_run. The companion holds no members, and getEntries lists the two types
 * in declaration order.
 */
package app.run2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RunType {
    NORMAL_RUN("normal_run"),
    TRAINING_RUN("training_run");

    private static final EnumEntries<RunType> ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final RunTypeCompanion Companion = new RunTypeCompanion();

    private final String wireValue;

    public static final class RunTypeCompanion {
        private RunTypeCompanion() {
        }
    }

    RunType(String str) {
        this.wireValue = str;
    }

    public final String getWireValue() {
        return this.wireValue;
    }

    public static EnumEntries<RunType> getEntries() {
        return ENTRIES;
    }
}
