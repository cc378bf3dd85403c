/*
 * Reasons a share-key popup fails validation, each with a snake_case log name returned by
 * getLogName.
 */
package app.sharekey;

public enum ValidationError {
    MISSING_POPUP("missing_popup"),
    UNSUPPORTED_TEMPLATE("unsupported_template"),
    BLANK_TITLE("blank_title"),
    BLANK_DESCRIPTION("blank_description"),
    BLANK_PRIMARY_TEXT("blank_primary_text"),
    BLANK_SECONDARY_TEXT("blank_secondary_text"),
    MISSING_DEEPLINK("missing_deeplink");

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    /**
     * The log name is the constant's name in lower case; for example, BLANK_TITLE gives
     * blank_title.
     */
    private final String logName;

    ValidationError(String logName) {
        this.logName = logName;
    }

    public static kotlin.enums.EnumEntries<ValidationError> getEntries() {
        return $ENTRIES;
    }

    public final String getLogName() {
        return this.logName;
    }
}
