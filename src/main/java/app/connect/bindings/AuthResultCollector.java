/*
 * Handles each emitted BaseResponse for the fragment: a successful response sends its message as a
 * link action, and a failed one sends it as an auth action. invoke calls create, which builds a
 * new collector holding the emitted value in response. It then runs invokeSuspend on that new
 * instance, so every emission is handled by its own object. invokeSuspend first rethrows a failure
 * passed in as its result.
 */
package app.connect.bindings;

import app.response.BaseResponse;

import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
   c = "com.dorbevo.sigma.connect.reactnative.CommonHealthConnectFragment$initListener$17",
   f = "CommonHealthConnectFragment.kt",
   l = {},
   m = "invokeSuspend"
)
public final class AuthResultCollector extends SuspendLambda implements Function2<Object, Object, Object> {
   // Set by create from the emitted value. invokeSuspend casts it to BaseResponse, so a value of
   // another type fails with ClassCastException and null fails with NullPointerException at
   // getSuccess.
   public Object response;
    public final CommonHealthConnectFragment fragment;

    public AuthResultCollector(CommonHealthConnectFragment fragment, Continuation<? super AuthResultCollector> completion) {
      super(2, (Continuation) completion);
       this.fragment = fragment;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      BaseResponse response = (BaseResponse)this.response;
      if (response.getSuccess()) {
         fragment.sendLinkAction(response.getMsg());
      } else {
         fragment.sendAuthAction(response.getMsg());
      }

      return Unit.INSTANCE;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      AuthResultCollector collector = new AuthResultCollector(fragment, (Continuation) completion);
      collector.response = value;
      return (Continuation<Unit>) (Continuation) collector;
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((AuthResultCollector) (Object) this.create(value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
