/*
 * Contract of a health-data client, where each Object-returning method is a Kotlin suspend call
 * taking a Continuation. It checks availability, requests or reads permissions per data category,
 * and reads run samples or metric samples for a time window and sync mode.
 */
package app.health.api;

import android.app.Activity;

import java.time.ZoneId;
import java.util.List;
import java.util.Set;

import kotlin.coroutines.Continuation;

public interface HealthClient {
    Object checkAvailability(Continuation<? super PlatformStatus> p0);

    Object requestPermissions(Set<? extends DataCategory> p0, Activity p1, Continuation<? super Set<? extends Permission>> p2);

    Object getGrantedPermissions(Set<? extends DataCategory> p0, Continuation<? super Set<? extends Permission>> p1);

    boolean shouldShowRationale(Activity p0);

    Object fetchChanges(TimeWindow p0, SyncMode p1, Continuation<? super List<RunSample>> p2);

    Object readRecords(TimeWindow p0, SyncMode p1, ZoneId p2, Set<? extends Permission> p3, Continuation<? super HealthMetricSamples> p4);
}
