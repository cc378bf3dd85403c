/*
 * Finishes the fragment's hosting activity when the inherited reset hook is called.
 */
package app.lambdas;

import com.dorbevo.sigma.account.fragment.onboard.StepFourFragment;

import app.permission2.JoinAccumulator;

public final class StepFourFinishTask extends JoinAccumulator {
    public final StepFourFragment fragment;

    public StepFourFinishTask(StepFourFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void reset() {
        // requireActivity throws IllegalStateException if the fragment is not attached.
        fragment.requireActivity().finish();
    }
}
