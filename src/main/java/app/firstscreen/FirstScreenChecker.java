/*
 * Decides whether a React root view has drawn its first screen, polling on the handler held in
 * FirstScreenState. Each run walks the view tree breadth-first for non-empty text views that are
 * visible inside the band between the state's top and bottom offsets. At two such views it reports
 * the elapsed time through the state's callback and marks the state rendered. Otherwise it reposts
 * itself every 50 ms until rendered is set or ten seconds have passed since start.
 */
package app.firstscreen;

import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.react.views.text.ReactTextView;
import com.lorvodex.xhsreactnative.view.XhsEvviNia;

import java.util.LinkedList;

public final class FirstScreenChecker implements Runnable {
    public final long start;
    public final FirstScreenState state;
    public final ReactRootView view;

    public FirstScreenChecker(long start, FirstScreenState state, XhsEvviNia view) {
        this.start = start;
        this.state = state;
        this.view = view;
    }

    @Override
    public final void run() {
        long now = System.currentTimeMillis();
        long range = now - this.start;
        // After 10000 ms without success the check gives up: rendered is set and pending posts are
        // cleared, but the callback is never called.
        if (range < 10000L) {
            // Breadth-first walk; the screen counts as drawn once two visible, non-empty text views are found
            LinkedList<ViewGroup> queue = new LinkedList<>();
            queue.add(this.view);
            int visibleTextCount = 0;
            boolean drawn = false;
            search:
            while (!queue.isEmpty()) {
                ViewGroup group = queue.removeFirst();
                int childCount = group.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = group.getChildAt(i);
                    if (child instanceof ViewGroup) {
                        queue.addLast((ViewGroup) group.getChildAt(i));
                    } else if (child instanceof ReactTextView
                            && !TextUtils.isEmpty(((ReactTextView) child).getText().toString())) {
                        boolean visible = false;
                        if (child.getVisibility() == View.VISIBLE) {
                            Rect rect = new Rect();
                            if (child.getGlobalVisibleRect(rect)) {
                                int width = rect.width();
                                // A text view counts only if its on-screen rect has area and
                                // overlaps the band from topOffset to screenHeight minus
                                // bottomOffset; with screenHeight 2400 and bottomOffset 150, its
                                // top must be above 2250.
                                visible = rect.height() * width > 0 && rect.bottom > this.state.topOffset
                                        && rect.top < this.state.screenHeight - this.state.bottomOffset;
                            }
                        }
                        // The counter grows only for visible views, since && skips the increment
                        // otherwise.
                        if (visible && ++visibleTextCount >= 2) {
                            drawn = true;
                            break search;
                        }
                    }
                }
            }
            if (drawn) {
                TimingCallback callback = this.state.callback;
                if (callback != null) {
                    callback.onTiming(range, now);
                }
                this.state.rendered = true;
                this.state.handler.removeCallbacksAndMessages(null);
                return;
            } else if (!this.state.rendered) {
                Handler handler = this.state.handler;
                FirstScreenChecker checker = this.state.checker;
                // Removing pending copies first keeps at most one check queued on the handler.
                handler.removeCallbacks(checker);
                handler.postDelayed(checker, 50L);
                return;
            } else {
                return;
            }
        } else {
            this.state.rendered = true;
            this.state.handler.removeCallbacksAndMessages(null);
            return;
        }
    }
}
