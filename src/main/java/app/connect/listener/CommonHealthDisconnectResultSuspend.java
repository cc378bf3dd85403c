/*
 * Runs as a one-step coroutine on each result response and branches on the response code. Code 0
 * tells the view model that the import has finished, clears isLinked and runs a state handler if
 * the fragment was linked, and then empties the static task collections of
 * GlobalScreenshotTaskManager. Any other code only acts when success is false.
 */
package app.connect.listener;

import android.os.Handler;

import app.log.AppLog;
import app.response.BaseResponse;
import com.airbnb.mvrx.ViewModelStateContainerKt;
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;
import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;
import com.dorbevo.sigma.valleno.GlobalScreenshotTaskManager;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;

/**
 * Handles a CommonHealth sync result. Code 0 finishes the import and resets the screenshot task
 * state. A failed response passes its message to Toaster.show and clears isLinked.
 */
@DebugMetadata(c = "com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment$initListener$8", f = "CommonHealthConnectFragment.kt", l = {}, m = "invokeSuspend")
public final class CommonHealthDisconnectResultSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    // Holds the BaseResponse that create stores; invokeSuspend casts it back, so it must be set
    // before invokeSuspend runs.
    public Object L$0;
    public final CommonHealthConnectFragment this$0;

    public CommonHealthDisconnectResultSuspend(CommonHealthConnectFragment commonHealthConnectFragment, Continuation<? super CommonHealthDisconnectResultSuspend> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = commonHealthConnectFragment;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        CommonHealthDisconnectResultSuspend commonHealthDisconnectResultSuspend = new CommonHealthDisconnectResultSuspend(this.this$0, continuation);
        commonHealthDisconnectResultSuspend.L$0 = obj;
        return commonHealthDisconnectResultSuspend;
    }

    public final Object invoke(Object obj, Object obj2) {
        // Unlike the error handlers, this goes through create so the response is kept in L$0 for
        // invokeSuspend.
        return ((CommonHealthDisconnectResultSuspend) create((BaseResponse) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        BaseResponse baseResponse = (BaseResponse) this.L$0;
        // Code is tested before success, so a response with code 0 takes this branch whatever
        // success says, while a nonzero code with success true falls through both branches and
        // does nothing.
        if (baseResponse.getCode() == 0) {
            CommonHealthConnectFragment commonHealthConnectFragment = this.this$0;
            CommonHealthConnectFragment.Companion companion = CommonHealthConnectFragment.Companion;
            CommonConnectViewModel viewModel = commonHealthConnectFragment.getViewModel();
            CommonConnectViewModel.Companion companion2 = CommonConnectViewModel.Companion;
            // A null argument is passed to finishDataImport; what it does with that is up to the
            // view model.
            viewModel.finishDataImport(null);
            CommonHealthConnectFragment commonHealthConnectFragment2 = this.this$0;
            // The flag is cleared before withState, so the HealthConnectStateHandler with id 1
            // runs at most once for each linked state.
            if (commonHealthConnectFragment2.isLinked) {
                commonHealthConnectFragment2.isLinked = false;
                ViewModelStateContainerKt.withState(commonHealthConnectFragment2.getViewModel(), new HealthConnectStateHandler(commonHealthConnectFragment2, 1));
            }
            ((ArrayList) GlobalScreenshotTaskManager.pendingArgs).clear();
            GlobalScreenshotTaskManager.taskMap.clear();
            GlobalScreenshotTaskManager.processedNoteIds.clear();
            GlobalScreenshotTaskManager.isProcessing = false;
            AppLog.logDebug("GlobalScreenshotTaskManager", "已清理所有任务，并重置队列状态为未处理中");
        } else if (!baseResponse.getSuccess()) {
            com.hjq.toast.Toaster.show(baseResponse.getMsg());
            CommonHealthConnectFragment commonHealthConnectFragment3 = this.this$0;
            if (commonHealthConnectFragment3.isLinked) {
                commonHealthConnectFragment3.isLinked = false;
            }
        }
        return Unit.INSTANCE;
    }
}
