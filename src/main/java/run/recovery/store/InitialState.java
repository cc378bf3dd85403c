/*
 * Single-constant enum, NEW, exposing its constants through a cached EnumEntries list.
 */
package run.recovery.store;

public enum InitialState {
    NEW;

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<InitialState> getEntries() {
        return ENTRIES;
    }
}
