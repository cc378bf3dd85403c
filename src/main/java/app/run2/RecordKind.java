/*
 * Enum of eight record kinds, each carrying a hyphenated prefix string; for example,
 * REQUEST_SNAPSHOT has request-snapshot and END_ATTEMPT has end-attempt. getEntries lists the
 * kinds in declaration order, and getPrefix returns the string given at construction.
 */
package app.run2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RecordKind {
    SESSION("session"),
    REQUEST_SNAPSHOT("request-snapshot"),
    RECOVERY("recovery"),
    END_ATTEMPT("end-attempt"),
    END_RESOLUTION("end-resolution"),
    PUBLISH_TRANSITION("publish-transition"),
    PAGE_INSTANCE("page-instance"),
    INTERRUPTION("interruption");

    private static final EnumEntries<RecordKind> ENTRIES = EnumEntriesKt.enumEntries(values());

    private final String prefix;

    RecordKind(String str) {
        this.prefix = str;
    }

    public final String getPrefix() {
        return this.prefix;
    }

    public static EnumEntries<RecordKind> getEntries() {
        return ENTRIES;
    }
}
