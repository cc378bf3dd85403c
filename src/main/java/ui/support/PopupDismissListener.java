/*
 * Resets an AlbumPopLayout when its popup window is dismissed.
 */
package ui.support;

import android.widget.PopupWindow;

import com.dorbevo.sigma.album.select.widget.AlbumPopLayout;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final AlbumPopLayout popLayout;

    public PopupDismissListener(AlbumPopLayout popLayout) {
        this.popLayout = popLayout;
    }

    @Override
    public final void onDismiss() {
        AlbumPopLayout popLayout = this.popLayout;
        AlbumPopLayout.AlbumPopLayoutListener listener = popLayout.listener;
        if (listener != null) {
            // The listener is told that the state is now false, with null as the first argument.
            listener.onStateChanged( null , false);
        }
        // The indicator is reset even when no listener is set.
        popLayout.setIndicatorRotated(false);
    }
}
