/*
 * Maps each data category to the set of permissions it requires, as one fixed table.
 */
package app.health.api;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;

import kotlin.Pair;

/** Permissions that belong to each data category. */
public final class CategoryPermissions {
    /**
     * All four categories have an entry: RUN needs three permissions, BODY_METRICS two, HEART_RATE
     * and SLEEP one each, and HEART_RATE appears under both RUN and HEART_RATE.
     */
    public static final Map<DataCategory, Set<Permission>> permissionsByCategory =
        MapsKt.mapOf(new Pair[]{
            new Pair<>(DataCategory.RUN, ArraysKt.toSet(new Permission[]{Permission.EXERCISE, Permission.EXERCISE_LOCATION, Permission.HEART_RATE})),
            new Pair<>(DataCategory.HEART_RATE, Collections.singleton(Permission.HEART_RATE)),
            new Pair<>(DataCategory.SLEEP, Collections.singleton(Permission.SLEEP)),
            new Pair<>(DataCategory.BODY_METRICS, ArraysKt.toSet(new Permission[]{Permission.BODY_COMPOSITION, Permission.ACTIVITY_SUMMARY}))});
}
