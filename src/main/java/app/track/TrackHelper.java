/*
 * Gathers unrelated helpers in one class. buildKey gives each TrackEvent2 a cached trace key, and
 * the dispatch methods set that key before notifying registered TrackListeners under
 * ListenerRegistry.lock. The touch methods pick or average pointer coordinates, and the duration
 * methods produce Kotlin Duration raw values. As listener or reporter it tags a changed view's
 * last TextView child, recycles released bitmaps and turns resolver errors into
 * IllegalStateException.
 */
package app.track;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.common.references.ResourceReleaser;

import kotlin.time.DurationUnit;
import app.image3.AnimatedFactoryProvider;
import app.listener.RouteClickListener;
import app.training.ChildViewIterator;
import app.tracking.ubt.TrackEvent2;

import kotlin.ranges.RangesKt;

import com.lorvodex.devkit.ActionChangedListener;

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ErrorReporter;

import kotlin.Unit;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;

import kotlin.collections.ArraysKt;
import kotlin.collections.EmptyIterator;
import kotlin.collections.EmptyList;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;

import java.util.Iterator;
import java.util.List;

public final class TrackHelper implements ResourceReleaser, ActionChangedListener, ErrorReporter {
    public static boolean enabled;
    public static AnimatedFactoryProvider provider;

    /**
     * getInstance creates this lazily on first call, so it is a separate object from INSTANCE.
     */
    public static TrackHelper instance;
    public static final TrackHelper INSTANCE = new TrackHelper();
    /**
     * MessageWriter writes this value as the 4-byte header of every record, so changing it changes
     * every record written afterwards.
     */
    public static int magic = 1663676756;

    /**
     * A non-null traceId is returned as is; otherwise sampleRate, title, extraJson (or "native"
     * when null) and "ubt" are joined with "#" and no limit, e.g. 1, "home", null give
     * "1#home#native#ubt". The key is stored in traceId, so later field changes don't alter it.
     */
    public static String buildKey(TrackEvent2 event) {
        String traceId = event.traceId;
        if (traceId != null) return traceId;
        String extJson = event.extraJson;
        String traceIds = ArraysKt.joinToString(
                new Object[]{event.sampleRate, event.title, extJson == null ? "native" : extJson, "ubt"},
                "#", "", "", -1, "...", null);
        event.traceId = traceIds;
        return traceIds;
    }

    public static TrackHelper getInstance() {
        if (instance == null) {
            instance = new TrackHelper();
        }
        return instance;
    }

