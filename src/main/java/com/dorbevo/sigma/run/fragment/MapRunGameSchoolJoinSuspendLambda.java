/*
 * Updates a MapRunGameFragment each time the user's school value is handed to this lambda: the
 * join button, the school PK layout and a first-launch flag in a key-value store. create stores
 * the SchoolInfo, which may be null, on a fresh instance, and invokeSuspend applies it without
 * suspending. A non-null school sets selectedTabId and shows the PK layout only for the matching
 * game. A null school hides the PK layout and sets the flag the other way. Both paths end by
 * posting a delayed task on the join button.
 */
package com.dorbevo.sigma.run.fragment;

import android.view.View;

import com.dorbevo.sigma.run.fragment.delegate.BottomSheetDelegate;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import app.zalnoren.proto.EventType;
import app.log.AppLog;
import app.school.SchoolInfo;
import app.storage.KeyValueStore;
import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.MapRunGameFragment$registerStatePropertyObserver$24", f = "MapRunGameFragment.kt", l = {}, m = "invokeSuspend")
public final class MapRunGameSchoolJoinSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    // The SchoolInfo from create; null takes the no-school branch.
    public Object school;
    public final MapRunGameFragment fragment;

    public MapRunGameSchoolJoinSuspendLambda(MapRunGameFragment mapRunGameFragment, Continuation<? super MapRunGameSchoolJoinSuspendLambda> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = mapRunGameFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        MapRunGameSchoolJoinSuspendLambda mapRunGameSchoolJoinSuspendLambda = new MapRunGameSchoolJoinSuspendLambda(this.fragment, (Continuation<? super MapRunGameSchoolJoinSuspendLambda>) continuation);
        mapRunGameSchoolJoinSuspendLambda.school = obj;
        return (Continuation<Unit>) (Continuation) mapRunGameSchoolJoinSuspendLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MapRunGameSchoolJoinSuspendLambda) (Object) create((SchoolInfo) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        SchoolInfo schoolInfo = (SchoolInfo) this.school;
        MapRunGameFragment mapRunGameFragment = this.fragment;
        // A fragment that is no longer attached gets no view changes, no flag write and no delayed
        // task, so the value is dropped.
        if (!mapRunGameFragment.isAdded()) {
            return Unit.INSTANCE;
        }
        if (schoolInfo != null) {
            AppLog.logInfo("MapRunGameFragment", "用户已加入学校: " + schoolInfo.getName());
            String schoolId = schoolInfo.getSchoolId();
            // A missing id becomes an empty string, so selectedTabId is not null and the equals
            // call below cannot throw.
            if (schoolId == null) {
                schoolId = "";
            }
            mapRunGameFragment.selectedTabId = schoolId;
            AppLog.logInfo("MapRunGameFragment", "userSchoolModel: " + mapRunGameFragment.selectedTabId);
            // The PK layout is shown and impression event 86108 is tracked, with the game id as
            // the school name attribute, only when the school id equals the run game id. Otherwise
            // the button and the layout are both hidden.
            if (mapRunGameFragment.selectedTabId.equals(mapRunGameFragment.getRunGameId())) {
                mapRunGameFragment.getViewBinding().btnJoinSchool.setVisibility(View.GONE);
                mapRunGameFragment.getViewBinding().layoutSchoolPk.setVisibility(View.VISIBLE);
                EventTracker eventTracker = TrackerFactory.getTracker();
                TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
                eventBuilder.eventId = 86108;
                eventBuilder.pageName = "school_home_page";
                eventBuilder.eventName = "school_pk_school_map_group";
                eventBuilder.putAttribute("school_pk_school_name", mapRunGameFragment.getRunGameId());
                eventBuilder.eventType = EventType.IMPRESSION;
                eventTracker.track(eventBuilder);
            } else {
                AppLog.logDebug("MapRunGameFragment", "客态不显示按钮");
                mapRunGameFragment.getViewBinding().btnJoinSchool.setVisibility(View.GONE);
                mapRunGameFragment.getViewBinding().layoutSchoolPk.setVisibility(View.GONE);
            }
            // Having a school stores false for the first-launch join flag in the _global_cache
            // store; the no-school branch stores true.
            KeyValueStore.create("_global_cache").putBoolean2("_is_first_launch_join_school_", false);
        } else {
            BottomSheetDelegate bottomSheetDelegate = mapRunGameFragment.bottomSheetDelegate;
            if (bottomSheetDelegate == null) {
                bottomSheetDelegate = null;
            }
            // With no school, the join button stays hidden while the bottom sheet reports STATE_COLLAPSED.
            // In any other state it is shown.
            if (bottomSheetDelegate.getBehavior().getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                mapRunGameFragment.getViewBinding().btnJoinSchool.setVisibility(View.GONE);
            } else {
                mapRunGameFragment.getViewBinding().btnJoinSchool.setVisibility(View.VISIBLE);
            }
            // Without a school the PK layout is hidden whatever state the sheet is in.
            mapRunGameFragment.getViewBinding().layoutSchoolPk.setVisibility(View.GONE);
            KeyValueStore.create("_global_cache").putBoolean2("_is_first_launch_join_school_", true);
        }
        MapRunGameFragment mapRunGameFragment2 = this.fragment;
        // The task runs 800 ms later on the button's view. An exception while posting is logged as
        // a warning and not rethrown, so the lambda still returns Unit.
        try {
            mapRunGameFragment2.getViewBinding().btnJoinSchool.postDelayed(new androidx.appcompat.widget.DeferredTargetTask(mapRunGameFragment2, 16), 800L);
        } catch (Exception e) {
            AppLog.logWarn("MapRunGameFragment", "延迟埋点执行异常: " + e.getMessage());
        }
        return Unit.INSTANCE;
    }
}
