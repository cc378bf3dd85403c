package authorization;

/**
 * The outcome of a health app authorization: whether access was granted and, when it was not, the
 * message that came back (null or blank when there is none).
 */
public final class AuthResult {
    public final boolean granted;
    public final String message;

    public AuthResult(boolean granted, String message) {
        this.granted = granted;
        this.message = message;
    }
}
