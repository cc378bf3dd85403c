package errors;

/**
 * Receives the errors of network calls: the call adapters hand it each throwable a call ends
 * with, and the network setup supplies the implementation.
 */
public interface ErrorHandler {
    void handleError(Throwable throwable);
}
