/*
 * View click listener whose type selects one of two static companion getters: type 0 reads a
 * dialog fragment's default int, and any other type reads a resolved TypedValue from the gesture
 * button view group.
 */
package app.listener;

import android.util.TypedValue;
import android.view.View;

import com.dorbevo.sigma.chat.dialog.ChatFullScreenDialogFragment;
import com.swmansion.gesturehandler.react.RNGestureHandlerButtonViewManager;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; only 0 and nonzero are told apart.
     */
    public final int type;

    public ButtonClickListener(int i) {
        this.type = i;
    }

    /**
     * Only reads a static field chosen by type; the click has no other effect.
     */
    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                int defaultInt = ChatFullScreenDialogFragment.Companion.getDEFAULT_INT();
                return;
            default:
                TypedValue typedValue = RNGestureHandlerButtonViewManager.ButtonViewGroup.Companion.getResolveOutValue();
                return;
        }
    }
}
