/*
 * Delivers a finished crop to the activity's result listener as an absolute path, or null when no
 * file arrived. It then closes the activity. With autoFinish set it closes right away; otherwise
 * finish is posted to the main looper to run 100 ms later.
 */
package app.clip;

import android.os.Handler;
import android.os.Looper;

import app.log.AppLog;

import com.dorbevo.sigma.album.api.clip.ClipActivity;

import java.io.File;

/**
 * Passes the cropped file to the result listener and closes the activity.
 */
public final class CropResultHandler implements CropCallback {
   public final ClipActivity activity;

   public CropResultHandler(ClipActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCropped(File file) {
      ClipActivity activity = this.activity;
      // Captured only for the log line; the branch below reads the field again.
      boolean autoFinish = activity.autoFinish;
      AppLog.logDebug("ClipActivity", "crop: " + file + ", autoFinish: " + autoFinish);
      // With no listener the result is dropped, but the activity is still finished below.
      ClipResultListener listener = activity.resultListener();
      if (listener != null) {
         String path = null;
         if (file != null) {
            path = file.getAbsolutePath();
         }

         listener.onResult(path);
      }

      // The listener has already run in both branches, so finishing never comes before the result
      // is delivered.
      if (activity.autoFinish) {
         AppLog.logDebug("ClipActivity", "autoFinish=true, 立即关闭 Activity");
         activity.finish();
      } else {
         // The delayed finish runs on the main thread, whatever thread onCropped was called on.
         AppLog.logDebug("ClipActivity", "autoFinish=false, 延迟关闭 Activity");
         (new Handler(Looper.getMainLooper())).postDelayed(activity::finish, 100L);
      }

   }
}
