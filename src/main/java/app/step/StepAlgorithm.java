/*
 * Names the step-detection strategy; only an accelerometer-based one exists, and its entries are
 * cached once.
 */
package app.step;

public enum StepAlgorithm {
    ACCELEROMETER_ALGORITHM;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    StepAlgorithm() {
    }

    public static kotlin.enums.EnumEntries<StepAlgorithm> getEntries() {
        return $ENTRIES;
    }
}
