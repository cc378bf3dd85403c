/*
 * Cancellable whose cancel does nothing, for callers that need a handle but have nothing to stop.
 */
package aichat;

public final class NoOpCancellable implements Cancellable {
    @Override
    public void cancel() {
    }
}
