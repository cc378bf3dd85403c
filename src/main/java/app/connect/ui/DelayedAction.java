/*
 * Runnable that defers one of two UI actions, chosen by kind: refreshing a GaochiConnectedView
 * capsule with the stored flag, or selecting the Chat tab on a BottomTabLayout.
 */
package app.connect.ui;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorbevo.sigma.connect.view.GaochiConnectedView;
import com.dorbevo.sigma.home.BottomTabLayout;

import app.tab.Tab;

public final class DelayedAction implements Runnable {

    public final int kind;   // 0 = updateCapsule, 1 = selectTab
    /**
     * Both targets are stored as ConstraintLayout and cast back in run according to kind.
     */
    public final ConstraintLayout target;
    public final boolean flag;

    //  updateCapsule
    public DelayedAction(GaochiConnectedView view, boolean open) {
        this.kind   = 0;
        this.target = view;
        this.flag   = open;
    }

    //  selectTab
    public DelayedAction(boolean animate, BottomTabLayout tabLayout) {
        this.kind   = 1;
        this.target = tabLayout;
        this.flag   = animate;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                GaochiConnectedView.updateCapsule((GaochiConnectedView) this.target, this.flag);
                return;
            }
            // Any kind other than 0 takes the tab path, and a false flag makes it do nothing.
            default: {
                if (this.flag) {
                    ((BottomTabLayout) this.target).selectTab(Tab.Chat);
                }
            }
        }
    }
}
