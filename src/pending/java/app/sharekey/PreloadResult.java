package app.sharekey;

/**
 * logName is the value written to logs, independent of the constant name.
 */
public enum PreloadResult {
    START("start"),
    SUCCESS("success"),
    IMAGE_UNAVAILABLE("image_unavailable");

    private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());
    private final String logName;

    private PreloadResult(String str) {
        this.logName = str;
    }

    public static r80.a_2<PreloadResult> getEntries() {
        return $ENTRIES;
    }

    public final String getLogName() {
        return logName;
    }
}
