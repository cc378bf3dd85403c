package app.resources;

import enums.EnumEntries;
import enums.EnumEntriesList;

public enum ExposurePolicy {
    ALWAYS,
    GP_ONLY,
    TEST_ONLY;

    /**
     * Built once from values(), so getEntries returns the same list instance every time.
     */
    private static final EnumEntries<ExposurePolicy> entries =new EnumEntriesList(values());
    public static EnumEntries<ExposurePolicy> getEntries() {
        return entries;
    }
}
