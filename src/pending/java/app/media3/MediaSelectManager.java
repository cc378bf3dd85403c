/*
 * Opens the album material picker for a running note, driven by a loosely typed parameter map.
 * openMaterialSelect validates noteId and mediaSize, reads optional shoe details, and refuses to
 * open at 15 or more media. It then branches on a flag read through StateUpdater. All calls share
 * the process-wide sharedJobHolder, so each new call cancels the job left by the previous one.
 */
package app.media3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hjq.toast.Toaster;
import com.dorbevo.sigma.album.api.data.CaptureConfig;
import com.dorbevo.sigma.album.api.data.MaterialExtraData;
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg;
import com.dorbevo.sigma.album.select.core.MaterialSelectActivity;
import com.dorbevo.sigma.run.activity.MarathonMaterialSelectActivity;

import kotlin.text.StringsKt;

import app.coroutines.CoroutineLauncher;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineStart;

import app.scope.ApplicationScope;

import app.state.reducer.StateUpdater;

import app.log.AppLog;

import app.callbacks.ActionDispatcher;

import app.photo.PhotoType;

import kotlin.Unit;

import java.util.HashMap;

public final class MediaSelectManager {
   public static final JobHolder sharedJobHolder;

   static {
      ApplicationScope scope = ApplicationScope.instance;
      sharedJobHolder = new JobHolder();
   }

