/*
 * Handles calendar responses for PKRankingFragment. For any non-null response it stops and hides
 * the loading view and removes the skeleton. A non-empty calendar is loaded into the
 * RankingCalendarManager, the selected day becomes userSchoolInfo and sets the top background, and
 * data is reloaded, with entrance animations on the first bind. Whether or not the calendar was
 * empty, an impression event is then logged with the school name, the entry state and the date
 * type. A null response does nothing.
 */
package app.pk.observers;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.dorbevo.sigma.run.pk.PKRankingFragment;
import com.dorbevo.sigma.run.pk.RankingCalendarManager;

import app.school.SchoolInfo;
import app.school.UserSchoolInfo;
import app.school.UserSchoolResponse;
import app.school3.SchoolCalendarItem;
import app.school3.SchoolCalendarResponse;
import app.zalnoren.proto.EventType;
import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;
import devicecompat.ViewAnimUtils;
import invite.GlobalMatchInfo;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.Collection;
import java.util.List;

@DebugMetadata(c = "com.dorbevo.sigma.run.pk.PKRankingFragment$setupSubscriptions$2", f = "PKRankingFragment.kt", l = {}, m = "invokeSuspend")
public final class PKRankingCalendarCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final PKRankingFragment fragment;

    public PKRankingCalendarCollector(PKRankingFragment fragment, Continuation<? super PKRankingCalendarCollector> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        PKRankingCalendarCollector continuation = new PKRankingCalendarCollector(this.fragment, (Continuation) completion);
        continuation.value = value;
        return (Continuation<Unit>) (Continuation) continuation;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((PKRankingCalendarCollector) (Object) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        RankingCalendarManager rankingCalendarManager;
        RankingCalendarManager rankingCalendarManager2;
        RankingCalendarManager rankingCalendarManager3;
        Object obj = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        SchoolCalendarResponse it2 = (SchoolCalendarResponse) this.value;
        if (it2 != null) {
            // The loading UI is removed for every non-null response, even if the calendar turns
            // out empty.
            this.fragment.binding.loadingView.stop();
            ViewAnimUtils.animateVisibility(this.fragment.binding.loadingView, false, 0L, 7);
            ViewAnimUtils.gone(this.fragment.binding.skeletonView);
            List calendarList = it2.getCalendarList();
            Collection collection = (Collection) calendarList;
            boolean z;
            // z is true only for a non-null, non-empty list; an empty list skips the manager
            // updates and the reload.
            if (collection == null || collection.isEmpty()) {
                z = false;
            } else {
                z = true;
            }
            if (z) {
                rankingCalendarManager = this.fragment.calendarManager;
                if (rankingCalendarManager == null) {
                    rankingCalendarManager = null;
                }
                rankingCalendarManager.setDays(calendarList);
                rankingCalendarManager2 = this.fragment.calendarManager;
                if (rankingCalendarManager2 == null) {
                    rankingCalendarManager2 = null;
                }
                rankingCalendarManager2.updateWeeks();
                rankingCalendarManager3 = this.fragment.calendarManager;
                if (rankingCalendarManager3 == null) {
                    rankingCalendarManager3 = null;
                }
                rankingCalendarManager3.scrollToSelected();
                PKRankingFragment $this$updateUserSchoolInfo$iv = this.fragment;
                RankingCalendarManager rankingCalendarManager4 = $this$updateUserSchoolInfo$iv.calendarManager;
                if (rankingCalendarManager4 == null) {
                    rankingCalendarManager4 = null;
                }
                // Only a selected day replaces userSchoolInfo and replays the background; with
                // none, the earlier userSchoolInfo stays and feeds the date type below.
                SchoolCalendarItem daySchoolInfo$iv = rankingCalendarManager4.getSelectedDay();
                if (daySchoolInfo$iv != null) {
                    $this$updateUserSchoolInfo$iv.userSchoolInfo = daySchoolInfo$iv;
                    $this$updateUserSchoolInfo$iv.playTopBackground(daySchoolInfo$iv.getType());
                }
                PKRankingFragment $this$reloadData$iv = this.fragment;
                // calendarLoaded is set before reloadData(true), so it already reads true during
                // that call.
                $this$reloadData$iv.calendarLoaded = true;
                // On the first bind, the ranking container fades to full opacity and the bottom
                // bar slides back to zero translation, each over 300 ms with no delay.
                if ($this$reloadData$iv.isFirstBind) {
                    $this$reloadData$iv.binding.rankingContainer.animate().alpha(1.0f).setDuration(300).setStartDelay(0).setInterpolator(new LinearInterpolator()).start();
                    this.fragment.binding.bottomBar.animate().translationY(0.0f).alpha(1.0f).setDuration(300).setStartDelay(0).setInterpolator(new DecelerateInterpolator()).start();
                }
                this.fragment.reloadData(true);
            }
            // This runs outside the calendar check, so the impression is logged even for an empty
            // calendar; with no userSchoolInfo the date type defaults to 1.
            SchoolCalendarItem schoolCalendarItem = this.fragment.userSchoolInfo;
            int dateType = schoolCalendarItem != null ? schoolCalendarItem.getType() : 1;
            // Global match state read for the entry state; the school name lookup below reads the
            // same global again.
            UserSchoolResponse userSchoolResponse = GlobalMatchInfo.userSchoolResponse;
            EventTracker tracker = TrackerFactory.getTracker();
            TrackEvent2.EventBuilder builder = new TrackEvent2.EventBuilder();
            builder.eventId = 97207;
            builder.pageName = "school_pk_daily_events";
            builder.eventName = "school_pk_daily_events_button";
            UserSchoolResponse userSchoolResponse2 = GlobalMatchInfo.userSchoolResponse;
            UserSchoolInfo userSchoolInfo;
            SchoolInfo schoolInfo;
            String schoolName;
            // A missing response, user school info, school info or name gives an empty school name
            // instead of failing.
            if (userSchoolResponse2 == null || (userSchoolInfo = userSchoolResponse2.getUserSchoolInfo()) == null || (schoolInfo = userSchoolInfo.getSchoolInfo()) == null || (schoolName = schoolInfo.getName()) == null) {
                schoolName = "";
            }
            builder.putString("school_pk_school_name", schoolName);
            // putInt takes the value first and the key second, unlike putString above.
            builder.putInt(GlobalMatchInfo.getGameActivityState(userSchoolResponse), "entry_state");
            builder.putInt(dateType, "date_type");
            builder.eventType = EventType.IMPRESSION;
            // eventType is set to IMPRESSION before the builder is passed to the tracker.
            tracker.track(builder);
        }
        return Unit.INSTANCE;
    }
}
