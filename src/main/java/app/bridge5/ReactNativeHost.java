/*
 * Host callbacks for the hybrid React Native container. Most lifecycle and UI hooks are empty, and
 * headers and the white list are new empty collections. User info wraps the fallback parameter map
 * as fingerprint ids, and the share info slot returns a default image pipeline config for the
 * application. onDestroy launches a logout task, and openUri routes three kinds of app link
 * specially and passes every other URI to the router with the calling activity.
 */
package app.bridge5;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;

import com.lorvodex.utils.XYUtilsCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import app.coroutines.CoroutineLauncher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import app.discover.HybridHost;
import app.log.AppLog;
import androidx.activity.LogHelper;
import app.signing.ParamProvider;
import app.media3.RunningNotePublishManager;
import app.router2.FlooRouter;
import kotlin.text.StringsKt;
import numeric.StringUtils;

public final class ReactNativeHost implements HybridHost {
   @Override
   public void clearCache() {
   }

   @Override
   public void closeSplash() {
   }

   @Override
   public void share() {
   }

   @Override
   public void onDestroy() {
      // The destroy work is launched on a new scope built on the IO dispatcher, so onDestroy
      // returns without waiting for it.
      CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), null, null, (scope, continuation) -> new LogoutTask().run(continuation), 3);
   }

   @Override
   public void onCreate() {
   }

   @Override
   public void hideLoading() {
   }

   @Override
   public void openLogin() {
   }

   @Override
   public void isDebug() {
   }

   @Override
   public void onResume() {
   }

   @Override
   public void onPause() {
   }

   @Override
   public void onBack() {
   }

   @Override
   public void onRefresh() {
   }

   @Override
   public void showLoading() {
   }

   @Override
   public Map<String, String> getHeaders() {
      // Each call returns a new mutable map, so a caller that adds entries does not affect later
      // calls.
      return new LinkedHashMap<>();
   }

   @Override
   public FingerprintIds getUserInfo() {
      // The returned map goes straight to FingerprintIds, which reads its fid, localFingerprintId
      // and remoteFingerprintId suppliers.
      HashMap map = ParamProvider.fallbackInstance.getEntries();
      return new FingerprintIds(map);
   }

   @Override
   public List<String> getWhiteList() {
      return new ArrayList<>();
   }

   @Override
   public void openUri(Uri uri, Activity activity) {
      AppLog.logInfo("ReactNativeInit", "uri to string = " + uri + ",  activity = " + activity);
      String url = uri.toString();
      // The prefix checks run in this order and the first match wins; for a marathon finish link,
      // the whole incoming link is forwarded as the run_game_marathon extra, so its query reaches
      // the finish page unchanged.
      if (StringUtils.startsWith(url, "sigma://app/marathon/finish", false)) {
         FlooRouter.INSTANCE.build("sigma://app/marathon/finish").withString("run_game_marathon", uri.toString()).navigate(false);
      } else if (StringUtils.startsWith(url, "sigma://note/edit", false)) {
         String noteId = uri.getQueryParameter("noteId");
         // A note edit link needs noteId; without it only a debug line is logged and nothing
         // opens.
         if (noteId != null) {
            AppLog.logDebug("ReactNativeInit", "Note ID in the noteId: ".concat(noteId));
            String shoesIdParam = uri.getQueryParameter("shoesId");
            // Example: shoesId=42 gives 42L, while shoesId=abc or a missing parameter gives null.
            Long shoesId = shoesIdParam != null ? StringsKt.toLongOrNull(shoesIdParam) : null;
            String shoesTitle = uri.getQueryParameter("shoesTitle");
            String shoesPicUrl = uri.getQueryParameter("shoesPicUrl");
            LogHelper.appendAndLog(new StringBuilder("shoesId=").append(shoesId).append(", shoesTitle=").append(shoesTitle)
                    .append(", shoesPicUrl="), shoesPicUrl, "ReactNativeInit");
            RunningNotePublishManager.INSTANCE.loadTrailDetail(noteId, false, true, null, shoesId, shoesTitle, shoesPicUrl);
         } else {
            AppLog.logDebug("ReactNativeInit", "Note ID is missing in the noteId: " + noteId);
         }
      } else if (StringUtils.startsWith(url, "sigma://app/all/connect", false)) {
         // Connect links ignore their query and always open the sync data route.
         FlooRouter.INSTANCE.build("sigma://zalnoren/syncdata").navigate(false);
      } else {
         // Any other link goes to the router unchanged, with the calling activity as the
         // navigation context.
         FlooRouter.INSTANCE.build(uri).navigate(activity, null);
      }
   }

   @Override
   public ImagePipelineConfig getShareInfo() {
      Application application = XYUtilsCenter.getApplication();
      // A new default config is built on every call.
      return ImagePipelineConfig.newBuilder(application).build();
   }
}