   public static void openMaterialSelect(Context context, HashMap map) {
      Object noteId = map.get("noteId");
      if (noteId == null) {
         return;
      }
      Object mediaSize = map.get("mediaSize");
      if (mediaSize == null) {
         return;
      }
      // Only a String noteId with a Double mediaSize gets past this check; a mediaSize boxed as
      // Integer, say 3, makes the method return silently. The double is truncated, so 3.9 becomes
      // 3.
      if (noteId instanceof String && mediaSize instanceof Double) {
         int albumMediaSize = (int) ((Number) mediaSize).doubleValue();
         if (context == null) {
            return;
         }
         // The returned flag picks the job path and decides whether the new-task flag is added.
         boolean fixEnabled = (Boolean) new StateUpdater(5).invoke("running_note_media_select_fix_enable", Boolean.TRUE);
         AppLog.logDebug("SelectMediaManager", "media selection fix enabled=" + fixEnabled);
         Object shoesIdValue = map.get("shoesId");
         String shoesIdText;
         if (shoesIdValue instanceof String) {
            shoesIdText = (String) shoesIdValue;
         } else {
            shoesIdText = null;
         }
         Long shoesId;
         if (shoesIdText != null) {
            // A shoesId that is missing, not a String, or not a valid long such as "abc" becomes
            // null and is left out of the intent.
            shoesId = StringsKt.toLongOrNull(shoesIdText);
         } else {
            shoesId = null;
         }
         Object shoesTitleValue = map.get("shoesTitle");
         String shoesTitle;
         if (shoesTitleValue instanceof String) {
            shoesTitle = (String) shoesTitleValue;
         } else {
            shoesTitle = null;
         }
         Object shoesPicUrlValue = map.get("shoesPicUrl");
         String shoesPicUrl;
         if (shoesPicUrlValue instanceof String) {
            shoesPicUrl = (String) shoesPicUrlValue;
         } else {
            shoesPicUrl = null;
         }
         // At 15 or more media a toast is shown and the method returns before touching any job or
         // page.
         if (albumMediaSize >= 15) {
            Toaster.show("\u6700\u591a\u900915\u5f20\u56fe\u7247");
            return;
         }
         // Without the fix: cancel any pending job and launch the action directly
         if (!fixEnabled) {
            JobHolder holder = sharedJobHolder;
            Job job;
            // The slot is emptied under the lock but the job is cancelled after leaving it, so
            // cancellation never runs while the lock is held.
            synchronized (holder.lock) {
               job = holder.job;
               holder.job = null;
            }
            if (job != null) {
               job.cancel(null);
            }
            CoroutineLauncher.launch(ApplicationScope.instance, null, null, new RnOpenNotePublishMultiAlbumAction(noteId, shoesId, shoesTitle, shoesPicUrl)::invoke, 3);
            RunningNotePublishManager.INSTANCE.loadTrailDetail((String) noteId, false, false, null, null, null, null);
         }
         Object enableCameraPage = map.get("enableCameraPage");
         if (enableCameraPage == null) {
            enableCameraPage = Boolean.FALSE;
         }
         Intent intent;
         // Only a Boolean true chooses the camera-enabled page; a missing key, false, or a
         // non-Boolean such as the string "true" falls through to the plain picker.
         if (enableCameraPage instanceof Boolean && (Boolean) enableCameraPage) {
            Bundle bundle = new Bundle();
            CaptureConfig config = new CaptureConfig(true);
            MaterialExtraData data = new MaterialExtraData("RN_NOTE_PUBLISH");
            MaterialSelectPageCfg cfg = new MaterialSelectPageCfg("publish_album", null, 15, false, 0, 100.0F,
                  100.0F, false, null, 1.0F, 1, albumMediaSize, "photo", albumMediaSize, "album", "album", "", bundle, config, "all", data,
                  false);
            intent = new Intent(context, MarathonMaterialSelectActivity.class);
            intent.putExtra("page_config", cfg);
            intent.putExtra("frame_style_type", PhotoType.OCCLUSION.getValue());
            intent.putExtra("source_type", 2);
            intent.putExtra("note_id", (String) noteId);
            // Shoe extras are added only when present, so the receiving page sees missing keys
            // rather than null values.
            if (shoesId != null) {
               intent.putExtra("shoes_id", shoesId.longValue());
            }
            if (shoesTitle != null) {
               intent.putExtra("shoes_title", shoesTitle);
            }
            if (shoesPicUrl != null) {
               intent.putExtra("shoes_pic_url", shoesPicUrl);
            }
         } else {
            Bundle bundle = new Bundle();
            MaterialExtraData data = new MaterialExtraData("RN_NOTE_PUBLISH");
            MaterialSelectPageCfg cfg = new MaterialSelectPageCfg("publish_album", null, 15, false, 0, 100.0F,
                  100.0F, false, null, 1.0F, 1, albumMediaSize, "photo", albumMediaSize, "album", "album", "", bundle, null, "all", data,
                  false);
            intent = new Intent(context, MaterialSelectActivity.class);
            intent.putExtra("page_config", cfg);
         }
         // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
         // activity from a non-Activity context.
         if (fixEnabled && !(context instanceof Activity)) {
            intent.addFlags(268435456);
         }
         context.startActivity(intent);
         androidx.activity.f_2.b(new StringBuilder("\u5df2\u542f\u52a8\u7d20\u6750\u9009\u62e9\u9875\uff0cnoteId: ")
               .append(noteId).append(", albumMediaSize: "), albumMediaSize, "SelectMediaManager");
         // With the fix: start a lazy job after the page is opened, replacing any previous one
         if (fixEnabled) {
            JobHolder holder = sharedJobHolder;
            AlbumSelectionTask task = new AlbumSelectionTask(noteId, shoesId, shoesTitle, shoesPicUrl, null);
            // A lazy start means the body cannot run, and so cannot complete, until the job is
            // stored in the holder and its completion handler is attached.
            Job job = CoroutineLauncher.launch(ApplicationScope.instance, null, CoroutineStart.LAZY, task, 1);
            job.invokeOnCompletion(new ActionDispatcher(11, holder, job));
            synchronized (holder.lock) {
               Job previous = holder.job;
               if (previous != null) {
                  previous.cancel(null);
               }
               holder.job = job;
               Unit unit = Unit.INSTANCE;
            }
            // Started only after the lock is released.
            job.start();
            RunningNotePublishManager.INSTANCE.loadTrailDetail((String) noteId, false, false, null, null, null, null);
         }
      }
   }
}
