/*
 * A coroutine block run with each new SchoolInfo on the run game map screen; once the user has a
 * school, it switches the screen from the join prompt to the school content. invoke builds a fresh
 * instance through create, which stores the value in the state field, then runs invokeSuspend at
 * once. When the fragment is attached and the value is non-null, it updates the selected tab,
 * records an impression, notifies the cross-platform layer and starts two loads in view model
 * scopes.
 */
package com.dorbevo.sigma.run.fragment;

import android.content.Context;
import android.view.View;

import app.download7.CrossPlatformEventBridge;
import app.coroutines.CoroutineLauncher;
import app.zalnoren.proto.EventType;
import app.school.SchoolInfo;
import app.rungame.school.FetchSchoolUserListJob;
import app.rungame.school.UserSchoolFallbackCollector;
import app.tracking.EventTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackerFactory;
import com.dorbevo.sigma.run.rungame.viewmodel.SchoolMateStatusViewModel;
import com.dorbevo.sigma.run.rungame.viewmodel.UserSchoolViewModel;
import com.lorvodex.rn.bridge.business.CrossPlatformEvent;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.MapRunGameFragment$registerStatePropertyObserver$18", f = "MapRunGameFragment.kt", l = {}, m = "invokeSuspend")
public final class MapRunGameSchoolObserver extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;
    public final MapRunGameFragment fragment;

    public MapRunGameSchoolObserver(MapRunGameFragment mapRunGameFragment, Continuation<? super MapRunGameSchoolObserver> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = mapRunGameFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        MapRunGameSchoolObserver mapRunGameSchoolObserver = new MapRunGameSchoolObserver(fragment, (Continuation) continuation);
        mapRunGameSchoolObserver.state = obj;
        return (Continuation<Unit>) (Continuation) mapRunGameSchoolObserver;
    }

    @Override
    public final Object invoke(Object schoolInfo, Object continuation) {
        return ((MapRunGameSchoolObserver) (Object) create((SchoolInfo) schoolInfo, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        SchoolInfo schoolInfo = (SchoolInfo) this.state;
        // Nothing happens while the fragment is not attached, or when the school info is null. A
        // null value does not hide the school content again.
        if (fragment.isAdded()) {
            if (schoolInfo != null) {
                MapRunGameFragment mapRunGameFragment = fragment;
                String schoolId = schoolInfo.getSchoolId();
                // A school without an id selects the empty tab id instead of null.
                if (schoolId == null) {
                    schoolId = "";
                }
                mapRunGameFragment.selectedTabId = schoolId;
                EventTracker eventTracker = TrackerFactory.getTracker();
                TrackEvent.EventBuilder eventBuilder = new TrackEvent.EventBuilder();
                eventBuilder.eventId = 86108;
                eventBuilder.pageName = "school_home_page";
                eventBuilder.eventName = "school_pk_school_map_group";
                // The school name property is filled with the run game id taken from the fragment.
                eventBuilder.addProperty("school_pk_school_name", fragment.getRunGameId());
                eventBuilder.eventType = EventType.IMPRESSION;
                eventTracker.track(eventBuilder);
                CrossPlatformEventBridge crossPlatformEventBridge = CrossPlatformEventBridge.instance;
                CrossPlatformEventBridge.dispatchEvent(new CrossPlatformEvent("activity_add_school", ""));
                SchoolMateStatusViewModel schoolMateStatusViewModel = fragment.getSchoolMateStatusModel();
                // Fetching the school's user list is handed to the status view model's scope
                // rather than run inside this block.
                CoroutineLauncher.launch(schoolMateStatusViewModel.getViewModelScope(), null, null, (scope, cont) -> new FetchSchoolUserListJob(schoolMateStatusViewModel, fragment.getRunGameId()).run(cont), 3);
                // The school content replaces the join
                // prompt.
                fragment.getViewBinding().schoolContent.setVisibility(View.VISIBLE);
                fragment.getViewBinding().flJoinSchool.setVisibility(View.GONE);
                UserSchoolViewModel userSchoolViewModel = fragment.getUserSchoolModel();
                Context activity = fragment.getActivity();
                Context applicationContext;
                // Uses the application context from the fragment's activity when there is one, and
                // otherwise falls back to requireContext(). The fragment is attached at this
                // point, which requireContext() needs.
                if (activity == null || (applicationContext = activity.getApplicationContext()) == null) {
                    applicationContext = fragment.requireContext();
                }
                // An effectively final copy, so the lambda below can capture the chosen context.
                final Context collectorContext = applicationContext;
                CoroutineLauncher.launch(userSchoolViewModel.getViewModelScope(), null, null, (scope, cont) -> UserSchoolFallbackCollector.INSTANCE.collectUserSchool(userSchoolViewModel, collectorContext, cont), 3);
            }
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
