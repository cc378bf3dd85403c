/*
 * Holds the global layout listener and delayed runnable set up for a popup, so that dismiss can
 * detach both.
 */
package app.chat.midautumn;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.dorbevo.sigma.chat.view.ChatMainBubblePopup;

public final class PopupListenerHolder {
    public final ViewGroup group;
    public final ChatMainBubblePopup popup;
    public Runnable pendingRunnable;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public PopupListenerHolder(ViewGroup group, ChatMainBubblePopup popup) {
        this.group = group;
        this.popup = popup;
    }

    public final void dismiss() {
        ViewTreeObserver.OnGlobalLayoutListener listener = layoutListener;
        if (listener != null) {
            // Removing a listener from a dead ViewTreeObserver throws IllegalStateException, so
            // the call is skipped once the observer is gone.
            if (group.getViewTreeObserver().isAlive()) {
                group.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            }
        }
        layoutListener = null;
        Runnable runnable = pendingRunnable;
        if (runnable != null) {
            popup.handler.removeCallbacks(runnable);
        }
        // Both references are cleared, so calling dismiss again does nothing.
        pendingRunnable = null;
    }
}
