/*
 * Callback pair for the start and finish of a task; Callbacks.EMPTY is a shared no-op
 * implementation for callers that need none.
 */
package app.callback3;

public interface ProgressCallback {

    final class Callbacks {
        public static final ProgressCallback EMPTY = new ProgressCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }
        };
    }

    void onFinish();

    void onStart();
}
