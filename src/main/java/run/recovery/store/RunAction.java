/*
 * Run lifecycle actions, from prepare and start through pause, resume and recovery to stop, finish
 * and server auto-end, with cached EnumEntries.
 */
package run.recovery.store;

public enum RunAction {
    PREPARE,
    START,
    PAUSE,
    RESUME,
    RECOVER_PAUSED,
    RECOVER_RESUME,
    STOP,
    FINISH,
    SERVER_AUTO_END;

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<RunAction> getEntries() {
        return ENTRIES;
    }
}
