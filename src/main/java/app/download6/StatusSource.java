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
    void stop();
    void pause();
}
