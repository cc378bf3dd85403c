/*
 * Takes each emitted BaseResponse and hands it, together with the fragment, to a BranchFunction.
 * That function is run against the fragment's view-model state through withState. invoke calls
 * create, which stores the value in response on a new collector, then runs invokeSuspend on that
 * instance. The block returns Unit straight after withState and leaves all handling of the
 * response to BranchFunction.
 */
package app.connect.bindings;

import app.lambdas.BranchFunction;

import app.response.BaseResponse;

import com.airbnb.mvrx.ViewModelStateContainerKt;

import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
   c = "com.dorbevo.sigma.connect.reactnative.CommonHealthConnectFragment$initListener$14",
   f = "CommonHealthConnectFragment.kt",
   l = {},
   m = "invokeSuspend"
)
public final class HealthAuthorizationCollector extends SuspendLambda implements Function2<Object, Object, Object> {
   // Set by create from the emitted value, once for each new collector.
   public Object response;
    public final CommonHealthConnectFragment fragment;

    public HealthAuthorizationCollector(CommonHealthConnectFragment fragment, Continuation<? super HealthAuthorizationCollector> completion) {
      super(2, (Continuation) completion);
       this.fragment = fragment;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      // The cast is the only check made here: a value that is not a BaseResponse fails with
      // ClassCastException, while null passes through.
      BaseResponse response = (BaseResponse)this.response;
      CommonHealthConnectFragment fragment = this.fragment;
      // The response is passed on unchecked. Null or failed responses are left to BranchFunction.
      ViewModelStateContainerKt.withState(fragment.getViewModel(), new BranchFunction(4, response, fragment));
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      HealthAuthorizationCollector collector = new HealthAuthorizationCollector(fragment, (Continuation) completion);
      collector.response = value;
      return (Continuation<Unit>) (Continuation) collector;
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      // Each call builds a new collector through create, so separate emissions never share one
      // response field.
      return ((HealthAuthorizationCollector) (Object) this.create(value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
