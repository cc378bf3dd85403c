/*
 * Holds the suspended state of the view model's upload-receipt invalidation between resumptions;
 * that method fills L$0 to L$2, label and result itself. On resume, invokeSuspend records the
 * value it was resumed with and calls the method again with this continuation.
 */
package app.connect2;

import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.connect.viewmodel.DataImportViewModel", f = "DataImportViewModel.kt", l = 455, m = "invalidateSamsungReceiptAfterDeletion")
public final class InvalidateSamsungReceiptContinuation extends ContinuationImpl {
    public DataImportViewModel L$0;
    public Object L$1;
    public Object L$2;
    public Object result;
    public int label;
    public final DataImportViewModel this$0;

    public InvalidateSamsungReceiptContinuation(DataImportViewModel dataImportViewModel, Continuation<? super InvalidateSamsungReceiptContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = dataImportViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label before re-entering marks the call as a resumption of this
        // continuation rather than a new call.
        this.label |= Integer.MIN_VALUE;
        DataImportViewModel dataImportViewModel = this.this$0;
        // Re-enters with null arguments and this continuation and returns whatever the method
        // returns, including COROUTINE_SUSPENDED if it suspends again.
        return dataImportViewModel.invalidateSamsungUploadReceipt(null, null, null, this);
    }
}
