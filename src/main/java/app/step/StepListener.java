/*
 * Callback contract that receives one step-frequency data point per call.
 */
package app.step;

import app.state4.StepFrequencyPoint;

public interface StepListener {
    void onStepData(StepFrequencyPoint data);
}
