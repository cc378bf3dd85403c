/*
 * Outcomes of one accept attempt; getEntries returns all four values in declaration order.
 */
package accepted.pipeline;

public enum AcceptResult {

    ACCEPTED,

    REJECTED_BY_TRACK_STATE,

    REJECTED_CLOSED,

    SINK_FAILED;


    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<AcceptResult> getEntries() {
        return ENTRIES;
    }
}