    /**
     * In average mode, pointers at x 100, 200 and 300 with index 1 lifting give (100 + 300) / 2 =
     * 200. Otherwise the last pointer is read, or the one before it when the last is lifting.
     */
    public static float getTouchX(MotionEvent event, boolean average) {
        // On ACTION_POINTER_UP the lifting pointer is left out.
        int skippedIndex = -1;
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            skippedIndex = event.getActionIndex();
        }
        if (average) {
            int pointerCount = event.getPointerCount();
            float sum = 0.0f;
            int count = 0;
            for (int index = 0; index < pointerCount; index++) {
                if (index != skippedIndex) {
                    sum += event.getX(index);
                    count++;
                }
            }
            return sum / ((float) count);
        }
        int lastIndex = event.getPointerCount() - 1;
        if (lastIndex == skippedIndex) {
            lastIndex--;
        }
        return event.getX(lastIndex);
    }

    /**
     * Same pointer selection as getTouchX, reading Y.
     */
    public static float getTouchY(MotionEvent event, boolean average) {
        // On ACTION_POINTER_UP the lifting pointer is left out.
        int skippedIndex = -1;
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            skippedIndex = event.getActionIndex();
        }
        if (average) {
            int pointerCount = event.getPointerCount();
            float sum = 0.0f;
            int count = 0;
            for (int index = 0; index < pointerCount; index++) {
                if (index != skippedIndex) {
                    sum += event.getY(index);
                    count++;
                }
            }
            return sum / ((float) count);
        }
        int lastIndex = event.getPointerCount() - 1;
        if (lastIndex == skippedIndex) {
            lastIndex--;
        }
        return event.getY(lastIndex);
    }

    /**
     * buildKey runs first so listeners see a set traceId; the lock is held for the whole loop.
     */
    public static void dispatchExposure(TrackEvent2 event, long duration, boolean exposed) {
        buildKey(event);
        synchronized (ListenerRegistry.lock) {
            Iterator<TrackListener> it = ListenerRegistry.listeners.iterator();
            while (it.hasNext()) {
                it.next().onExposure();
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * Same key-then-notify order as dispatchExposure, calling onShow.
     */
    public static void dispatchShow(TrackEvent2 event) {
        buildKey(event);
        synchronized (ListenerRegistry.lock) {
            Iterator<TrackListener> it = ListenerRegistry.listeners.iterator();
            while (it.hasNext()) {
                it.next().onShow();
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * Unlike the other dispatchers, each listener receives the event through onClick.
     */
    public static void dispatchClick(TrackEvent2 event) {
        buildKey(event);
        synchronized (ListenerRegistry.lock) {
            Iterator<TrackListener> it = ListenerRegistry.listeners.iterator();
            while (it.hasNext()) {
                it.next().onClick(event);
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * The raw value is nanoseconds shifted left one bit, low bit 0. Units up to SECONDS go direct
     * because any int of them fits in nanoseconds: 5 seconds gives 10000000000. Coarser units take
     * the range check in toDurationFromLong.
     */
    public final static long toDurationFromInt(int value, DurationUnit durationUnit) {
        if (durationUnit.compareTo(DurationUnit.SECONDS) <= 0) {
            return (DurationUnit.NANOSECONDS.getTimeUnit$kotlin_stdlib().convert((long) value,
                    durationUnit.getTimeUnit$kotlin_stdlib()) << 1);
        }
        return toDurationFromLong(value, durationUnit);
    }

    public final static long toDurationFromLong(long value, DurationUnit durationUnit) {
        DurationUnit nanoseconds = DurationUnit.NANOSECONDS;
        // convert is the largest nanosecond magnitude expressed in the given unit: 53375 for DAYS,
        // so 10 days stays in nanoseconds, while 100000 days becomes 8640000000000 ms, stored as
        // 17280000000001.
        long convert = durationUnit.getTimeUnit$kotlin_stdlib().convert(4611686018426999999L,
                nanoseconds.getTimeUnit$kotlin_stdlib());
        if (-convert <= value && value <= convert) {
            return (nanoseconds.getTimeUnit$kotlin_stdlib().convert(value, durationUnit.getTimeUnit$kotlin_stdlib()) << 1);
        }
        // Out of nanosecond range: stored as clamped milliseconds with the low bit set.
        return ((RangesKt.coerceIn(
                DurationUnit.MILLISECONDS.getTimeUnit$kotlin_stdlib().convert(value,
                        durationUnit.getTimeUnit$kotlin_stdlib()), -4611686018427387903L,
                4611686018427387903L) << 1) + 1);
    }

    /**
     * A view that isn't a ViewGroup yields no children, so nothing changes; earlier TextView
     * children keep their listeners.
     */
    @Override
    public void onActionChanged(View view) {
        Iterator childViews;
        if (view instanceof ViewGroup) {
            childViews = new ChildViewIterator((ViewGroup) view);
        } else {
            EmptyList emptyList = EmptyList.INSTANCE;
            childViews = EmptyIterator.INSTANCE;
        }

        // The last TextView among the children gets the click listener.
        TextView track = null;
        while (childViews.hasNext()) {
            View childItem = (View) childViews.next();
            if (childItem instanceof TextView) {
                track = (TextView) childItem;
            }
        }

        if (track != null) {
            track.setOnClickListener(new RouteClickListener(4));
        }
    }

    /**
     * Values must be Bitmaps; anything else fails the cast with ClassCastException.
     */
    @Override
    public void release(Object value) {
        ((Bitmap) value).recycle();
    }

    /**
     * Throws instead of recording, so any incomplete hierarchy aborts the caller, with the class
     * name and unresolved list in the message.
     */
    @Override
    public void reportIncompleteHierarchy(ClassDescriptor classId, List list) {
        StringBuilder message = new StringBuilder();
        message.append("Incomplete hierarchy for class ");
        message.append(classId.getName());
        message.append(", unresolved classes ");
        message.append(list);
        throw new IllegalStateException(message.toString());
    }

    /**
     * Likewise throws, with the descriptor's string form in the message.
     */
    @Override
    public void reportCannotInferVisibility(CallableMemberDescriptor classInfo) {
        throw new IllegalStateException("Cannot infer visibility for " + classInfo);
    }
}
