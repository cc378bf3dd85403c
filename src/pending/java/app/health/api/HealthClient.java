package app.health.api;

import android.app.Activity;

import java.time.ZoneId;
import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspending members take a Continuation and may return COROUTINE_SUSPENDED instead of a result.
 */
public interface HealthClient {
    Object checkAvailability(Continuation<? super PlatformStatus> p0);

    Object requestPermissions(Set p0, Activity p1, Continuation p2);

    Object getGrantedPermissions(Set<? extends DataCategory> p0, Continuation<? super Set<? extends Permission>> p1);

    /**
     * This is the only synchronous member, and it needs an Activity.
     */
    boolean shouldShowRationale(Activity p0);

    Object fetchChanges(TimeWindow p0, SyncMode p1, FetchChangesContinuation p2);

    Object readRecords(TimeWindow p0, SyncMode p1, ZoneId p2, Set p3, ContinuationImpl p4);
}
