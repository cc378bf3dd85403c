/*
 * Forwards the message of each emitted Throwable to the fragment as an auth action. invoke passes
 * the value through create into a new collector's error field and runs invokeSuspend on that
 * instance. invokeSuspend rethrows a failure passed in as its result before it reads the value.
 */
package app.connect.bindings;

import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
   c = "com.dorbevo.sigma.connect.reactnative.CommonHealthConnectFragment$initListener$16",
   f = "CommonHealthConnectFragment.kt",
   l = {},
   m = "invokeSuspend"
)
public final class ErrorMessageCollector extends SuspendLambda implements Function2<Object, Object, Object> {
   // Kept as Object until invokeSuspend casts it to Throwable. Null therefore fails at getMessage,
   // and any other type fails the cast.
   public Object error;
    public final CommonHealthConnectFragment fragment;

    public ErrorMessageCollector(CommonHealthConnectFragment fragment, Continuation<? super ErrorMessageCollector> completion) {
      super(2, (Continuation) completion);
       this.fragment = fragment;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      Throwable error = (Throwable)this.error;
      // A Throwable with no message passes null to sendAuthAction.
      fragment.sendAuthAction(error.getMessage());
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      ErrorMessageCollector collector = new ErrorMessageCollector(fragment, (Continuation) completion);
      collector.error = value;
      return (Continuation<Unit>) (Continuation) collector;
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((ErrorMessageCollector) (Object) this.create(value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
