/*
 * Lists three voice sections of a free run, each with a short key that preferenceKey uses to build
 * scoped preference names.
 */
package app.voice2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FreeRunSection {
    STATE_AWARENESS("stateAwareness"),
    POI_INFO("poiInfo"),
    RUNNING_KNOWLEDGE("runningKnowledge");
    
    private static final EnumEntries ENTRIES;
    private final String key;

    static {
        // The entries list is built once from values() and returned unchanged by getEntries.
        ENTRIES = EnumEntriesKt.enumEntries(FreeRunSection.values());
    }

    private FreeRunSection(String str) {
        this.key = str;
    }

    public static EnumEntries<FreeRunSection> getEntries() {
        return ENTRIES;
    }

    public final String getKey() {
        return this.key;
    }

    public final String preferenceKey(String scope, String name) {
        // For example, STATE_AWARENESS with scope "voice" and name "enabled" gives
        // "free_run.voice.stateAwareness.enabled"; a null scope or name is appended as "null".
        return new StringBuilder("free_run.").append(scope).append(".").append(key).append(".").append(name).toString();
    }
}
