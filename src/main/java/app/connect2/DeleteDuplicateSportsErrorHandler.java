/*
 * Handles an error from a DataImportViewModel flow. Cancellation is passed back up, and any other
 * Throwable is logged under the view model's logTag and shown to the user as a toast from the
 * string resource aiChat_networkRetryTip. invoke receives the collector, the throwable and a
 * continuation, stores the throwable in L$0 on a fresh instance and runs invokeSuspend at once,
 * which completes without suspending.
 */
package app.connect2;

import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import toast.ToastUtils;
import kotlin.jvm.functions.Function3;

import java.util.concurrent.CancellationException;

@DebugMetadata(c = "com.dorbevo.sigma.connect.viewmodel.DataImportViewModel$deleteDuplSelsaRix$1$2", f = "DataImportViewModel.kt", l = {}, m = "invokeSuspend")
public final class DeleteDuplicateSportsErrorHandler extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    // Holds the throwable handed to invoke until invokeSuspend reads it back.
    public Object L$0;
    public final DataImportViewModel $tmp0_rcvr;

    public DeleteDuplicateSportsErrorHandler(DataImportViewModel dataImportViewModel, Continuation<? super DeleteDuplicateSportsErrorHandler> continuation) {
        super(3, (Continuation) continuation);
        this.$tmp0_rcvr = dataImportViewModel;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        FlowCollector flowCollector = (FlowCollector) obj;
        Throwable th = (Throwable) obj2;
        Continuation continuation = (Continuation) obj3;
        DeleteDuplicateSportsErrorHandler deleteDuplicateSportsErrorHandler = new DeleteDuplicateSportsErrorHandler(this.$tmp0_rcvr, continuation);
        deleteDuplicateSportsErrorHandler.L$0 = th;
        return deleteDuplicateSportsErrorHandler.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons;
            coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            Throwable th = (Throwable) this.L$0;
            // A CancellationException is rethrown rather than logged, so cancelling the coroutine
            // still stops it instead of being reported as a failure.
            if (th instanceof CancellationException) {
                throw th;
            }
            String str = this.$tmp0_rcvr.logTag;
            // Only the message is logged, not the stack trace; a throwable without a message
            // produces text ending in null.
            app.log.AppLog.logError(str, "deleteDuplSelsaRix failed: " + th.getMessage());
            // The toast is shown for every non-cancellation error, whatever its cause.
            ToastUtils.showStringRes(R.string.aiChat_networkRetryTip);
            return Unit.INSTANCE;
        } catch (Throwable th2) {
            throw rethrow(th2);
        }
    }

    // Rethrows the caught throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
