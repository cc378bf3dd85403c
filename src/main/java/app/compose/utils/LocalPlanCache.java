package app.compose.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.plan.TrainingDay;

/**
 * Training days created on the device and not yet saved, kept under a random key that the day
 * detail page receives as local_plan_id.
 */
public final class LocalPlanCache {
    public static final Map<String, TrainingDay> plans = new ConcurrentHashMap<>();

    private LocalPlanCache() {
    }
}
