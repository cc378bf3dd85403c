/*
 * Checks each emitted CallaRenNewTotalResponse for a non-empty geo list and, if it has one, runs a
 * BroadcastController block (case 8) against the CallaRenNewViewModel's current state, passing the
 * fragment and the response. The instance works as a template. create clones it for each value,
 * invoke casts the value and runs the clone at once, and invokeSuspend does the work without
 * suspending.
 */
package com.dorbevo.sigma.run.fragment;

import com.dorbevo.sigma.run.diary.viewmodel.CallaRenNewViewModel;
import com.airbnb.mvrx.ViewModelStateContainerKt;
import app.callbacks.BroadcastController;

import java.util.Collection;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.callaren.GeoRunwaySummary;
import app.callaren.CallaRenNewTotalResponse;

@DebugMetadata(
   c = "com.dorbevo.sigma.run.fragment.CallaRenNewFragment$observeMapState$6",
   f = "CallaRenNewFragment.kt",
   l = {},
   m = "invokeSuspend"
)
public final class CallaRenPayloadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   // Set only by create on the fresh copy. invokeSuspend reads it once as a
   // CallaRenNewTotalResponse.
   public Object payload;
   public final CallaRenNewFragment this$0;

   public CallaRenPayloadCoroutine(CallaRenNewFragment fragment, Continuation<? super CallaRenPayloadCoroutine> continuation) {
      super(2, (Continuation)continuation);
      this.this$0 = fragment;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
      // A new instance per emission keeps each value in its own coroutine, so the template's
      // payload field is never reused.
      CallaRenPayloadCoroutine coroutine = new CallaRenPayloadCoroutine(this.this$0, (Continuation)continuation);
      coroutine.payload = value;
      return (Continuation<Unit>)(Continuation)coroutine;
   }

   @Override
   public final Object invoke(Object value, Object continuation) {
      // The cast throws ClassCastException for a value of any other type. The result passed in is
      // Unit, so throwOnFailure in invokeSuspend has nothing to rethrow on this path.
      return ((CallaRenPayloadCoroutine) (Continuation) this.create((CallaRenNewTotalResponse)value, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // The body has no suspension point, so it finishes in one call and never returns the
      // suspended marker.
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      ResultKt.throwOnFailure(result);
      CallaRenNewTotalResponse payload = (CallaRenNewTotalResponse)this.payload;
      if(payload != null) {
         Collection<GeoRunwaySummary> geoList = (Collection)payload.getAmapGeoList();
         // A null response, a null list and an empty list all skip the dispatch and return Unit
         // alike.
         if(geoList != null && !geoList.isEmpty()) {
            CallaRenNewFragment fragment = this.this$0;
            CallaRenNewViewModel viewModel = fragment.getViewModel();
            CallaRenNewFragment fragment1 = this.this$0;
            // withState calls the block synchronously with the view model's current state.
            ViewModelStateContainerKt.withState(viewModel, new BroadcastController(8, fragment1, payload));
            return Unit.INSTANCE;
         }
      }

      return Unit.INSTANCE;
   }
}
