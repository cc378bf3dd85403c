/*
 * Pages on which popups can appear, each with a lowercase raw string; PopupPredicate tests whether
 * a registration's page list contains one of them.
 */
package app.dispatch4;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PopupScene {
    PROFILE("profile");

    private final String rawValue;

    /**
     * Built once from values(), so it keeps declaration order.
     */
    private static final EnumEntries<PopupScene> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion();

    private PopupScene(String rawValue) {
        this.rawValue = rawValue;
    }

    public static EnumEntries<PopupScene> getEntries() {
        return $ENTRIES;
    }

    public final String getRawValue() {
        return this.rawValue;
    }

    /**
     * Holds no members.
     */
    public static final class Companion {
    }
}
