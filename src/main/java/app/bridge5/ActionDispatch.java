/*
 * Packs two unrelated callbacks into one Function1, chosen by kind, with up to three captured
 * values held in first, second and third. Kind 0 takes a content string and, unless it is null or
 * blank, opens a share dialog built from the captured activity, share info and splash info. Any
 * other kind takes a Long timestamp and returns a map of end-attempt metric attributes merged with
 * duration attributes measured from the pending end's start time.
 */
package app.bridge5;

import androidx.fragment.app.FragmentActivity;

import com.dorbevo.sigma.splash.SplashDialogHelper;

import java.util.Map;

import app.bridge.RnBridgeShareInfo;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import app.run2.MetricKey;
import app.run2.RunEndRequestSnapshot;
import app.recovery2.EndCoordinator;
import app.school.dto.SplashInfo;
import numeric.StringUtils;
import kotlin.Pair;
import kotlin.Unit;

public final class ActionDispatch implements Function1 {
   /**
    * Selects the branch in invoke: 0 is the share path and every other value falls to the metrics
    * path, so the captured objects must match the chosen branch or the casts fail.
    */
   public final int kind;
   public final Object first;
   public final Object second;
   public final Object third;

   public ActionDispatch(int kind, Object first, Object second, Object third) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public final Object invoke(Object o) {
      switch (kind) {
         case 0: {
            FragmentActivity activity = (FragmentActivity) first;
            RnBridgeShareInfo shareInfo = (RnBridgeShareInfo) second;
            SplashInfo splashInfo = (SplashInfo) third;
            String content = (String) o;
            // Null or blank content returns Unit at once, so no dialog opens.
            if (content == null || StringUtils.isBlank(content)) {
               return Unit.INSTANCE;
            }

            String shareType = shareInfo.getPointShareType();
            String type = shareType == null ? "8" : shareType;
            String schoolName = splashInfo.getSchoolName();
            String shareTitle = shareInfo.getShareTitle();
            String shareDesc = shareInfo.getShareDesc();
            SplashDialogHelper.INSTANCE.showShareDialog(activity, schoolName, content, type, shareTitle, shareDesc);
            return Unit.INSTANCE;
         }
         default: {
            RunEndRequestSnapshot snapshot = (RunEndRequestSnapshot) first;
            EndCoordinator.PendingEnd pendingEnd = (EndCoordinator.PendingEnd) third;
            // The argument is unboxed as a Long, so a null argument throws here.
            long timestamp = (Long) o;
            Pair[] pairs = new Pair[7];
            pairs[0] = new Pair<>(MetricKey.END_ATTEMPT_ID, snapshot.getEndAttemptId());
            pairs[1] = new Pair<>(MetricKey.REQUEST_ID, snapshot.getRequestId());
            pairs[2] = new Pair<>(MetricKey.ATTEMPT_NO, snapshot.getAttemptNo());
            pairs[3] = new Pair<>(MetricKey.END_MODE, snapshot.getEndMode());
            pairs[4] = new Pair<>(MetricKey.API_VERSION, "v1");
            pairs[5] = new Pair<>(MetricKey.PAYLOAD_SCHEMA_VERSION, "1");
            pairs[6] = new Pair<>(MetricKey.REQUEST_CONTEXT_SNAPSHOT_ID, snapshot.getRequestContextSnapshotId());
            Map map = MapsKt.mapOf(pairs);
            // plus builds a new map, and if the duration attributes repeat one of the seven keys
            // above, their value replaces the fixed one.
            return MapsKt.plus(map, EndCoordinator.Companion.durationAttributes(pendingEnd.getStartedElapsedMs(), timestamp));
         }
      }
   }
}
