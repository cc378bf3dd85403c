package v2;

import android.view.View;

import com.ixrara.debug.fragment.StepFrequencyTestFragment;

import app.step.StepDetector;

import logging.Logger;

/**
 * StepFrequencyTestFragment's reset button: clears the detector's step state, count and frequency,
 * so the test counts from zero again. The int is the first build's listener variant and is not used.
 */
public final class ClickListener implements View.OnClickListener {
    public final StepFrequencyTestFragment fragment;

    public ClickListener(StepFrequencyTestFragment fragment, int variant) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        StepDetector detector = fragment.stepMonitor.getCalculator();
        detector.resetState();
        detector.stepCountState.setValue(0);
        detector.stepFrequencyState.setValue(0.0F);
        fragment.getBinding().tvStepCount.setText("步数: 0");
        fragment.getBinding().tvStepFrequency.setText("步频: 0.0 步/分钟");
        Logger.i("STEP_Test", "步频统计已重置");
    }
}
