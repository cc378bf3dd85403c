package app.voice3;

/**
 * 播放控制接口。
 */
public interface PlayerControl {
    /**
     * Playback lifecycle contract: prepare, play, exitRunningMode, stop and release.
     */
    public abstract void prepare();
    public abstract void play();
    public abstract void exitRunningMode();
    public abstract void stop();
    public abstract void release();
}
