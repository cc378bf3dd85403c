/*
 * Tracking kinds, each pairing a label with an integer code, 0 to 2 in declaration order, that
 * getValue returns.
 */
package app.tracking.ubt;

public enum TrackType {
    TRACK("手动埋点", 0),
    AUTO_TRACK("自动埋点", 1),
    HYBRID_TRACK("前端埋点", 2);

    private final String typeName;
    private final int value;

    TrackType(String str, int i2) {
        this.typeName = str;
        this.value = i2;
    }

    public final int getValue() {
        return this.value;
    }
}
