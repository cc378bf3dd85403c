/*
 * Offers fixed timeout choices, each holding the value 10, 20, 40 or 60 returned by getTime.
 */
package app.download3;

public enum TimeoutOption {
    DEFAULT_10(10),
    TIMEOUT_20(20),
    TIMEOUT_40(40),
    TIMEOUT_60(60);

    private final int time;

    TimeoutOption(int time) {
        this.time = time;
    }

    public final int getTime() {
        return this.time;
    }
}
