package app.sharekey;

/**
 * logName is the logged value; constants can be renamed without changing logs.
 */
public enum ValidationError {
    MISSING_POPUP("missing_popup"),
    UNSUPPORTED_TEMPLATE("unsupported_template"),
    BLANK_TITLE("blank_title"),
    BLANK_DESCRIPTION("blank_description"),
    BLANK_PRIMARY_TEXT("blank_primary_text"),
    BLANK_SECONDARY_TEXT("blank_secondary_text"),
    MISSING_DEEPLINK("missing_deeplink");

    private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());
    private final String logName;

    ValidationError(String logName) {
        this.logName = logName;
    }

    public static r80.a_2<ValidationError> getEntries() {
        return $ENTRIES;
    }

    public final String getLogName() {
        return this.logName;
    }
}
