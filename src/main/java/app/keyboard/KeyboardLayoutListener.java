/*
 * Compares the window's visible height at each global layout pass with the height stored in the
 * watcher's keyboardHeight field. It tells the watcher's listener when the keyboard rises or
 * hides.
 */
package app.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SoftKeyboardWatcher owner;

    public KeyboardLayoutListener(final SoftKeyboardWatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        final Rect rect = new Rect();
        final View rootView = this.owner.rootView;
        if (rootView != null) {
            rootView.getWindowVisibleDisplayFrame(rect);
        }
        final int value = rect.height();
        // Example: a stored 2000 and a current 1200 give 800, so onHeightChanged(800) fires and
        // 1200 is stored. A later 2000 then differs by 800 the other way, and onKeyboardHidden
        // fires.
        if (value != 0 && this.owner.keyboardHeight != value) {
            final int keyboardHeight = this.owner.keyboardHeight - value;
            // The visible frame shrank by more than 200px: the keyboard came up
            if (keyboardHeight > 200) {
                final SoftKeyboardWatcher host = this.owner;
                final SoftKeyboardWatcher.Listener listener = host.listener;
                if (listener != null) {
                    listener.onHeightChanged(keyboardHeight);
                }
                this.owner.keyboardHeight = value;
            }
            // The visible frame grew by more than 200px: the keyboard went away
            else if (value - this.owner.keyboardHeight > 200) {
                final SoftKeyboardWatcher.Listener listener2 = this.owner.listener;
                if (listener2 != null) {
                    listener2.onKeyboardHidden();
                }
                this.owner.keyboardHeight = value;
            }
            // A change of 200px or less fires nothing and leaves the stored height as it was.
            return;
        }
        // Without a root view the rect stays empty, so 0 is stored here.
        this.owner.keyboardHeight = value;
    }
}
