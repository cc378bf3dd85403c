/*
 * Runnable that fades a bottom-tab binding view in from fully transparent. It does nothing while
 * the tab layout reports it is animating or when the view is already visible. fadeIn picks the end
 * alpha, full or half. fadeIn and the tab layout are passed to the DelayedAction that runs when
 * the 120 ms fade ends.
 */
package app.home;

import android.view.View;

import app.connect.ui.DelayedAction;

import com.dorbevo.sigma.databinding.WidgetBottomTabBinding;
import com.dorbevo.sigma.home.BottomTabLayout;

// Stays out: BottomTabLayout.kt has no animating flag and WidgetBottomTabBinding no fadeView (the .kt fades tvSigmaChat itself in hideSigNotice); nothing builds this class.
public final class TabIconFadeTask implements Runnable {
    /**
     * Held as Object and cast back in run, so a wrong type fails only when the task runs, not at
     * construction.
     */
    public final Object bottomTab;   // BottomTabLayout
    public final Object binding;     // WidgetBottomTabBinding
    public final boolean fadeIn;

    @Override
    public final void run() {
        BottomTabLayout bottomTab = (BottomTabLayout) this.bottomTab;
        WidgetBottomTabBinding binding = (WidgetBottomTabBinding) this.binding;
        boolean fadeIn = this.fadeIn;
        if (!bottomTab.animating) {
            View view = binding.fadeView;
            if (!(view.getVisibility() == 0)) {
                view.setAlpha(0.0f);
                view.setVisibility(0);
                view.animate().alpha(fadeIn ? 1.0f : 0.5f).setDuration(120L).withEndAction(new DelayedAction(fadeIn, bottomTab)).start();
            }
        }
    }

    public TabIconFadeTask(Object bottomTab, boolean fadeIn, WidgetBottomTabBinding binding) {
        this.bottomTab = bottomTab;
        this.binding = binding;
        this.fadeIn = fadeIn;
    }
}
