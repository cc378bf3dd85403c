/*
 * On every global layout of the detector's popup, takes the keyboard height as screen height minus
 * the bottom of the popup's visible frame. Forwards it to KeyboardDetector.updateHeight only when
 * it differs from the value stored for the current orientation. Portrait and landscape values are
 * stored separately on the detector, and a zero height clears both.
 */
package app.keyboard2;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

public final class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final KeyboardDetector detector;

    @Override
    public final void onGlobalLayout() {
        KeyboardDetector detector = this.detector;
        Activity activity = detector.activity;
        int orientation = activity.getResources().getConfiguration().orientation;
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        Rect rect = new Rect();
        detector.popup.getContentView().getWindowVisibleDisplayFrame(rect);
        // Gap between the screen bottom and the visible frame is the keyboard height.
        int height = point.y - rect.bottom;
        boolean changed = true;
        if (height == 0) {
            // Notifies hidden only if either slot was nonzero; e.g. portrait 700 then 0 gives one
            // call, and a further 0 gives none.
            if (detector.portraitHeight == 0 && detector.landscapeHeight == 0) {
                changed = false;
            }
            detector.portraitHeight = 0;
            detector.landscapeHeight = 0;
            if (changed) {
                detector.updateHeight(0);
            }
        } else if (orientation == 1) {
            // For example, with 700 stored, another 700 makes no call, while 650 calls
            // updateHeight(650).
            if (detector.portraitHeight == height) {
                changed = false;
            }
            detector.portraitHeight = height;
            if (changed) {
                detector.updateHeight(height);
            }
        } else {
            if (detector.landscapeHeight == height) {
                changed = false;
            }
            detector.landscapeHeight = height;
            if (changed) {
                detector.updateHeight(height);
            }
        }
    }

    public KeyboardHeightListener(KeyboardDetector keyboardDetector) {
        this.detector = keyboardDetector;
    }
}
