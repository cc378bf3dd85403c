/*
 * Seven places that can trigger the permission flow. autoGuideSetting is true only for DATA_IMPORT
 * and RN_BRIDGE. sceneName in NotificationPermTracker has a case for every constant, though in a
 * different order.
 */
package app.dispatch3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TriggerScene {
    HOME_LAUNCH(false),
    RUN_START_COUNTDOWN(false),
    RUN_START_COUNTDOWN_FALLBACK(false),
    RUN_START_DIRECT(false),
    RUN_RESTORE(false),
    DATA_IMPORT(true),
    RN_BRIDGE(true);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final boolean autoGuideSetting;

    TriggerScene(boolean autoGuideSetting) {
        this.autoGuideSetting = autoGuideSetting;
    }

    public static EnumEntries<TriggerScene> getEntries() {
        return $ENTRIES;
    }

    public final boolean getAutoGuideSetting() {
        return autoGuideSetting;
    }
}
