/*
 * Holds two fragment callbacks in one Function1, chosen by the action code. Code 0 handles a
 * button zoom request, and any other code logs a camera active or inactive flag. The zoom path
 * shares state with RunCameraFragment: it reads and writes lastZoomTime and isZoomAnimating and
 * snaps the request to 1x or 2x. It then updates the zoom control index, the camera manager's zoom
 * ratio, the control buttons and the preview container, in that order.
 */
package com.dorbevo.sigma.run.fragment;

import android.view.View;

import com.dorbevo.sigma.run.widget.camera.CameraPreviewContainer;
import com.dorbevo.sigma.run.widget.camera.ZoomControlView;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.log.AppLog;

public final class RunCameraCallback implements Function1<Object, Unit> {
   /**
    * 0 selects the zoom branch. Every other value falls to the Boolean camera-state branch.
    */
   public final int action;
   public final RunCameraFragment fragment;

   public RunCameraCallback(RunCameraFragment fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public final Unit invoke(Object value) {
      int action = this.action;
      RunCameraFragment fragment = this.fragment;
      switch (action) {
         case 0: {
            // Before any logging, this unboxing cast throws ClassCastException for a non-Float
            // value and NullPointerException for null.
            float requestedZoom = (Float)value;
            RunCameraFragment.Companion companion = RunCameraFragment.Companion;
            AppLog.logDebug("RunCameraFragment", "\u6309\u94ae\u53d8\u7126: " + requestedZoom + "x");
            AppLog.logDebug("RunCameraFragment", "\u6309\u94ae\u53d8\u7126\u8bf7\u6c42: " + requestedZoom + "x");
            long now = System.currentTimeMillis();
            long elapsed = now - fragment.lastZoomTime;
            long debounce = fragment.zoomDebounceMs;
            // With lastZoomTime 1000, now 1200 and zoomDebounceMs 300, elapsed is 200, which is
            // less than 300. The request is dropped and lastZoomTime stays 1000, so a burst of
            // taps is measured from the last accepted one.
            if (elapsed < debounce) {
               AppLog.logDebug("RunCameraFragment",
                     new StringBuilder("\u53d8\u7126\u8bf7\u6c42\u9632\u6296: \u8ddd\u79bb\u4e0a\u6b21\u52a8\u753b ")
                           .append(elapsed).append("ms < ").append(debounce).append("ms\uff0c\u8df3\u8fc7").toString());
            } else {
               // Stamped before the try, so even a request that fails below starts a new debounce
               // window.
               fragment.lastZoomTime = now;
               if (fragment.isZoomAnimating) {
                  AppLog.logDebug("RunCameraFragment", "\u53d6\u6d88\u4e4b\u524d\u7684\u52a8\u753b");
               }
               // The flag is true only while the zoom is applied. Both the normal path and the
               // catch set it back to false.
               fragment.isZoomAnimating = true;
               try {
                  float targetZoom;
                  // Snaps to two levels: 1.5 gives 1.0, and 2.0 or 3.0 give 2.0. Only NaN, which
                  // fails both comparisons, reaches the last branch.
                  if (requestedZoom < 2.0F) {
                     targetZoom = 1.0F;
                  } else if (requestedZoom >= 2.0F) {
                     targetZoom = 2.0F;
                  } else {
                     targetZoom = requestedZoom;
                  }
                  float currentZoom = fragment.getCameraManager().currentZoom;
                  float difference = Math.abs(targetZoom - currentZoom);
                  AppLog.logDebug("RunCameraFragment",
                        "\u53d8\u7126\u5206\u6790: \u5f53\u524d=" + currentZoom + "x, \u76ee\u6807=" + targetZoom
                        + "x, \u5dee\u5f02="
                        + String.format("%.2f", Arrays.copyOf(new Object[]{Float.valueOf(difference)}, 1)));
                  int index;
                  // The button index comes from the snapped target, not the raw request. 2.7 snaps
                  // to 2.0 and selects index 1, and 1.5 selects index 0.
                  if (targetZoom < 2.0F) {
                     index = 0;
                  } else {
                     index = 1;
                  }
                  fragment.zoomControls.setZoomIndexSilently(index);
                  AppLog.logDebug("RunCameraFragment",
                        "\ud83d\udd18 \u6309\u94ae\u72b6\u6001\u66f4\u65b0: \u7d22\u5f15=" + index);
                  AppLog.logDebug("RunCameraFragment",
                        "\u26a1 \u76f4\u63a5\u8bbe\u7f6e\u53d8\u7126 (\u5dee\u5f02="
                        + String.format("%.2f", Arrays.copyOf(new Object[]{Float.valueOf(difference)}, 1))
                        + " <= 0.01)");
                  // The zoom ratio is set in one call. The control buttons and the preview
                  // container are refreshed only after it returns, because an exception jumps
                  // straight to the catch.
                  fragment.getCameraManager().setZoomRatio(targetZoom);
                  fragment.zoomControls.updateButtonStates();
                  CameraPreviewContainer previewContainer = fragment.previewContainer;
                  previewContainer.syncZoomState();
                  fragment.isZoomAnimating = false;
                  AppLog.logDebug("RunCameraFragment", "\u76f4\u63a5\u8bbe\u7f6e\u53d8\u7126\u5b8c\u6210");
               } catch (Exception e) {
                  AppLog.logError("RunCameraFragment", "\u6309\u94ae\u53d8\u7126\u5931\u8d25: " + requestedZoom + "x", e);
                  fragment.isZoomAnimating = false;
               }
            }
            return Unit.INSTANCE;
         }
         default: {
            // Non-zero actions expect a Boolean. Null or any other type throws at this unboxing
            // cast.
            boolean active = (Boolean)value;
            RunCameraFragment.Companion companion = RunCameraFragment.Companion;
            AppLog.logDebug("RunCameraFragment", "Camera state: ".concat(active ? "active" : "inactive"));
            if (active) {
               View view = fragment.getView();
               if (view != null) {
                  // was view.postDelayed(new q3.o_2(1), 300L): that obfuscated task has no source anywhere
               }
            }
            return Unit.INSTANCE;
         }
      }
   }
}
