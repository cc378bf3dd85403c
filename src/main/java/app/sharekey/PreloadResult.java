/*
 * Image preload outcomes, each carrying the lowercase text that ShareKeyLogger.logPreloadResult
 * writes after result=.
 */
package app.sharekey;

public enum PreloadResult {
    START("start"),
    SUCCESS("success"),
    IMAGE_UNAVAILABLE("image_unavailable");

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    /**
     * Log text for the constant; for example, SUCCESS is logged as success.
     */
    private final String logName;

    private PreloadResult(String str) {
        this.logName = str;
    }

    public static kotlin.enums.EnumEntries<PreloadResult> getEntries() {
        return $ENTRIES;
    }

    public final String getLogName() {
        return logName;
    }
}
