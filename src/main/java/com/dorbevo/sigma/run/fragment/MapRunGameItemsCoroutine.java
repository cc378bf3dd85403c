/*
 * Connects a flow that emits lists to the school map view model, using one coroutine copy per
 * emission, and drops the list once the fragment is no longer added. The collector calls invoke,
 * which casts the value to List, builds a copy through create and runs its body synchronously with
 * no suspension.
 */
package com.dorbevo.sigma.run.fragment;

import com.dorbevo.sigma.run.rungame.viewmodel.SchoolMapViewModel;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.lambdas.LambdaDispatcher;
import com.airbnb.mvrx.ViewModelStateContainerKt;

/**
 * Hands each emitted list to the school map view model through withState (LambdaDispatcher case
 * 7), together with the fragment.
 */
@DebugMetadata(
   c = "com.dorbevo.sigma.run.fragment.MapRunGameFragment$registerStatePropertyObserver$4",
   f = "MapRunGameFragment.kt",
   l = {},
   m = "invokeSuspend"
)
public final class MapRunGameItemsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object items;
   public final MapRunGameFragment this$0;

   public MapRunGameItemsCoroutine(MapRunGameFragment fragment, Continuation<? super MapRunGameItemsCoroutine> continuation) {
      super(2, (Continuation)continuation);
      this.this$0 = fragment;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
      // Each emission gets a fresh coroutine that holds only the fragment reference and the new
      // list.
      MapRunGameItemsCoroutine coroutine = new MapRunGameItemsCoroutine(this.this$0, (Continuation)continuation);
      coroutine.items = value;
      return (Continuation<Unit>)(Continuation)coroutine;
   }

   @Override
   public final Object invoke(Object value, Object continuation) {
      // Passing Unit as the result means throwOnFailure below has nothing to rethrow. A non-List
      // value throws ClassCastException here.
      return ((MapRunGameItemsCoroutine) (Continuation) this.create((List)value, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      ResultKt.throwOnFailure(result);
      List items = (List)this.items;
      // isAdded is false before attach and after the fragment is removed. In that case no view
      // model is fetched and nothing is dispatched, but the coroutine still completes with Unit.
      if(this.this$0.isAdded()) {
         MapRunGameFragment fragment = this.this$0;
         SchoolMapViewModel viewModel = fragment.getSchoolMapViewModel();
         MapRunGameFragment fragment1 = this.this$0;
         ViewModelStateContainerKt.withState(viewModel, new LambdaDispatcher(7, fragment1, items));
      }

      return Unit.INSTANCE;
   }
}
