package accepted.pipeline;

public enum AcceptResult {

    ACCEPTED,

    /**
     * acceptPoint returns this when a claim is taken but no observation results.
     */
    REJECTED_BY_TRACK_STATE,

    REJECTED_CLOSED,

    SINK_FAILED;


    private static final r80.a_2 ENTRIES = new r80.b_2<>(values());

    public static r80.a_2<AcceptResult> getEntries() {
        return ENTRIES;
    }
}
