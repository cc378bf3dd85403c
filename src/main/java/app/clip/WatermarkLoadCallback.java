/*
 * Applies a bitmap load result to a ClipImageView. On success the bitmap becomes the view's
 * overlay and the view is redrawn. On failure the error is logged and the view's optional
 * load-failed callback runs.
 */
package app.clip;

import android.graphics.Bitmap;

import bitmap.loader.XhsBitmapUtils;

import app.log.AppLog;

import com.dorbevo.sigma.album.api.clip.ClipImageView;

import kotlin.Unit;

public final class WatermarkLoadCallback implements XhsBitmapUtils.BitmapCallback {
   public final ClipImageView imageView;

   public WatermarkLoadCallback(ClipImageView imageView) {
      this.imageView = imageView;
   }

   @Override
   public final void onFailure() {
      AppLog.logError("ClipImageView", "load watermark fail");
      // When no failure callback is set, the failure is only logged.
      kotlin.jvm.functions.Function0<Unit> onImageLoadFailed = this.imageView.getOnLoadFailed();
      if (onImageLoadFailed != null) {
         onImageLoadFailed.invoke();
      }

   }

   @Override
   public final void onSuccess(Bitmap bitmap) {
      ClipImageView view = this.imageView;
      view.overlayBitmap = bitmap;
      // Requests a redraw so the new overlay is drawn on the next frame.
      view.invalidate();
   }
}
