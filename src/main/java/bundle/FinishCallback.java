/*
 * Single-method callback signalled once some work has finished.
 */
package bundle;

/**
 * 完成回调
 */
public interface FinishCallback {
    void onFinished();
}
