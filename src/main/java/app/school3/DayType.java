/*
 * Day kinds with integer codes, REST_DAY as 1 and MATCH_DAY as 2, plus a Companion lookup that
 * turns a possibly null code back into a constant.
 */
package app.school3;

import java.util.Iterator;

public enum DayType {
    REST_DAY(1),
    MATCH_DAY(2);

    /**
     * Built once from values(), so getEntries returns the same list in declaration order on every
     * call.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static final Companion Companion = new Companion();
    private final int value;

    public static final class Companion {

        // Falls back to REST_DAY when no entry matches the given value.
        public static DayType fromValue(Integer value) {
            Object obj;
            Iterator<DayType> iterator = DayType.getEntries().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    obj = null;
                    break;
                }
                obj = iterator.next();
                Integer num = null;
                // A null value never matches, so fromValue(null) returns REST_DAY. fromValue(2)
                // stops at MATCH_DAY, while fromValue(7) scans both entries, leaves obj null and
                // falls back to REST_DAY.
                if (value != null && ((DayType) obj).getValue() == value.intValue()) {
                    num = 1;
                }
                if (num != null) {
                    break;
                }
            }
            DayType dayType = (DayType) obj;
            return dayType == null ? DayType.REST_DAY : dayType;
        }
    }

    DayType(int i) {
        this.value = i;
    }

    public static kotlin.enums.EnumEntries<DayType> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }
}
