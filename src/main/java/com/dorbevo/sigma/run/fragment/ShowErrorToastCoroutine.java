/*
 * Shows a short toast with the message of each emitted Throwable. create clones the coroutine
 * around the value, and invoke casts the value and runs the body once with no suspension. Unlike
 * the other handlers here, it keeps no fragment reference.
 */
package com.dorbevo.sigma.run.fragment;

import com.hjq.toast.Toaster;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
   c = "com.dorbevo.sigma.run.fragment.SchoolGameAddressFragment$registerStatePropertyObserver$4",
   f = "SchoolGameAddressFragment.kt",
   l = {},
   m = "invokeSuspend"
)
public final class ShowErrorToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   // The emitted Throwable. Only getMessage is used.
   public Object error;

   public ShowErrorToastCoroutine(Continuation<? super ShowErrorToastCoroutine> continuation) {
      super(2, (Continuation)continuation);
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
      ShowErrorToastCoroutine coroutine = new ShowErrorToastCoroutine((Continuation)continuation);
      coroutine.error = value;
      return (Continuation<Unit>)(Continuation)coroutine;
   }

   @Override
   public final Object invoke(Object value, Object continuation) {
      // A non-Throwable value throws ClassCastException here. A null error fails later at
      // getMessage.
      return ((ShowErrorToastCoroutine)(Object)this.create((Throwable)value, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      ResultKt.throwOnFailure(result);
      String message = ((Throwable)this.error).getMessage();
      // A Throwable built without a message returns null here, and no toast is shown.
      if (message != null) {
         Toaster.showShort(message);
      }

      return Unit.INSTANCE;
   }
}
