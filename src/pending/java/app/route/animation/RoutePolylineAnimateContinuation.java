/*
 * Suspension state for the route polyline animator's animate step, which has one suspension point.
 * Two ints, a long, two objects and a Function1 are kept across it. On resume, invokeSuspend
 * stores the result in L$0, sets the sign bit of label and re-enters the owning instance's d with
 * nulls and itself.
 */
package app.route.animation;

import com.bumptech.glide.load.engine.p;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.jvm.functions.Function1;

@DebugMetadata(c = "com.dorbevo.sigma.route.util.RoutePolylineAnimator", f = "RoutePolylineAnimator.kt", l = {111}, m = "animate")
public final class RoutePolylineAnimateContinuation extends ContinuationImpl {
    public int I$0;
    public int I$1;
    public long J$0;
    public Object L$0;
    public Object L$1;
    public Function1 L$2;
    public int label;
    public final p this$0;

    public RoutePolylineAnimateContinuation(p polylineAnimator, Continuation<? super RoutePolylineAnimateContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = polylineAnimator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.L$0 = obj;
        // The sign bit marks a resume, so d reuses this object instead of allocating a new
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.d(null, null, null, this);
    }
}
