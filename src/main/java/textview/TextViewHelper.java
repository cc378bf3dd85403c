package textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ruffian.library.widget.helper.RBaseHelper;

/**
 * Helper of TextViewPlus: the text view's background with its stroke, kept by the background
 * helper it extends. The view hands it its draws, touches and enabled and selected changes.
 */
public class TextViewHelper extends RBaseHelper {

    private final View view;

    /** Stroke color of the normal state; update() applies it. */
    public int strokeColor;

    /** Set when a change waits for the view's first draw. */
    private boolean pendingUpdate;
    private boolean drawn;
    private boolean pressed;

    public TextViewHelper(Context context, View view, AttributeSet attrs) {
        super(view);
        this.view = view;
        this.strokeColor = borderColorNormal;
    }

    /**
     * Applies strokeColor and the background colors to the background; before the first draw it
     * waits for afterDraw.
     */
    public void update() {
        borderColorNormal = strokeColor;
        if (drawn) {
            updateBackgroundColors();
            updateBorder();
        } else {
            pendingUpdate = true;
        }
    }

    /** Called after the view has drawn: applies a change that was waiting for it. */
    public void afterDraw() {
        drawn = true;
        if (pendingUpdate) {
            pendingUpdate = false;
            updateBackgroundColors();
            updateBorder();
        }
    }

    /** Follows the press, so the background redraws in its pressed or normal state. */
    public void handleTouchEvent(MotionEvent event) {
        boolean nowPressed;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                nowPressed = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                nowPressed = false;
                break;
            default:
                return;
        }
        if (nowPressed != pressed) {
            pressed = nowPressed;
            view.invalidate();
        }
    }

    /** Called after the view's enabled state changed: redraws the background in that state. */
    public void updateEnabled(boolean enabled) {
        view.invalidate();
    }

    /** Called before the view's selected state changes: redraws only when it does change. */
    public void updateSelected(boolean selected) {
        if (view.isSelected() != selected) {
            view.invalidate();
        }
    }
}
