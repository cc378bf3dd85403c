/*
 * Continues an image save after a storage permission dialog. A dismiss result with silent true
 * launches the save for the captured path, while every other outcome sends the same storage
 * failure message to the listener.
 */
package app.bridge5;

import app.coroutines.CoroutineLauncher;
import request.ResultCallback;
import app.horizon.result.ResultListener2;
import app.scope.ApplicationScope;

public final class StoragePermissionCallback implements ResultCallback {
   public final MainBridge bridge;
   public final String path;
   public final ResultListener2 listener;

   public StoragePermissionCallback(MainBridge bridge, ResultListener2 listener, String path) {
      this.bridge = bridge;
      this.path = path;
      this.listener = listener;
   }

   @Override
   public final void onDismissResult(boolean silent) {
      ResultListener2 listener = this.listener;
      MainBridge bridge = this.bridge;
      if (silent) {
         // The save runs as a coroutine on the application-wide scope, so it is not tied to the
         // lifetime of the dialog.
         CoroutineLauncher.launch(ApplicationScope.instance, null, null, (scope, continuation) -> PerformSaveImageCoroutineKt.performSaveImage(bridge, this.path, listener, continuation), 3);
      } else {
         bridge.reportFailure(listener, "存储未授权，保存失败", true);
      }
   }

   @Override
   public final void onPermissionResult(boolean silent) {
      // Reports failure whatever the flag's value.
      this.bridge.reportFailure(this.listener, "存储未授权，保存失败", true);
   }
}
