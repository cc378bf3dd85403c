/*
 * Trigger for slide gestures. The constructor builds a GestureDetector whose SlideGestureListener
 * dispatches fling directions back into this trigger, marks the view long-clickable, and sets its
 * touch listener to a PreviewTouchListener created from this trigger.
 */
package canvas.trigger;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.View;

import com.sellafen.slytherin.biz_common.fragment.collection.PreviewTouchListener;
import com.lorvodex.android.sellavel.data.Action;

import java.util.List;

import canvas.style.EventType;

@SuppressLint("ClickableViewAccessibility")
public final class SlideTrigger extends EventTrigger {

    /**
     * Created with a Handler on the main looper; SlideGestureListener receives its fling
     * callbacks.
     */
    public final GestureDetector gestureDetector;

    public SlideTrigger(final View view, List<Action> actions) {
        super(view, actions);

        gestureDetector = new GestureDetector(view.getContext(), new SlideGestureListener(actions, this), new Handler(Looper.getMainLooper()));
        PreviewTouchListener touchListener = new PreviewTouchListener(this, 3);
        view.setLongClickable(true);
        view.setOnTouchListener(touchListener);
    }

    @Override
    public EventType getEventType() {
        return EventType.SLIDE;
    }
}
