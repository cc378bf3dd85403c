/*
 * Touch listener whose kind picks one of three behaviours for the target. Kind 0 turns a downward
 * drag on a memory-stamp panel into a close: it records where the press started, marks a drag once
 * the finger moves far enough down, and on release or cancel closes the panel if the drag went
 * past the fragment's threshold. Kind 1 hides the keyboard on press without consuming the event.
 * Any other kind forwards the event to a GestureDetector.
 */
package com.dorbevo.sigma.run.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dorbevo.sigma.splash.SplashDialogHelper;

import action.ChipPalette;
import app.log.AppLog;

public final class TouchDispatchListener implements View.OnTouchListener {

    /**
     * A MemoryStampSlideFragment for kind 0, a RunningNotePublishFragment for kind 1, and a
     * GestureDetector for any other kind.
     */
    public final Object target;
    public final int kind;

    public TouchDispatchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.kind) {
            case 0:
                MemoryStampSlideFragment fragment = (MemoryStampSlideFragment) this.target;
                MemoryStampSlideFragment.Companion companion = MemoryStampSlideFragment.Companion;
                // The action codes are MotionEvent's: 0 is down, 1 is up, 2 is move and 3 is
                // cancel.
                int action = event.getAction();
                if (action != 0) {
                    if (action != 1) {
                        if (action == 2) {
                            // A downward move of more than 20px counts as a slide
                            if (event.getRawY() - fragment.downRawY > 20.0f) {
                                fragment.isDragging = true;
                                // currentRawY changes only on moves past the threshold; for
                                // example, a press at 100 followed by a move to 150 sets it to
                                // 150.
                                fragment.currentRawY = event.getRawY();
                            }
                            // Moves are consumed whether or not they count as a drag.
                            return true;
                        } else if (action != 3) {
                            // Actions other than down, up, move and cancel are consumed without
                            // any state change.
                            return true;
                        }
                    }
                    // Both up and cancel reach this point; a tap with no drag skips the close
                    // check.
                    if (fragment.isDragging) {
                        // Close once the slide passes the threshold
                        if (fragment.currentRawY - fragment.downRawY > fragment.closeThreshold) {
                            try {
                                View view2 = fragment.getView();
                                if (view2 != null) {
                                    // With a view, the exit animation is played with a ChipPalette
                                    // action; without a view, the fragment is closed directly.
                                    fragment.playExitAnimation(view2, (kotlin.jvm.functions.Function0) new ChipPalette(fragment, 17));
                                } else {
                                    fragment.closeFragmentAfterAnimation();
                                }
                            } catch (Exception e) {
                                AppLog.logError("MemoryStampSlideFragment", "closeMemoryStampFragment - 关闭记忆戳浮层时发生异常", e);
                                // If starting the animation throws, the error is logged and the
                                // fragment is still closed, so the panel does not stay open.
                                fragment.closeFragmentAfterAnimation();
                            }
                        }
                    }
                    // Cleared after every up or cancel so the next gesture starts without a drag.
                    fragment.isDragging = false;
                } else {
                    // A press sets both the start and current positions and clears the drag flag.
                    fragment.downRawY = event.getRawY();
                    fragment.currentRawY = fragment.downRawY;
                    fragment.isDragging = false;
                }
                // Kind 0 consumes every event, including the down, so it keeps receiving the rest
                // of the gesture.
                return true;
            case 1:
                RunningNotePublishFragment publishFragment = (RunningNotePublishFragment) this.target;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    publishFragment.hideKeyboard();
                }
                // Returning false lets the view go on handling the touch as usual.
                return false;
            default:
                GestureDetector gestureDetector = (GestureDetector) this.target;
                SplashDialogHelper splashDialogHelper = SplashDialogHelper.INSTANCE;
                // The detector's return value decides whether the event is consumed.
                return gestureDetector.onTouchEvent(event);
        }
    }
}
