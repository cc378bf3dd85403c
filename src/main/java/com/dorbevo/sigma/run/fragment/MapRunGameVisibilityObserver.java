/*
 * Coroutine block run for each integer state that a property emits. It maps the state to a pair of
 * Android visibilities and applies them to the positive and negative state layouts of
 * MapRunGameFragment, but only while the fragment is attached.
 */
package com.dorbevo.sigma.run.fragment;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.MapRunGameFragment$registerStatePropertyObserver$14", f = "MapRunGameFragment.kt", l = {}, m = "invokeSuspend")
public final class MapRunGameVisibilityObserver extends SuspendLambda implements Function2<Integer, Continuation<? super Unit>, Object> {
    // The state value, unboxed in create from the boxed argument.
    public int I$0;
    public final MapRunGameFragment this$0;

    public MapRunGameVisibilityObserver(MapRunGameFragment mapRunGameFragment, Continuation<? super MapRunGameVisibilityObserver> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = mapRunGameFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        MapRunGameVisibilityObserver mapRunGameVisibilityObserver = new MapRunGameVisibilityObserver(this.this$0, (Continuation) continuation);
        // A non-numeric argument fails this cast; a null Integer fails earlier, when invoke
        // unboxes it.
        mapRunGameVisibilityObserver.I$0 = ((Number) obj).intValue();
        return (Continuation<Unit>) (Continuation) mapRunGameVisibilityObserver;
    }

    @Override
    public Object invoke(Integer num, Continuation<? super Unit> continuation) {
        return invoke(num.intValue(), continuation);
    }

    public final Object invoke(int i, Continuation<? super Unit> continuation) {
        // Reboxes the int for create, which unboxes it again into I$0, then runs the body
        // immediately.
        return ((MapRunGameVisibilityObserver) (Object) create(Integer.valueOf(i), continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Pair pair;
        ResultKt.throwOnFailure(obj);
        int i = this.I$0;
        if (!this.this$0.isAdded()) {
            return Unit.INSTANCE;
        }
        // Visibilities of the two state layouts: -1, 0 and 1 are handled, other states are ignored.
        if (i == -1) {
            // The first value in each pair is for the positive layout and the second for the
            // negative one. -1 gives (8, 0), that is View.GONE and View.VISIBLE, so only the
            // negative layout shows.
            pair = new Pair(Boxing.boxInt(8), Boxing.boxInt(0));
        } else if (i == 0) {
            // A state of 0 hides both layouts.
            pair = new Pair(Boxing.boxInt(8), Boxing.boxInt(8));
        } else if (i != 1) {
            // Any other value, such as 2, returns early and leaves both layouts as they were.
            return Unit.INSTANCE;
        } else {
            // A state of 1 shows only the positive layout.
            pair = new Pair(Boxing.boxInt(0), Boxing.boxInt(8));
        }
        this.this$0.getViewBinding().positiveStateLayout.setVisibility(((Number) pair.getFirst()).intValue());
        this.this$0.getViewBinding().negativeStateLayout.setVisibility(((Number) pair.getSecond()).intValue());
        return Unit.INSTANCE;
    }
}
