/*
 * Lists log categories, each tied to the business-type string passed to the log writer. APP_LOG,
 * HEY_LOG and COMMON_LOG all send "APP", so the writer receives the same value for all three.
 */
package app.log;

public enum LogBusiness {
    APP_LOG("APP"),
    HEY_LOG("APP"),
    COMMON_LOG("APP"),
    WEB_LOG("WEB"),
    RN_LOG("RN"),
    MATRIX_LOG("MATRIX"),
    SEARCH_LOG("SEARCH"),
    GROWTH_LOG("GROWTH"),
    CAPA_LOG("CAPA"),
    AD_LOG("AD"),
    ALPHA_LOG("ALPHA"),
    VIDEO("VIDEO"),
    LOGCAT("LOGCAT"),
    BRIDGE("BRIDGE"),
    COML("COML"),
    MP("MP"),
    COMMENT_LOG("COMMENT"),
    NOTE_DETAIL("NOTE_DETAIL"),
    IM_LOG("IM");

    private final String businessType;

    LogBusiness(String businessType) {
        this.businessType = businessType;
    }

    public final String getBusinessType() {
        return businessType;
    }
}
