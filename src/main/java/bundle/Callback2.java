package bundle;

/**
 * 完成回调
 */
public interface Callback2 {
    /**
     * This is called when the work it was passed to finishes. No result is passed back.
     */
    void onFinished();
}
