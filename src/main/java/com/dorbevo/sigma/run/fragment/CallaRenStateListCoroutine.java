/*
 * Forwards each emitted list, without checking it, to a DispatchLambda block (case 14), which runs
 * against the CallaRenNewViewModel's current state along with the fragment. create copies the
 * coroutine for each value and stores the value in items. invoke casts the value to List and runs
 * invokeSuspend straight away, and it finishes without suspending.
 */
package com.dorbevo.sigma.run.fragment;

import com.dorbevo.sigma.run.diary.viewmodel.CallaRenNewViewModel;
import com.airbnb.mvrx.ViewModelStateContainerKt;
import dispatch.DispatchLambda;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
   c = "com.dorbevo.sigma.run.fragment.CallaRenNewFragment$observeMapState$4",
   f = "CallaRenNewFragment.kt",
   l = {},
   m = "invokeSuspend"
)
public final class CallaRenStateListCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   // Holds the emitted List for this copy only. create assigns it before invokeSuspend reads it.
   public Object items;
   public final CallaRenNewFragment this$0;

   public CallaRenStateListCoroutine(CallaRenNewFragment fragment, Continuation<? super CallaRenStateListCoroutine> continuation) {
      super(2, (Continuation)continuation);
      this.this$0 = fragment;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
      CallaRenStateListCoroutine coroutine = new CallaRenStateListCoroutine(this.this$0, (Continuation)continuation);
      coroutine.items = value;
      return (Continuation<Unit>)(Continuation)coroutine;
   }

   @Override
   public final Object invoke(Object value, Object continuation) {
      // A non-List value fails here with ClassCastException, while null passes the cast. Unit is
      // passed as the result, so throwOnFailure never throws.
      return ((CallaRenStateListCoroutine) (Continuation) this.create((List)value, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      ResultKt.throwOnFailure(result);
      // The geo-list handler checks for null and empty, but this one does not, so a null or empty
      // list still reaches DispatchLambda.
      List items = (List)this.items;
      CallaRenNewFragment fragment = this.this$0;
      CallaRenNewViewModel viewModel = fragment.getViewModel();
      CallaRenNewFragment fragment1 = this.this$0;
      ViewModelStateContainerKt.withState(viewModel, new DispatchLambda(14, fragment1, items));
      return Unit.INSTANCE;
   }
}
