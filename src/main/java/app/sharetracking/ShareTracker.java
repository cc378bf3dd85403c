package app.sharetracking;

/**
 * The share tracker a ShareSession holds: it is keyed by the session id generated from the shared note.
 */
public final class ShareTracker {
    public final String sessionId;

    public ShareTracker(String sessionId) {
        this.sessionId = sessionId;
    }
}
