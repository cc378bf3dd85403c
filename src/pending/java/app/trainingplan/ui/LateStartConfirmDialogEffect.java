/*
 * Coroutine body that shows a two-button confirmation dialog when showDialog is true, then clears
 * the flag. The title, cancel and ok texts come from the overwrite-confirm strings and the message
 * from the late-start string. It never suspends: invoke builds a fresh copy through create and
 * runs invokeSuspend once with Unit. Every path returns Unit. The dialog appears only when the
 * context is a FragmentActivity with a fragment manager. Its confirm callback receives the view
 * model and context.
 */
package app.trainingplan.ui;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sellafen.slytherin.biz_common.dialog.CommonDoubleButtonDialog;
import com.dorbevo.sigma.chat.R;
import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.dorbevo.sigma.compose.trainingplan.screen.TrainingPlanOverviewScreenKt$TrainingPlanOverviewScreen$11$4$1$8$1", f = "TrainingPlanOverviewScreen.kt", l = {}, m = "invokeSuspend")
public final class LateStartConfirmDialogEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final MutableState<Boolean> showDialog;
    public final TrainingPlanViewModel viewModel;

    // Arity 2 given to SuspendLambda matches Function2: a scope argument and a continuation.
    public LateStartConfirmDialogEffect(Context context, MutableState<Boolean> showDialog, TrainingPlanViewModel viewModel, Continuation<? super LateStartConfirmDialogEffect> completion) {
        super(2, (Continuation) completion);
        this.context = context;
        this.showDialog = showDialog;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Copies the captured context, flag and view model into a new instance bound to the given
        // continuation; the value argument is not stored.
        return (Continuation<Unit>) (Continuation) new LateStartConfirmDialogEffect(this.context, this.showDialog, this.viewModel, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // value must be a CoroutineScope or the cast throws; the scope is not used after that.
        return ((LateStartConfirmDialogEffect) (Object) create((CoroutineScope) value, (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the coroutine is resumed with a failure result; the Unit passed from invoke
        // goes straight through.
        ResultKt.throwOnFailure(result);
        if (this.showDialog.getValue()) {
            FragmentActivity activity;
            if (this.context instanceof FragmentActivity) {
                activity = (FragmentActivity) this.context;
            } else {
                activity = null;
            }
            // With no FragmentActivity, or no fragment manager, the body returns early and leaves
            // showDialog true, so a later run can still show the dialog.
            if (activity == null) {
                return Unit.INSTANCE;
            }
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager == null) {
                return Unit.INSTANCE;
            }
            String title = this.context.getString(R.string.training_plan_overwrite_confirm_title);
            String content = this.context.getString(R.string.training_plan_late_start_confirm_content);
            String cancel = this.context.getString(R.string.training_plan_overwrite_confirm_cancel);
            String ok = this.context.getString(R.string.training_plan_overwrite_confirm_ok);
            // Strings are read from the context on each run, so they follow the current locale and
            // resources of that context.
            CommonDoubleButtonDialog.Companion.show(fragmentManager, title, content, cancel, ok, new LateStartConfirmCallback(0, this.viewModel, this.context));
            // Cleared only after the dialog has been shown, so a later run with the same flag
            // value does not show it again.
            this.showDialog.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
