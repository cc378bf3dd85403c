/*
 * Enum of the pages a run can start from, each carrying its lowercase wire value; for example,
 * TRAINING_PLAN maps to training_plan. The companion holds no members, so nothing here maps a wire
 * value back to an entry.
 */
package app.run2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PageSource {
    RUN_TAB("run_tab"),
    TRAINING_PLAN("training_plan");

    private static final EnumEntries<PageSource> ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final PageSourceCompanion Companion = new PageSourceCompanion();

    private final String wireValue;

    public static final class PageSourceCompanion {
        private PageSourceCompanion() {
        }
    }

    PageSource(String str) {
        this.wireValue = str;
    }

    public final String getWireValue() {
        return this.wireValue;
    }

    public static EnumEntries<PageSource> getEntries() {
        return ENTRIES;
    }
}
