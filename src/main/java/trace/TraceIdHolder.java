package trace;

/**
 * Holds the trace id of the current sport session (the note id that is also stored under
 * "user_note_id" in "_global_info_cache"); set when a session starts or is restored, cleared with "".
 */
public final class TraceIdHolder {
    /** The hex digits trace ids are built from. */
    public static final Character[] CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static volatile String traceId = "";

    private TraceIdHolder() {
    }
}
