/*
 * Zero-argument callback that first submits the stored query, with the fragment's source, to the
 * fragment's view model. If a TrailNote is held, it then turns the note's optional numbers into
 * plain ints and passes them, with the query and mood, to reportTrailStats. The submit always
 * runs; a null note only skips the report.
 */
package com.dorbevo.sigma.run.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.track.model.TrailNote;

/**
 * Callback that submits the query, then reports the trail stats when trail info is present.
 */
// Left out: HistoryTrailFragment.kt has no source field and no reportTrailStats.
public final class HistoryTrailSyncAction implements Function0 {
    public final HistoryTrailFragment fragment;
    public final String query;
    /**
     * May be null, in which case only the submit runs.
     */
    public final TrailNote info;

    public HistoryTrailSyncAction(HistoryTrailFragment historyTrailFragment, String str, TrailNote pagedSyncInfo) {
        this.fragment = historyTrailFragment;
        this.query = str;
        this.info = pagedSyncInfo;
    }

    @Override
    public final Object invoke() {
        String query = HistoryTrailSyncAction.this.query;
        HistoryTrailFragment.Companion companion = HistoryTrailFragment.Companion;
        HistoryTrailFragment fragment = this.fragment;
        fragment.getViewModel().submit(query, fragment.source);
        TrailNote pagedSyncInfo = HistoryTrailSyncAction.this.info;
        if (pagedSyncInfo != null) {
            String mood = pagedSyncInfo.getMood();
            Integer distance = pagedSyncInfo.getDistance();
            // Each missing Integer becomes -1, so reportTrailStats sees -1 for any absent value.
            // For example, a null distance and a duration of 1800 are passed as -1 and 1800.
            int distanceValue = distance != null ? distance.intValue() : -1;
            Integer displayDistance = pagedSyncInfo.getDisplayDistance();
            int displayDistanceValue = displayDistance != null ? displayDistance.intValue() : -1;
            Integer duration = pagedSyncInfo.getDuration();
            int durationValue = duration != null ? duration.intValue() : -1;
            Integer calories = pagedSyncInfo.getCalories();
            int caloriesValue = calories != null ? calories.intValue() : -1;
            Integer avgSpeed = pagedSyncInfo.getAvgSpeed();
            int avgSpeedValue = avgSpeed != null ? avgSpeed.intValue() : -1;
            Integer avgStepFrequency = pagedSyncInfo.getAvgStepFrequency();
            int avgStepFrequencyValue = avgStepFrequency != null ? avgStepFrequency.intValue() : -1;
            Integer totalAscent = pagedSyncInfo.getTotalAscent();
            // Arguments go in this fixed order: fragment, query, mood, distance, display distance,
            // duration, calories, average speed, step frequency, total ascent.
            HistoryTrailFragment.reportTrailStats(fragment, query, mood, distanceValue, displayDistanceValue, durationValue, caloriesValue, avgSpeedValue, avgStepFrequencyValue, totalAscent != null ? totalAscent.intValue() : -1);
        }
        return Unit.INSTANCE;
    }
}
