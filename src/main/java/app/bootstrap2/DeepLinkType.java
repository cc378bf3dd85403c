/*
 * Enumerates three deep-link sources, each carrying a fixed string returned by getValue, and
 * attaches a companion object that stores one shared flag.
 */
package app.bootstrap2;

public enum DeepLinkType {
    DirectOpen("directOpen"),
    RemotePush("remotePush"),
    UniversalLink("universalLink");

    public static final DeepLinkTypeCompanion Companion = new DeepLinkTypeCompanion();
    /**
     * Built once from values() when the enum is initialized, so getEntries returns the same list,
     * in declaration order, on every call.
     */
    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String value;

    DeepLinkType(String str) {
        this.value = str;
    }

    public static kotlin.enums.EnumEntries<DeepLinkType> getEntries() {
        return entries;
    }

    public final String getValue() {
        return this.value;
    }

    public static final class DeepLinkTypeCompanion {
        /** Whether the app came to the foreground through a link carried by the home page's intent. */
        private volatile boolean hasDeepLink;

        public final void setHasDeepLink(boolean hasDeepLink) {
            this.hasDeepLink = hasDeepLink;
        }
    }
}
