/*
 * Holds the immutable result of a share attempt, with a readable toString.
 */
package app.share7;

/**
 * Bean about share result
 */
public final class ShareResult {
    public final boolean success;
    public final int errorCode;
    public final String errorMessage;
    public final String sessionId;

    /**
     * The argument order differs from the field order: success comes last, after sessionId.
     */
    public ShareResult(int errorCode, String errorMessage, String sessionId, boolean success) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.sessionId = sessionId;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("XhsShareResult{");
        sb.append("success=").append(success);
        sb.append(", errorCode=").append(errorCode);
        sb.append(", errorMessage='").append(errorMessage).append('\'');
        sb.append(", sessionId='").append(sessionId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
