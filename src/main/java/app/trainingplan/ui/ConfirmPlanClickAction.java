/*
 * Click handler for confirming a training plan. It reports an analytics click event with the goal
 * group and plan ids and logs them. It then picks one outcome from the current plan state. An
 * active plan sets the confirmed flag. A start string that sorts before the server's today string
 * sets the pending flag. Otherwise the view model runs a launch whose callback finishes the
 * activity.
 */
package app.trainingplan.ui;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.dispatch.ActionDispatcher;
import app.zalnoren.proto.EventType;
import app.log.AppLog;
import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState;
import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConfirmPlanClickAction implements Function0 {
    public final TrainingPlanViewModel $viewModel;
    public final State $state$delegate;
    public final MutableState $isConfirmed$delegate;
    public final MutableState $isPending$delegate;
    public final Context $context;

    public ConfirmPlanClickAction(TrainingPlanViewModel trainingPlanViewModel, State state, MutableState isConfirmed, MutableState isPending, Context context) {
        this.$viewModel = trainingPlanViewModel;
        this.$state$delegate = state;
        this.$isConfirmed$delegate = isConfirmed;
        this.$isPending$delegate = isPending;
        this.$context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        TrainingPlanViewModel trainingPlanViewModel = this.$viewModel;
        float f = TrainingPlanOverviewScreenKt.getHeroBaseHeight();
        State state = this.$state$delegate;
        // State is read through the delegate at each use, so every read sees the value current at
        // click time.
        String goalGroupId = ((TrainingPlanState) state.getValue()).getGoalGroupId();
        String planId = ((TrainingPlanState) state.getValue()).getPlanId();
        EventTracker tracker = TrackerFactory.getTracker();
        TrackEvent2.Builder builder = new TrackEvent2.Builder();
        builder.eventId = 103909;
        builder.eventName = "training_plan_confirm_plan_click";
        builder.eventType = EventType.CLICK;
        builder.addParam("goal_group_id", goalGroupId);
        builder.addParam("plan_id", planId);
        // The event is tracked before any branch runs, so every click is reported whatever the
        // outcome.
        tracker.track(builder);
        AppLog.logInfo("TrainingPlanEvent", "reportConfirmPlanClick: goalGroupId=" + goalGroupId + ", planId=" + planId);
        String serverTodayDate = ((TrainingPlanState) state.getValue()).getServerTodayDate();
        if (serverTodayDate == null) {
            // Null dates become empty strings, which then fail the length checks below.
            serverTodayDate = "";
        }
        String planStartDate = ((TrainingPlanState) state.getValue()).getPlanStartDate();
        if (planStartDate == null) {
            planStartDate = "";
        }
        // Only one branch runs, and an active plan wins even when the dates would mark it pending.
        if (((TrainingPlanState) state.getValue()).getHasActivePlan()) {
            this.$isConfirmed$delegate.setValue(Boolean.TRUE);
        } else if (serverTodayDate.length() > 0 && planStartDate.length() > 0 && serverTodayDate.compareTo(planStartDate) > 0) {
            this.$isPending$delegate.setValue(Boolean.TRUE);
        } else {
            // ActivityAction variant 0 is the callback, and it finishes the host only when the
            // context is an Activity.
            trainingPlanViewModel.launchWithCallback((kotlin.jvm.functions.Function1) new ActionDispatcher(9), new ActivityAction(this.$context, 0));
        }
        return Unit.INSTANCE;
    }
}
