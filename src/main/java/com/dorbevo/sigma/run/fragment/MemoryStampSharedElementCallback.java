package com.dorbevo.sigma.run.fragment;

import android.app.SharedElementCallback;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import kotlin.reflect.KProperty;

/**
 * Swaps the text view to a fixed size for the shared-element transition and restores the saved
 * size when it ends.
 */
public final class MemoryStampSharedElementCallback extends SharedElementCallback {
   public final MemoryStampFragment fragment;
   /**
    * -1 means no size has been captured yet, so an end callback without a start leaves the view
    * alone.
    */
   public float originalTextSize = -1.0F;

   public MemoryStampSharedElementCallback(MemoryStampFragment fragment) {
      super();
      this.fragment = fragment;
   }

   @Override
   public final void onSharedElementEnd(List<String> names, List<View> elements, List<View> snapshots) {
      if (this.originalTextSize > 0.0F) {
         MemoryStampFragment fragment = this.fragment;
         fragment.getBinding().textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.originalTextSize);
      }
   }

   @Override
   public final void onSharedElementStart(List<String> names, List<View> elements, List<View> snapshots) {
      MemoryStampFragment fragment = this.fragment;
      TextView textView = fragment.getBinding().textView;
      // getTextSize is in pixels, which matches COMPLEX_UNIT_PX in both setTextSize calls.
      // Example: scaledDensity 3.0 gives 24 × 3 + 0.5 = 72.5, truncated to 72 px. The density
      // comes from system resources, not the fragment's.
      this.originalTextSize = textView.getTextSize();
      // 24sp in pixels during the transition
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24.0F * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5F));
   }
}
