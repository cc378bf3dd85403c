/*
 * Runnable whose kind 0 branch leaves the current activity for the newest live home screen, opens
 * a note detail page there and reports the outcome to a result listener; every other kind does
 * nothing. For kind 0 the four captured values are the current activity, the bridge used for
 * logging and failure reports, the listener and the note id. On success the listener gets
 * handled=true and the current activity is then finished. Any throwable, or the lack of a usable
 * home screen, goes to reportFailure instead.
 */
package app.bridge5;

import android.app.Activity;
import android.net.Uri;

import androidx.fragment.app.FragmentManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.dorbevo.sigma.home.HomeActivity;
import com.lorvodex.rn.bridge.business.CrossPlatformEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ListIterator;
import java.util.Map;

import app.download7.CrossPlatformEventBridge;
import app.log.AppLog;
import app.horizon.result.NativeResult;
import app.horizon.result.ResultListener2;
import app.router2.FlooRouter;
import app.tab.Tab;

public final class DispatchTask implements Runnable {
   public final int kind;
   public final Object first;
   public final Object second;
   public final Object third;
   public final Object fourth;

   public DispatchTask(Object first, Object second, Object third, Object fourth, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
   }

   @Override
   public final void run() {
      switch (kind) {
         case 0: {
            Activity current = (Activity) first;
            MainBridge player = (MainBridge) second;
            ResultListener2 listener = (ResultListener2) third;
            String noteId = (String) fourth;
            // Collects every open HomeActivity, keeping the order in which the activity list
            // returns them.
            Iterable activities = com.blankj.utilcode.util.ActivityUtils.getActivityList();
            ArrayList<HomeActivity> homeActivities = new ArrayList<>();
            for (Object activity : activities) {
               if (activity instanceof HomeActivity) {
                  homeActivities.add((HomeActivity) activity);
               }
            }

            // Latest home activity that is still alive.
            HomeActivity home = null;
            // The iterator starts at size, so previous() yields the last collected activity first;
            // an empty list leaves home null.
            ListIterator<HomeActivity> iterator = homeActivities.listIterator(homeActivities.size());
            while (iterator.hasPrevious()) {
               HomeActivity candidate = iterator.previous();
               if (!candidate.isFinishing() && !candidate.isDestroyed()) {
                  home = candidate;
                  break;
               }
            }

            // When the only live home screen is the current activity itself, there is nothing to
            // go back to, so this is handled the same as having no home screen.
            if (home != null && home != current) {
               try {
                  String url = Uri.parse("sigma://rn/snitch-rn/note-detail").buildUpon()
                          .appendQueryParameter("noteId", noteId)
                          .appendQueryParameter("custom_backgroundColor", "#0E0E11")
                          .appendQueryParameter("entrySource", "post_run_popup").build().toString();
                  FlooRouter.INSTANCE.build(url).navigate(home, null);
                  // Navigation, the tab switch, the close event and the result run in this order
                  // before the current activity finishes; if any step throws, the later steps are
                  // skipped and the activity stays open.
                  home.getBinding().bottomTabWidget.selectTab(Tab.Chat);
                  CrossPlatformEventBridge.dispatchEvent(new CrossPlatformEvent("postRunPopupClosed", ""));
                  Map map = Collections.singletonMap("handled", Boolean.TRUE);
                  listener.onResult(NativeResult.Factory.success(map));
                  current.finish();
               } catch (Throwable t) {
                  AppLog.logError(player.tag, "openPostRunNoteDetail failed", t);
                  String message = t.getMessage();
                  // A throwable without a message is reported with a fixed fallback text.
                  player.reportFailure(listener, message == null ? "failed to open note detail" : message, false);
               }
            } else {
               player.reportFailure(listener, "home page is unavailable", false);
            }
            return;
         }
         default:
            // DatePickerModule.a is a private lambda of react-native-community datetimepicker (its open's UI-thread body), a library no registry serves: nothing is done.
            return;
      }
   }
}
