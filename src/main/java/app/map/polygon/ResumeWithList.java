/*
 * Delivers a loaded list of coordinate lists to a suspended coroutine. The continuation is resumed
 * only while it is still active, which skips one that was already cancelled or resumed.
 * TrackErrorIgnorer is passed as the cancellation handler, so cancellation after the resume is
 * ignored.
 */
package app.map.polygon;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlin.Unit;
import map.model.XYLatLng;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class ResumeWithList implements Function1 {
   public final CancellableContinuation<List<? extends List<XYLatLng>>> continuation;

   public ResumeWithList(CancellableContinuationImpl continuation) {
      this.continuation = continuation;
   }

   @Override
   public final Object invoke(Object var1) {
      List it = (List) var1;
      CancellableContinuation continuation = this.continuation;
      if (continuation.isActive()) {
         continuation.resume(it, TrackErrorIgnorer.INSTANCE);
      }

      return Unit.INSTANCE;
   }
}
