/*
 * Reports to a listener whether a finger is on the banner, then hands every touch event to the
 * banner unchanged. A first press reports true. A lift, cancel or outside touch reports false.
 * Other actions report nothing. The listener runs before the superclass dispatch, so it sees the
 * new state before the banner or its children handle the event.
 */
package com.ixrara.slytherin.core.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TouchAwareBanner<T, BA extends BannerAdapter<T, ? extends RecyclerView.ViewHolder>> extends Banner<T, BA> {
    /**
     * Read fresh on each event, so it can be swapped at any time. Null means nothing is reported.
     */
    public Function1<? super Boolean, Unit> touchStateListener;

    public TouchAwareBanner(Context context) {
        this(context, null);
    }

    public TouchAwareBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchAwareBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setOnTouchStateChangeListener(Function1<? super Boolean, Unit> listener) {
        this.touchStateListener = listener;
    }

    /**
     * Returns whatever super returns, so reporting never consumes or blocks an event.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // The masked action has the pointer index bits removed. A second finger lifting is
        // ACTION_POINTER_UP, which goes to default, so false is reported only when the last finger
        // lifts.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                Function1<? super Boolean, Unit> l = this.touchStateListener;
                if (l != null) {
                    l.invoke(true);
                }
                break;
            }
            // CANCEL arrives when a parent takes over the gesture. Handling it keeps the listener
            // from being left in the touched state.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE: {
                Function1<? super Boolean, Unit> l = this.touchStateListener;
                if (l != null) {
                    l.invoke(false);
                }
                break;
            }
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
