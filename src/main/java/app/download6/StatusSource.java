package app.download6;

/** 状态源接口 */
public interface StatusSource {
    /**
     * Gives the state and progress queries plus the stop and pause controls.
     */
    int getState();
    boolean isReady();
    boolean isCancelled();
    boolean isPaused();
    boolean isRunning();
    int getProgress();
    int getRetryCount();
    /** A source with nothing to stop (the download configs) leaves this as it is. */
    default void stop() {
    }

    default void pause() {
    }

    /** Told when a download's file record is found complete; a config source ignores it. */
    default void onRecordCompleted() {
    }
}
