package v2;

import android.view.View;

import com.ixrara.debug.fragment.StepFrequencyTestFragment;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

/**
 * StepFrequencyTestFragment's step interval button: shows the detector's latest accepted step
 * intervals (at most 10, in ms). The int is the first build's listener variant and is not used.
 */
public final class IntervalClickListener implements View.OnClickListener {
    public final StepFrequencyTestFragment fragment;

    public IntervalClickListener(StepFrequencyTestFragment fragment, int variant) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // A copy, since the detector adds to the list from sensor callbacks.
        List<Long> intervals = new ArrayList<>(fragment.stepMonitor.getCalculator().stepIntervals);
        fragment.getBinding().tvStepInterval.setText("步频间隔: " + intervals);
        Logger.i("STEP_Test", "步频间隔: " + intervals);
    }
}
