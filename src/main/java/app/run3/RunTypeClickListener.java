/*
 * Click handler for the run type bottom sheet, with the action chosen by kind: kind 0 dismisses
 * the sheet, and any other kind confirms the sheet's current selection. Confirming may turn a
 * training selection into a free run. It then reports a confirm event and, for a training day with
 * plan and day ids, also a start-run event. Finally it delivers the selection to the parent
 * fragment manager as a fragment result under run_type_selector_result and dismisses the sheet.
 */
package app.run3;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.dorbevo.sigma.home.runentry.RunTypeBottomSheetDialogFragment;

import kotlin.text.StringsKt;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import app.plan.TrainingDay;
import app.zalnoren.proto.EventType;

public final class RunTypeClickListener implements View.OnClickListener {
    public final int kind;
    public final RunTypeBottomSheetDialogFragment sheet;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        RunTypeBottomSheetDialogFragment runTypeBottomSheetDialogFragment = this.sheet;
        switch (i) {
            case 0:
                Gson gson = RunTypeBottomSheetDialogFragment.Companion.getGson();
                runTypeBottomSheetDialogFragment.dismissAllowingStateLoss();
                break;
            default:
                RunTypeUiSelection current = runTypeBottomSheetDialogFragment.state;
                RunTypeUiSelection selection;
                // A training selection becomes FREE, keeping every other field, when there is no
                // training day or the day passes isRunnableEntry; otherwise the sheet state is
                // used unchanged.
                if (current.getMode() == RunType.TRAINING) {
                    TrainingDay currentDay = current.getTrainingDay();
                    if (currentDay == null || RunEntryTypeFormatter.INSTANCE.isRunnableEntry(currentDay)) {
                        selection = current.copy(RunType.FREE, current.getTargetDistanceMeters(), current.getTargetDurationSeconds(), current.getTrainingTitle(), current.getTrainingDay(), current.getTrainingPlanHint(), current.getHasActiveTrainingPlan(), current.getTrainingPlanQueryContent(), current.isTrainingPlanLoading(), current.getTrainingPlanLoadFailed());
                    } else {
                        selection = runTypeBottomSheetDialogFragment.state;
                    }
                } else {
                    selection = runTypeBottomSheetDialogFragment.state;
                }
                // Event id 115646 with mask 48, so the event type defaults to CLICK and only the
                // buildParams keys are sent.
                AnalyticsReporter.reportTabPageDefaults$default(115646, "running_type_confirm", runTypeBottomSheetDialogFragment.getTrackingParams(), selection, null, null, 48);
                // This checks the possibly converted selection, so a training entry that was
                // turned into FREE sends no start-run event.
                if (selection.getMode() == RunType.TRAINING) {
                    RunEntryTrackingEnvironment trackingParams = runTypeBottomSheetDialogFragment.getTrackingParams();
                    TrainingDay trainingDay = selection.getTrainingDay();
                    if (trainingDay != null) {
                        String str = trainingDay.getPlanId();
                        if (str != null && !StringsKt.isBlank(str)) {
                            String str2 = trainingDay.getDayId();
                            if (str2 != null && !StringsKt.isBlank(str2)) {
                                // Both ids must be non-blank. buildParams already adds them, and
                                // the explicit plan_id and day_id pairs override those keys with
                                // the same values.
                                AnalyticsReporter.reportEvent(107038, "training_plan_day_detail", "training_plan_start_run_btn_click", EventType.CLICK, MapsKt.plus(RunEventParams.buildParams(trackingParams, selection), MapsKt.mapOf(new Pair<>("plan_id", str), new Pair<>("day_id", str2))));
                            }
                        }
                    }
                }
                FragmentManager parentFragmentManager = runTypeBottomSheetDialogFragment.getParentFragmentManager();
                parentFragmentManager.setFragmentResult("run_type_selector_result", RunTypeBottomSheetDialogFragment.StateBundleCodec.INSTANCE.toBundle(selection));
                // dismissAllowingStateLoss closes the sheet even after the host state was saved,
                // where dismiss would throw.
                runTypeBottomSheetDialogFragment.dismissAllowingStateLoss();
                break;
        }
    }

    public RunTypeClickListener(RunTypeBottomSheetDialogFragment runTypeBottomSheetDialogFragment, int i) {
        this.kind = i;
        this.sheet = runTypeBottomSheetDialogFragment;
    }
}
