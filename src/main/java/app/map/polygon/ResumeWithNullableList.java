/*
 * Resumes a suspended coroutine with the list it receives, which may be null; a null list resumes
 * the caller with null instead of failing. An inactive continuation is left untouched, and
 * ListLoadErrorIgnorer serves as the cancellation handler.
 */
package app.map.polygon;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlin.Unit;
import map.model.XYLatLng;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class ResumeWithNullableList implements Function1 {
   public final CancellableContinuation<List<? extends List<XYLatLng>>> continuation;

   public ResumeWithNullableList(CancellableContinuationImpl continuation) {
      this.continuation = continuation;
   }

   @Override
   public final Object invoke(Object var1) {
      List it = (List) var1;
      CancellableContinuation continuation = this.continuation;
      if (continuation.isActive()) {
         List value = it == null ? null : it;
         continuation.resume(value, ListLoadErrorIgnorer.INSTANCE);
      }

      return Unit.INSTANCE;
   }
}
