package app.step;

/**
 * Only one algorithm exists. getEntries exposes all values as a list.
 */
public enum StepAlgorithm {
    ACCELEROMETER_ALGORITHM;

    private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());

    StepAlgorithm() {
    }

    public static r80.a_2<StepAlgorithm> getEntries() {
        return $ENTRIES;
    }
}
