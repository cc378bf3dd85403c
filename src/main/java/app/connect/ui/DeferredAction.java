/*
 * Runs one of three deferred UI updates picked by kind, each applying the boolean flag to target
 * after casting it to the type that kind expects. Kind 0 hands the flag to
 * GarminConnectedView.updateCapsule. Kind 1 fires ScreenFragment appear-side lifecycle and
 * transition-progress events. Any other kind walks up the view tree from a DslLayoutComponent's
 * view and toggles clipping. All fields are final, so every call to run applies the same kind,
 * flag and target.
 */
package app.connect.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.dorbevo.sigma.connect.view.GarminConnectedView;
import com.swmansion.rnscreens.ScreenFragment;
import com.lorvodex.android.sellavel.kitt.DslKittContainer;
import com.lorvodex.android.sellavel.kitt.component.DslLayoutComponent;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final boolean flag;
    public final Object target;

    /**
     * General constructor. The target must match the type that kind selects in run, or the cast
     * there throws ClassCastException, for example a ScreenFragment passed with kind 0.
     */
    public DeferredAction(int kind, boolean flag, Object target) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                GarminConnectedView.updateCapsule((GarminConnectedView) this.target, this.flag);
                break;
            case 1:
                ScreenFragment screenFragment = (ScreenFragment) this.target;
                boolean appeared = this.flag;
                // flag true means the screen has fully appeared, so it sends Appear with progress
                // 1.0. False means it is about to appear, so it sends WillAppear with progress
                // 0.0.
                if (appeared) {
                    screenFragment.dispatchLifecycleEvent(ScreenFragment.ScreenLifecycleEvent.Appear, screenFragment);
                    screenFragment.dispatchTransitionProgressEvent(1.0f, false);
                } else {
                    screenFragment.dispatchLifecycleEvent(ScreenFragment.ScreenLifecycleEvent.WillAppear, screenFragment);
                    screenFragment.dispatchTransitionProgressEvent(0.0f, false);
                }
                break;
            default:
                DslLayoutComponent dslLayoutComponent = (DslLayoutComponent) this.target;
                boolean clip = this.flag;
                View view = (ViewGroup) dslLayoutComponent.view;
                // A component with no view leaves parent null, so the clipping loop below does
                // nothing.
                ViewParent parent = view != null ? view.getParent() : null;
                // Apply clipping to every ancestor up to and including the enclosing Kitt container.
                while (parent != null) {
                    if (parent instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) parent;
                        viewGroup.setClipChildren(clip);
                        viewGroup.setClipToPadding(clip);
                    }
                    if (parent instanceof DslKittContainer) {
                        break;
                    }
                    // If no DslKittContainer is found, the walk goes on until a parent that is not
                    // a View, such as the view root, makes the next parent null and ends the loop.
                    parent = parent instanceof View ? ((View) parent).getParent() : null;
                }
                break;
        }
    }

    /**
     * Shortcut constructor that fixes kind to 1, the ScreenFragment event case.
     */
    public DeferredAction(boolean flag, ScreenFragment screenFragment) {
        this.kind = 1;
        this.flag = flag;
        this.target = screenFragment;
    }
}
