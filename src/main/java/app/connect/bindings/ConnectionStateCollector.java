/*
 * Copies each emitted boolean into the fragment's isLoading flag and then refreshes the fragment's
 * loading dialog. invoke calls create, which unboxes the emitted value into a new collector's
 * enabled field, and then runs invokeSuspend on that instance. A failed result is rethrown before
 * any fragment state changes.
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
   c = "com.dorbevo.sigma.connect.reactnative.CommonHealthConnectFragment$initListener$19",
   f = "CommonHealthConnectFragment.kt",
   l = {},
   m = "invokeSuspend"
)
public final class ConnectionStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
   // Unboxed from the emitted value in create, so a null emission fails there with
   // NullPointerException before the fragment is touched.
   public boolean enabled;
    public final CommonHealthConnectFragment fragment;

    public ConnectionStateCollector(CommonHealthConnectFragment fragment, Continuation<? super ConnectionStateCollector> completion) {
      super(2, (Continuation) completion);
       this.fragment = fragment;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      boolean enabled = this.enabled;
       CommonHealthConnectFragment fragment = this.fragment;
      // The flag is written before updateLoadingDialog is called, so anything that method reads
      // from isLoading already sees this emission.
      fragment.isLoading = enabled;
      fragment.updateLoadingDialog();
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      ConnectionStateCollector collector = new ConnectionStateCollector(fragment, (Continuation) completion);
      // A value that is not a Boolean fails this cast with ClassCastException.
      collector.enabled = (Boolean)value;
      return (Continuation<Unit>) (Continuation) collector;
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((ConnectionStateCollector) (Object) this.create(value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
