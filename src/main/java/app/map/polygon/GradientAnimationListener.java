/*
 * On each animator frame, maps the animated fraction to one entry in each of two int arrays. The
 * first entry goes to onZoomChanged and the second to onRotateChanged of every listener. When
 * inPhase is false, the second array is read half a cycle ahead and then held at its last entry.
 */
package app.map.polygon;

import android.animation.ValueAnimator;

import map.model.XYMapStateListener;

import java.util.List;

public final class GradientAnimationListener implements ValueAnimator.AnimatorUpdateListener {
   public final MapDelegate delegate;
   public final int[] firstValues;
   public final boolean inPhase;
   public final int[] secondValues;
   public final List listeners;

   public GradientAnimationListener(MapDelegate delegate, int[] firstValues, boolean inPhase, int[] secondValues, List listeners) {
      this.delegate = delegate;
      this.firstValues = firstValues;
      this.inPhase = inPhase;
      this.secondValues = secondValues;
      this.listeners = listeners;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animation) {
      int[] firstValues = this.firstValues;
      boolean inPhase = this.inPhase;
      int[] secondValues = this.secondValues;
      List listeners = this.listeners;
      float progress = (Float) animation.getAnimatedValue();
      int firstLast = firstValues.length - 1;
      // The index is the truncated product; for example, with 5 entries and progress 0.6 the
      // product is 4 × 0.6 = 2.4, giving entry 2. An empty array gives coerceIn an empty range,
      // which throws.
      int firstValue = firstValues[kotlin.ranges.RangesKt.coerceIn((int) (firstLast * progress), 0, firstLast)];
      // The second sequence runs half a cycle ahead unless both are in phase.
      if (!inPhase) {
         progress += 0.5F;
         // The value is capped rather than wrapped, so at progress 0.6 out of phase the second
         // index uses 1.0 and stays on the last entry.
         if (progress > 1.0F) {
            progress = 1.0F;
         }
      }
      int secondLast = secondValues.length - 1;
      int secondValue = secondValues[kotlin.ranges.RangesKt.coerceIn((int) (progress * secondLast), 0, secondLast)];
      for (XYMapStateListener listener : (List<XYMapStateListener>) listeners) {
         listener.onZoomChanged(firstValue);
         listener.onRotateChanged(secondValue);
      }
   }
}
