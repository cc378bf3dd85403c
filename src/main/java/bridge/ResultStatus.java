package bridge;

/** How a bridge call ended, as passed back with its code and message. */
public enum ResultStatus {
    ERROR
}
