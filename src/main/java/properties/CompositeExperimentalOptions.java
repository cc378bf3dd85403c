package properties;

import com.dorbevo.sigma.chat.rn.multi_switcher.view.RNGarreLixView;
import com.facebook.react.bridge.ReadableArray;

import java.lang.ref.WeakReference;

/**
 * Props of one GarreLix view that wait for onAfterUpdateTransaction, each with its dirty flag.
 */
public final class CompositeExperimentalOptions {
    public ReadableArray levels;
    public boolean levelsChanged;
    public int selectedLevel;
    public boolean selectedLevelChanged;
    /**
     * The view is held weakly, so this state never keeps it alive; get() may return null.
     */
    public final WeakReference<RNGarreLixView> viewRef;

    public CompositeExperimentalOptions(RNGarreLixView view) {
        this.viewRef = new WeakReference<>(view);
    }
}
