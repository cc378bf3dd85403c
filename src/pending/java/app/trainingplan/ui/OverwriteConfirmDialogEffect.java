/*
 * Coroutine body that shows an overwrite confirmation dialog naming the active plan when
 * showDialog is true, then clears the flag. It does not suspend: invoke creates a fresh copy and
 * runs invokeSuspend once with Unit. It returns Unit on every path. Nothing is shown unless the
 * context is a FragmentActivity with a fragment manager. The confirm callback receives the view
 * model, the plan state and the context.
 */
package app.trainingplan.ui;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.data.weather.ActivePlan;
import com.sellafen.slytherin.biz_common.dialog.CommonDoubleButtonDialog;
import com.dorbevo.sigma.chat.R;
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState;
import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.dorbevo.sigma.compose.trainingplan.screen.TrainingPlanOverviewScreenKt$TrainingPlanOverviewScreen$11$4$1$7$1", f = "TrainingPlanOverviewScreen.kt", l = {}, m = "invokeSuspend")
public final class OverwriteConfirmDialogEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final MutableState<Boolean> showDialog;
    public final State<TrainingPlanState> planState;
    public final TrainingPlanViewModel viewModel;

    // The 2 passed to SuspendLambda is the arity of the scope-and-continuation call this class
    // implements through Function2.
    public OverwriteConfirmDialogEffect(Context context, MutableState<Boolean> showDialog, State<TrainingPlanState> planState, TrainingPlanViewModel viewModel, Continuation<? super OverwriteConfirmDialogEffect> completion) {
        super(2, (Continuation) completion);
        this.context = context;
        this.showDialog = showDialog;
        this.planState = planState;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Copies the context, flag, plan state and view model into a new instance bound to the
        // given continuation; value is not kept.
        return (Continuation<Unit>) (Continuation) new OverwriteConfirmDialogEffect(this.context, this.showDialog, this.planState, this.viewModel, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // value is cast to CoroutineScope before create, so a different type fails here; the scope
        // is not otherwise read.
        return ((OverwriteConfirmDialogEffect) (Object) create((CoroutineScope) value, (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows a failure result; with the Unit passed from invoke the body proceeds normally.
        ResultKt.throwOnFailure(result);
        if (this.showDialog.getValue()) {
            FragmentActivity activity;
            if (this.context instanceof FragmentActivity) {
                activity = (FragmentActivity) this.context;
            } else {
                activity = null;
            }
            // An early return here or on a missing fragment manager leaves showDialog true, so the
            // dialog can still appear on a later run.
            if (activity == null) {
                return Unit.INSTANCE;
            }
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager == null) {
                return Unit.INSTANCE;
            }
            String title = this.context.getString(R.string.training_plan_overwrite_confirm_title);
            String planName = null;
            // The plan state is read once, when the dialog is built; the message does not track
            // later plan changes.
            ActivePlan activePlan = ((TrainingPlanState) this.planState.getValue()).getActivePlan();
            if (activePlan != null) {
                planName = activePlan.getPlanName();
            }
            // A missing active plan or plan name becomes an empty string, so the format still
            // succeeds; an active plan named Base 10K inserts that text into the content message.
            String content = this.context.getString(R.string.training_plan_overwrite_confirm_content, planName == null ? "" : planName);
            String cancel = this.context.getString(R.string.training_plan_overwrite_confirm_cancel);
            String ok = this.context.getString(R.string.training_plan_overwrite_confirm_ok);
            CommonDoubleButtonDialog.Companion.show(fragmentManager, title, content, cancel, ok, new OverwriteConfirmCallback(0, this.viewModel, this.planState, this.context));
            // Reset only after showing the dialog, so another run with the same flag value does
            // not open a second one.
            this.showDialog.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
