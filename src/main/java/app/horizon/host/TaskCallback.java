/*
 * Single-method callback signalled when a task completes.
 */
package app.horizon.host;

public interface TaskCallback {
    void onComplete();
}
