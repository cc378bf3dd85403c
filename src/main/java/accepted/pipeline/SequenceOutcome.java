/*
 * Five outcomes for a sequenced point; getEntries returns them in declaration order.
 */
package accepted.pipeline;

public enum SequenceOutcome {
    ACCEPTED,
    LEGACY_ACCEPTED,
    REJECTED_CLOSED,
    REJECTED_DUPLICATE_SEQUENCE,
    SINK_FAILED;


    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<SequenceOutcome> getEntries() {
        return ENTRIES;
    }
}
