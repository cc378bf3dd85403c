/*
 * Opens the page for a user's newest award at most once per user, award and match date. A call to
 * invoke copies the coroutine through create, stores the award response on the copy and runs
 * invokeSuspend there. That step picks the award with the greatest lottery time and checks a
 * persistent flag in the award-record key-value store. If the flag is unset, it sets the flag and
 * routes to the response's latest award URL. Nothing happens when the fragment's luck race
 * delegate is missing, the response is null, or the award list is null or empty.
 */
package app.home;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import android.content.Context;

import com.dorbevo.sigma.home.HomeFragment;

import app.account3.AccountManager;
import app.log.AppLog;
import app.router2.FlooRouter;
import app.school.UserAwardItem;
import app.school.UserAwardRecordResponse;
import app.school3.SchoolCalendarItem;
import app.storage.KeyValueStore;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import numeric.StringUtils;

@DebugMetadata(
   c = "com.dorbevo.sigma.home.HomeFragment$registerLuckRaceStateObservers$9",
   f = "HomeFragment.kt",
   l = {},
   m = "invokeSuspend"
)
public final class LatestAwardJumpSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

   // Set only on the copy made by create, where it holds the UserAwardRecordResponse for that run.
   public Object response;
   public final HomeFragment fragment;

   public LatestAwardJumpSuspend(HomeFragment fragment, Continuation<? super LatestAwardJumpSuspend> completion) {
      super(2, (Continuation) completion);
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((LatestAwardJumpSuspend) (Object) this.create((UserAwardRecordResponse) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure($result);
      UserAwardRecordResponse response = (UserAwardRecordResponse)this.response;
      SchoolLuckRaceDelegate delegate = this.fragment.luckRaceDelegate;
      if (delegate != null) {
         if (response == null) {
            return Unit.INSTANCE;
         } else {
            List<UserAwardItem> awardList = response.getAwardList();
            boolean isEmpty;
            if (awardList != null && !awardList.isEmpty()) {
               isEmpty = false;
            } else {
               isEmpty = true;
            }

            // A null list and an empty list both count as empty and lead straight to the Unit
            // result.
            if (!isEmpty) {
               // Latest award by lottery time; the earlier entry wins on ties
               Iterator<UserAwardItem> iterator = awardList.iterator();
               UserAwardItem item;
               // Scans once, keeping the current pick and its time. Example: lottery times 5, 9, 3
               // pick the entry with 9.
               if (!iterator.hasNext()) {
                  item = null;
               } else {
                  item = iterator.next();
                  if (iterator.hasNext()) {
                     long latestTime = item.getLotteryTime();
                     do {
                        UserAwardItem next = iterator.next();
                        long nextTime = next.getLotteryTime();
                        if (latestTime < nextTime) {
                           item = next;
                           latestTime = nextTime;
                        }
                     } while (iterator.hasNext());
                  }
               }

               if (item != null) {
                  String awardId = item.getAwardId();
                  // A blank award id gives no stable cache key, so no jump is attempted.
                  if (!StringUtils.isBlank(awardId)) {
                     KeyValueStore kv = KeyValueStore.create("_award_record_cache");
                     SchoolCalendarItem it = delegate.getCurrentMatch();
                     String urlStr = "";
                     String date;
                     // With no current match, or a match without a date, the date part is empty:
                     // user u1 and award a7 give the key "u1_a7_".
                     if (it == null || (date = it.getDate()) == null) {
                        date = "";
                     }

                     String cacheKey = AccountManager.getUserId2() + "_" + awardId + "_" + date;
                     // If the key is already true, the jump is only logged as done and then
                     // skipped.
                     if (kv.getBoolean(cacheKey, false)) {
                        AppLog.logDebug("SchoolLuckRaceDelegate",
                              "最新礼物 awardId=" + awardId + " cacheKey=" + cacheKey + " 已跳转过，不再重复跳转");
                     } else {
                        // The flag is stored before the URL and context are checked. A missing URL
                        // or context therefore still marks this award as handled, and it will not
                        // be tried again.
                        kv.putBoolean2(cacheKey, true);
                        String latestUrl = response.getLatestCopyAwardUrl();
                        if (latestUrl != null) {
                           // A blank URL is treated like a missing one and leaves urlStr empty.
                           if (StringUtils.isBlank(latestUrl)) {
                              latestUrl = null;
                           }
                           if (latestUrl != null) {
                              urlStr = latestUrl;
                           }
                        }

                        AppLog.logDebug("SchoolLuckRaceDelegate",
                              new StringBuilder("跳转最新礼物RN页面: awardId=").append(awardId).append(", lotteryTime=").append(item.getLotteryTime()).append(", url=").append(urlStr).toString());
                        Context context = delegate.getContextProvider().invoke();
                        // Navigation needs both a context from the delegate's provider and a
                        // non-empty URL. Otherwise only the log above is written.
                        if (context != null && urlStr.length() > 0) {
                           FlooRouter.INSTANCE.build(urlStr).navigate(context, null);
                        }
                     }
                  }
               }
            }

            return Unit.INSTANCE;
         }
      } else {
         return Unit.INSTANCE;
      }
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      // Each run gets its own instance, carrying the same fragment and the given value.
      LatestAwardJumpSuspend suspend = new LatestAwardJumpSuspend(this.fragment, (Continuation) completion);
      suspend.response = value;
      return (Continuation<Unit>) (Continuation) suspend;
   }
}
