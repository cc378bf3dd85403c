/*
 * Measures soft-keyboard height with a zero-width, full-height transparent popup that resizes with
 * the keyboard. KeyboardHeightListener measures the popup on each global layout and calls
 * updateHeight, which notifies the KeyboardListener. Call show once the activity's content view
 * has a window token, and call dismiss to detach the listener and close the popup.
 */
package app.keyboard2;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ixrara.slytherin.core.R;

/**
 * Keyboard height detector using an invisible full-height PopupWindow that measures the gap
 * left by the soft keyboard.
 */
public final class KeyboardDetector {

    public interface KeyboardListener {
        void onKeyboardShown(int height);
        void onKeyboardHidden();
    }

    /**
     * Subtracted from positive heights. It takes the last non-positive value passed to
     * updateHeight; e.g. base -20 and height 800 report 820.
     */
    public int baseHeight;

    public final Activity activity;
    public final PopupWindow popup;
    public final KeyboardListener listener;
    /**
     * Last height measured per orientation. The listener compares against these so that repeated
     * layouts with the same height don't notify again.
     */
    public int portraitHeight;
    public final KeyboardHeightListener layoutListener;
    public int landscapeHeight;

    public KeyboardDetector(Activity activity, KeyboardListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The same instance is added in show and removed in dismiss, so it must be kept for
        // removal to match.
        this.layoutListener = new KeyboardHeightListener(this);
        PopupWindow popup = new PopupWindow(activity);
        popup.setContentView(activity.getLayoutInflater()
                .inflate(R.layout.ru_keyboard_detect_popupwindow, null, false));
        // ADJUST_RESIZE makes the popup's visible frame shrink above the keyboard, which exposes
        // the gap that gets measured. INPUT_METHOD_NEEDED lets the popup work alongside the input
        // method.
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Zero width keeps the popup from covering content, while full height lets its frame span
        // the screen vertically.
        popup.setWidth(0);
        popup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.popup = popup;
    }

    // A height of zero or less means the keyboard is hidden.
    public final void updateHeight(int height) {
        if (height <= 0) {
            this.baseHeight = height;
            this.listener.onKeyboardHidden();
        } else {
            // For example, base 0 and height 700 report a shown keyboard of 700.
            this.listener.onKeyboardShown(height - this.baseHeight);
        }
    }

    public final void show() {
        View anchor = this.activity.findViewById(android.R.id.content);
        // Without a window token the popup can't be attached. A popup that is already showing
        // already has the listener.
        if (this.popup.isShowing() || anchor.getWindowToken() == null) {
            return;
        }
        this.popup.getContentView().getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        this.popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Gravity 0 at (0,0) places the popup at the window's top-left.
        this.popup.showAtLocation(anchor, 0, 0, 0);
    }

    public final void dismiss() {
        ViewTreeObserver observer = this.popup.getContentView().getViewTreeObserver();
        observer.removeOnGlobalLayoutListener(this.layoutListener);
        this.popup.dismiss();
    }
}
