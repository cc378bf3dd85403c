package accepted.pipeline;

public enum SequenceOutcome {
    /**
     * Ordinals follow declaration order; reordering changes ordinal and values() order.
     */
    ACCEPTED,
    LEGACY_ACCEPTED,
    REJECTED_CLOSED,
    REJECTED_DUPLICATE_SEQUENCE,
    SINK_FAILED;


    private static final r80.a_2 ENTRIES = new r80.b_2<>(values());

    public static r80.a_2<SequenceOutcome> getEntries() {
        return ENTRIES;
    }
}
