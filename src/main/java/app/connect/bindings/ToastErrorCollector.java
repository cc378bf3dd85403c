/*
 * Reports each emitted Throwable in two ways: its message is logged as an error under the
 * fragment's tag and shown to the user as a long toast. invoke builds a new collector through
 * create with the value stored in error, then runs invokeSuspend on it.
 */
package app.connect.bindings;

import app.log.AppLog;

import com.hjq.toast.Toaster;
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
   c = "com.dorbevo.sigma.connect.reactnative.CommonHealthConnectFragment$initListener$13",
   f = "CommonHealthConnectFragment.kt",
   l = {},
   m = "invokeSuspend"
)
public final class ToastErrorCollector extends SuspendLambda implements Function2<Object, Object, Object> {
   // Cast to Throwable in invokeSuspend, so a null emission fails at the first getMessage call,
   // before anything is logged or shown.
   public Object error;
    public final CommonHealthConnectFragment fragment;

    public ToastErrorCollector(CommonHealthConnectFragment fragment, Continuation<? super ToastErrorCollector> completion) {
      super(2, (Continuation) completion);
       this.fragment = fragment;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      Throwable error = (Throwable)this.error;
      // The fragment supplies only the log tag here. A Throwable with no message passes null to
      // both the log call and the toast.
      AppLog.logError(fragment.tag, error.getMessage());
      Toaster.showLong(error.getMessage());
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      ToastErrorCollector collector = new ToastErrorCollector(fragment, (Continuation) completion);
      collector.error = value;
      return (Continuation<Unit>) (Continuation) collector;
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((ToastErrorCollector) (Object) this.create(value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
