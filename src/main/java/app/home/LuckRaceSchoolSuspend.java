/*
 * Refreshes the luck race school card when a school info value and a run info value arrive
 * together. invoke builds a new instance holding both values and runs invokeSuspend on it. That
 * step updates several things through the fragment's delegate: the shared reward status, the
 * calendar, the top info, the bubble card and the distance card. It then refreshes the banner
 * whether or not the update ran.
 */
package app.home;

import com.dorbevo.sigma.home.HomeFragment;

import app.dispatch3.AudioPlayer;
import app.log.AppLog;
import app.school.dto.SchoolActivityDto;
import app.school.BubbleCard;
import app.school.RewardStatus;
import app.school.SchoolInfoResponse;
import app.school.SchoolRunInfoResponse;
import com.airbnb.mvrx.ViewModelStateContainerKt;
import invite.GlobalMatchInfo;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

@DebugMetadata(
   c = "com.dorbevo.sigma.home.HomeFragment$registerLuckRaceStateObservers$7",
   f = "HomeFragment.kt",
   l = {},
   m = "invokeSuspend"
)
public final class LuckRaceSchoolSuspend extends SuspendLambda implements Function3<Object, Object, Object, Object> {

   public SchoolInfoResponse schoolInfo;
   public SchoolRunInfoResponse runInfo;
   public final HomeFragment fragment;

   public LuckRaceSchoolSuspend(HomeFragment fragment, Continuation<? super LuckRaceSchoolSuspend> completion) {
      super(3, (Continuation) completion);
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object p1, Object p2, Object p3) {
      SchoolInfoResponse schoolInfo = (SchoolInfoResponse)p1;
      SchoolRunInfoResponse runInfo = (SchoolRunInfoResponse)p2;
      Continuation completion = (Continuation)p3;
      LuckRaceSchoolSuspend suspend = new LuckRaceSchoolSuspend(this.fragment, completion);
      suspend.schoolInfo = schoolInfo;
      suspend.runInfo = runInfo;
      return suspend.invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure($result);
      SchoolInfoResponse schoolInfo = this.schoolInfo;
      SchoolRunInfoResponse runInfo = this.runInfo;
      SchoolLuckRaceDelegate delegate = this.fragment.luckRaceDelegate;
      // The delegate and both values must be present. If any is null, only the banner refresh
      // below runs.
      if (delegate != null && schoolInfo != null && runInfo != null) {
         AppLog.logInfo("SchoolLuckRaceDelegate", "收到 schoolInfo 和 runInfo 都不为空 更新学校卡片以及奖励气泡");
         SchoolActivityDto matchInfo = GlobalMatchInfo.matchInfo;
         RewardStatus.Companion companion = RewardStatus.Companion;
         BubbleCard bubbleCard = schoolInfo.getBubbleCard();
         Integer drawStatus;
         int statusValue;
         // A missing bubble card or draw status maps through the value -1. The resulting status is
         // stored globally in GlobalMatchInfo.matchType.
         if (bubbleCard != null && (drawStatus = bubbleCard.getDrawStatus()) != null) {
            statusValue = drawStatus;
         } else {
            statusValue = -1;
         }

         GlobalMatchInfo.matchType = companion.fromValue(statusValue);
         AudioPlayer dispatcher = new AudioPlayer(delegate, 22);
         // withState passes the calendar view model's current state to this dispatcher.
         ViewModelStateContainerKt.withState(delegate.getCalendarViewModel(), dispatcher);
         delegate.bindTopInfo(schoolInfo);
         RunBubbleController cardController = delegate.getCardController();
         // The card controller may be absent, in which case only the bubble update is skipped and
         // the distance card is still updated.
         if (cardController != null) {
            cardController.onDataUpdated(schoolInfo);
         }

         delegate.updateDistanceCard(runInfo);
      }

      // Runs on every call, including those skipped by the check above.
      this.fragment.refreshBanner();
      return Unit.INSTANCE;
   }
}
