/*
 * Accepts an emitted value, ignores it and finishes with Unit. A failure passed in as its result
 * is rethrown.
 */
package app.connect.bindings;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
   c = "com.dorbevo.sigma.connect.reactnative.CommonHealthConnectFragment$initListener$10",
   f = "CommonHealthConnectFragment.kt",
   l = {},
   m = "invokeSuspend"
)
public final class NoOpErrorHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public NoOpErrorHandler(Continuation<? super NoOpErrorHandler> completion) {
      super(2, (Continuation) completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // This is the only work the block does: a failure result is rethrown instead of returning
      // Unit.
      ResultKt.throwOnFailure(result);
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      // The class has no field for the value, so create drops it and only carries the completion
      // forward.
      return (Continuation<Unit>) (Continuation) new NoOpErrorHandler((Continuation) completion);
   }

   @Override
   public final Object invoke(Object error, Object completion) {
      // Skips create and runs a new instance directly; the error argument is never read.
      return new NoOpErrorHandler((Continuation) completion).invokeSuspend(Unit.INSTANCE);
   }
}
