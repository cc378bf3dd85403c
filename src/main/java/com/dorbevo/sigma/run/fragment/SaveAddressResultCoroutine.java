/*
 * Turns a save-address BaseResponse into user feedback and, on success, closes the screen; a flow
 * collector delivers the response through invoke. Every step after the cast runs inside one try.
 * Any Throwable, including one from a null response, therefore ends in the failure toast and an
 * error log instead of reaching the collector.
 */
package com.dorbevo.sigma.run.fragment;

import android.app.Activity;

import com.hjq.toast.Toaster;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.log.AppLog;
import app.response.BaseResponse;

/**
 * Handles the save-address response. On code 0 it toasts and closes the host activity; other codes
 * pass the server message to the toast.
 */
@DebugMetadata(
   c = "com.dorbevo.sigma.run.fragment.SchoolGameAddressFragment$registerStatePropertyObserver$5",
   f = "SchoolGameAddressFragment.kt",
   l = {},
   m = "invokeSuspend"
)
public final class SaveAddressResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   // Holds the emitted response for this coroutine copy. create sets it.
   public Object result;
   public final SchoolGameAddressFragment this$0;

   public SaveAddressResultCoroutine(SchoolGameAddressFragment fragment, Continuation<? super SaveAddressResultCoroutine> continuation) {
      super(2, (Continuation)continuation);
      this.this$0 = fragment;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
      SaveAddressResultCoroutine coroutine = new SaveAddressResultCoroutine(this.this$0, (Continuation)continuation);
      coroutine.result = value;
      return (Continuation<Unit>)(Continuation)coroutine;
   }

   @Override
   public final Object invoke(Object value, Object continuation) {
      // The value is cast to BaseResponse here, outside the try, so a value of another type throws
      // ClassCastException to the caller.
      return ((SaveAddressResultCoroutine) (Continuation) this.create((BaseResponse)value, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      ResultKt.throwOnFailure(value);
      BaseResponse response = (BaseResponse)this.result;

      try {
         // Logged at error level for every response, whether or not it succeeded.
         AppLog.logError("SchoolGameAddress", "onSuccess: " + response);
         // Code 0 is the only success code. Code 1, for example, shows response.getMsg() and
         // leaves the activity open.
         if(response.getCode() == 0) {
            Toaster.showShort("\u5730\u5740\u5df2\u4fdd\u5b58\u6210\u529f");
            Activity activity = this.this$0.getActivity();
            // getActivity returns null once the fragment is detached. The success toast still
            // shows, but nothing is closed.
            if(activity != null) {
               activity.finish();
            }
         } else {
            com.hjq.toast.Toaster.show(response.getMsg());
         }
      } catch (Throwable error) {
         // A null response fails at getCode with NullPointerException and ends up here.
         Toaster.showShort("\u5730\u5740\u4fdd\u5b58\u5931\u8d25");
         AppLog.logError("SchoolGameAddress", "Save address failed", error);
      }

      return Unit.INSTANCE;
   }
}
