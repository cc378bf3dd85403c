/*
 * Reports a view's new height, bottom minus top, after each layout change. Kind 0 stores it on a
 * StateMessageItem through setVersion. Any other kind logs the bounds and dispatches an
 * IntStateUpdateMapper with the height into the fragment's view model store.
 */
package app.actions;

import android.view.View;

import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;

import account.bind.IntStateUpdateMapper;
import chat.StateMessageItem;
import app.log.AppLog;
import mvi.AgeSettingStore;
import app.ui.state.ListItem;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only the new bounds are used; the old ones are ignored, so the height is reported again
        // even when it has not changed.
        switch (kind) {
            case 0: {
                ListItem state = (StateMessageItem) target;
                // For example, top 10 and bottom 130 store 120.
                state.setVersion(bottom - top);
                return;
            }
            default: {
                CommonHealthConnectFragment fragment = (CommonHealthConnectFragment) target;
                AppLog.logWarn(fragment.tag, "top:" + top + ",bottom:" + bottom);
                AgeSettingStore store = fragment.getViewModel();
                // The same height, bottom minus top, as in kind 0 is dispatched, e.g. 0 to 480
                // gives 480.
                store.dispatch(new IntStateUpdateMapper(bottom - top, 1));
                return;
            }
        }
    }

    public LayoutChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
