/*
 * Handle returned by ChatStreamController.startStream, through which the caller stops that stream.
 */
package aichat;

public interface Cancellable {
    void cancel();
}
