/*
 * Builds the analytics param map shared by run events from the entry environment and the selected
 * run type. The common keys source, sport_type and the has_* flags are set for every mode, and the
 * run mode then adds its own keys. validStatuses limits which training day statuses may be
 * reported.
 */
package app.run3;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.text.StringsKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.builders.MapBuilder;
import app.plan.TrainingDay;

public final class RunEventParams {
    public static final Set<String> validStatuses = ArraysKt.toSet(new String[]{"pending", "completed", "incomplete", "missed"});

    public static Map<String, String> buildParams(RunEntryTrackingEnvironment env, RunTypeUiSelection selection) {
        MapBuilder<String, String> m = new MapBuilder<>();
        String str = env.getSource();
        // A blank source is reported as tab, so the source value is never blank.
        m.put("source", StringsKt.isBlank(str) ? "tab" : str);
        m.put("sport_type", "outdoor_run");
        m.put("has_route", String.valueOf(env.getHasRoute()));
        m.put("has_shoe", String.valueOf(env.getHasShoe()));
        m.put("has_activity", String.valueOf(env.getHasActivity()));
        switch (selection.getMode()) {
            case FREE:
                m.put("run_mode", "free");
                break;
            case TRAINING:
                m.put("run_mode", "plan");
                TrainingDay trainingDay = selection.getTrainingDay();
                // With no training day only run_mode plan is added. plan_id and day_id are each
                // skipped when null or blank.
                if (trainingDay != null) {
                    String planId = trainingDay.getPlanId();
                    if (planId != null && !StringsKt.isBlank(planId)) {
                        m.put("plan_id", planId);
                    }
                    String dayId = trainingDay.getDayId();
                    if (dayId != null && !StringsKt.isBlank(dayId)) {
                        m.put("day_id", dayId);
                    }
                    String status = trainingDay.getStatus();
                    if (status != null) {
                        // Status is trimmed and lower-cased with Locale.ROOT before the check. For
                        // example, " Completed " becomes completed and is kept, while an unlisted
                        // value adds no key.
                        String lowerCase = StringsKt.trim((CharSequence) status).toString().toLowerCase(Locale.ROOT);
                        // Only known plan statuses are reported
                        if (validStatuses.contains(lowerCase)) {
                            m.put("run_plan_status", lowerCase);
                        }
                    }
                }
                break;
            case DISTANCE:
                m.put("run_mode", "target");
                m.put("target_type", "distance");
                // target_value is the raw number as a decimal string, in meters here and in
                // seconds for DURATION.
                m.put("target_value", String.valueOf(selection.getTargetDistanceMeters()));
                break;
            case DURATION:
                m.put("run_mode", "target");
                m.put("target_type", "duration");
                m.put("target_value", String.valueOf(selection.getTargetDurationSeconds()));
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // MapsKt.build turns the builder into a read-only map that keeps insertion order.
        return MapsKt.build(m);
    }
}
