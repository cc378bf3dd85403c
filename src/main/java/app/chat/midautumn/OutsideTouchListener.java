/*
 * Dismisses a bubble popup when a touch lands outside a given view, comparing raw screen
 * coordinates with the view's on-screen bounds.
 */
package app.chat.midautumn;

import android.view.MotionEvent;
import android.view.View;

import com.dorbevo.sigma.chat.view.ChatMainBubblePopup;

public final class OutsideTouchListener implements View.OnTouchListener {

    public final View anchorView;
    public final ChatMainBubblePopup popup;

    public OutsideTouchListener(View view, ChatMainBubblePopup chatMainBubblePopup) {
        this.anchorView = view;
        this.popup = chatMainBubblePopup;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        View anchorView = this.anchorView;
        ChatMainBubblePopup popup = this.popup;
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Bounds are half-open: with the view at (100, 200) and 50 wide, raw x 150 is already
        // outside.
        boolean isInside = event.getRawX() >= location[0] && event.getRawX() < anchorView.getWidth() + location[0]
                && event.getRawY() >= location[1] && event.getRawY() < anchorView.getHeight() + location[1];
        if (isInside) {
            // Touches inside return false, so the view underneath still handles them.
            return false;
        }
        // Touches outside the view dismiss the popup on ACTION_DOWN and are consumed
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            popup.dismiss();
        }
        return true;
    }
}
