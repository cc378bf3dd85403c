/*
 * Single-method callback that is handed an AcceptedRunPoint.
 */
package accepted.pipeline;

public interface PointObserver {
    void onPoint(AcceptedRunPoint point);
}
