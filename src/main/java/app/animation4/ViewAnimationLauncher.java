/*
 * Schedules one AnimationRunnable per view on the main thread so the views enter the PhysicsLayer
 * one after another. The int argument is a bit mask: one bit sets the spacing between posts, and
 * other bits discard individual optional arguments. Each runnable gets its view's list position as
 * its index.
 */
package app.animation4;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.sellafen.slytherin.biz_common.fragment.collection.CollectionBiAction;
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionDispatchFunction;
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionLambda2;
import com.sellafen.slytherin.biz_common.fragment.collection.DispatchingInvoker;
import com.sellafen.slytherin.biz_common.fragment.collection.PieceCollectionActions;
import com.sellafen.slytherin.biz_common.fragment.collection.PieceCollectionDialogAction;

import java.util.List;

public final class ViewAnimationLauncher {
    public static void startStaggeredAnimations(
            PhysicsLayer layout,
            List views,
            float maxLength,
            Float initialVx,
            Function1 angleFn,
            Function1 spinFn,
            DispatchingInvoker xFn,
            PieceCollectionActions yFn,
            CollectionBiAction constraintFn,
            CollectionLambda2 shapeFn,
            PieceCollectionDialogAction onAdded,
            CollectionDispatchFunction onFinished,
            Function0 condition,
            int staggerDelay
    ) {
        // bits of staggerDelay choose the default for each optional argument
        long delay = (staggerDelay & 8) != 0 ? 80L : 0L;
        // A set bit drops the matching argument. For example, 0x10 | 0x20 discards initialVx and
        // angleFn, so each item starts with vx = -height and angle 0.
        Float iVx = (staggerDelay & 0x10) != 0 ? null : initialVx;
        Function1 aFn = (staggerDelay & 0x20) != 0 ? null : angleFn;
        Function1 sFn = (staggerDelay & 0x40) != 0 ? null : spinFn;
        DispatchingInvoker mxFn = (staggerDelay & 0x100) != 0 ? null : xFn;
        PieceCollectionActions myFn = (staggerDelay & 0x200) != 0 ? null : yFn;
        CollectionBiAction cFn = (staggerDelay & 0x800) != 0 ? null : constraintFn;
        CollectionLambda2 shFn = (staggerDelay & 0x1000) != 0 ? null : shapeFn;
        PieceCollectionDialogAction oAdded = (staggerDelay & 0x2000) != 0 ? null : onAdded;
        CollectionDispatchFunction oFini = (staggerDelay & 0x4000) != 0 ? null : onFinished;
        Function0 cond = (staggerDelay & 0x8000) != 0 ? null : condition;

        // Nothing is posted for an empty list or a non-positive maxLength; in the latter case the
        // random x range in AnimationRunnable would have no room.
        if (views.isEmpty() || maxLength <= 0f) {
            return;
        }
        // Runnables run on the main looper, which AnimationRunnable needs because it measures
        // views and adds them to a layout.
        Handler handler = new Handler(Looper.getMainLooper());
        int index = 0;
        for (Object vObj : views) {
            int next = index + 1;
            // index can only go negative after int overflow; Kotlin's helper then throws
            // ArithmeticException, so the throw null is never reached.
            if (index < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            View v = (View) vObj;
            // startValueFn and massFn are passed as null, so positions come from the x/y functions
            // or the view's size, and mass is 0.
            AnimationRunnable runnable = new AnimationRunnable(cond, v, index, null, mxFn, myFn, null, shFn, layout, maxLength, iVx,
                    aFn, sFn, cFn, oAdded, oFini);
            // With the 8 bit set, views at index 0, 1 and 2 run at 0, 80 and 160 ms. Without it,
            // all are posted at once and run in list order.
            handler.postDelayed(runnable, index * delay);
            index = next;
        }
    }
}
