package app.bridge5;

import app.coroutines.CoroutineLauncher;
import request.ResultCallback;
import app.horizon.result.ResultListener2;
import app.scope.ApplicationScope;

public final class StoragePermissionCallback implements ResultCallback {
   public final AudioPlayer audioPlayer;
   public final String path;
   public final ResultListener2 listener;

   public StoragePermissionCallback(AudioPlayer audioPlayer, ResultListener2 listener, String path) {
      this.audioPlayer = audioPlayer;
      this.path = path;
      this.listener = listener;
   }

   @Override
   public final void onDismissResult(boolean silent) {
      ResultListener2 listener = this.listener;
      AudioPlayer player = this.audioPlayer;
      if (silent) {
         CoroutineLauncher.launch(ApplicationScope.instance, null, null, new PerformSaveImageCoroutine(this.path, player, listener, null), 3);
      } else {
         // A false flag reports the same storage failure text as a denial.
         AudioPlayer.reportResult(listener, "存储未授权，保存失败", true);
      }
   }

   @Override
   public final void onPermissionResult(boolean silent) {
      AudioPlayer.reportResult(this.listener, "存储未授权，保存失败", true);
   }
}
