/*
 * Counts primary clipboard changes by incrementing ClipboardTracker's shared atomic counter on
 * each notification.
 */
package app.sharekey;

import android.content.ClipboardManager;

public final class ClipboardChangeListener implements ClipboardManager.OnPrimaryClipChangedListener {

    @Override
    public final void onPrimaryClipChanged() {
        ClipboardTracker.counter.incrementAndGet();
    }
}
