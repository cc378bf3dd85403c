package app.account.flow;

import app.permission2.JoinAccumulator;
import com.dorbevo.sigma.account.fragment.SplashFragment;

/**
 * The splash's route callback: once home is reached, the splash's host activity finishes.
 */
public final class BubbleController extends JoinAccumulator {
    public final SplashFragment fragment;

    public BubbleController(SplashFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Finishes the host activity. requireActivity throws if the fragment is no longer attached.
     */
    @Override
    public final void reset() {
        fragment.requireActivity().finish();
    }
}
