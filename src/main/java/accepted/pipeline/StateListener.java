/*
 * Single-method callback that is handed an AcceptedCadenceSample.
 */
package accepted.pipeline;

public interface StateListener {
    void onStateChanged(AcceptedCadenceSample sample);
}
