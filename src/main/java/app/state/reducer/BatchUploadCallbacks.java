/*
 * Adapts Kotlin function callbacks to the uploader's listener interface, so batchUpload can pass
 * plain functions. Each listener event forwards to the matching stored function. The no-argument
 * onStart and onTokenAccessed are the exceptions: they fall back to the interface's default
 * implementations. None of the stored functions is null-checked, so each must be non-null by the
 * time its event fires.
 */
package app.state.reducer;

import com.lorvodex.uploader.api.BatchResult;
import com.lorvodex.uploader.api.BatchUploadListener;
import com.lorvodex.uploader.api.MixedToken;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BatchUploadCallbacks implements BatchUploadListener {
    public final Function2<List<BatchResult>, List<BatchResult>, Unit> onCompleteCallback;
    public final Function2<String, String, Unit> onFailedCallback;
    public final Function1<Double, Unit> onProgressCallback;
    public final Function1<BatchResult, Unit> onStartCallback;
    public final Function1<BatchResult, Unit> onSuccessCallback;

    /**
     * The wildcard parameter types are narrowed by unchecked casts, so the fields can be invoked
     * with the listener's exact argument types.
     */
    public BatchUploadCallbacks(Function2<? super List<BatchResult>, ? super List<BatchResult>, Unit> onComplete, Function2<? super String, ? super String, Unit> onFailed, Function1<? super Double, Unit> onProgress, Function1<? super BatchResult, Unit> onStart, Function1<? super BatchResult, Unit> onSuccess) {
        this.onCompleteCallback = (Function2<List<BatchResult>, List<BatchResult>, Unit>) (Function2) onComplete;
        this.onFailedCallback = (Function2<String, String, Unit>) onFailed;
        this.onProgressCallback = (Function1<Double, Unit>) onProgress;
        this.onStartCallback = (Function1<BatchResult, Unit>) onStart;
        this.onSuccessCallback = (Function1<BatchResult, Unit>) onSuccess;
    }

    @Override // com.lorvodex.uploader.api.BatchUploadListener
    public void onComplete(List<BatchResult> list, List<BatchResult> list2) {
        this.onCompleteCallback.invoke(list, list2);
    }

    @Override // com.lorvodex.uploader.api.BatchUploadListener
    public void onFailed(String errorCode, String errorMessage, BatchResult batchResult) {
        // The BatchResult argument is dropped; only the error code and the message reach the
        // callback.
        this.onFailedCallback.invoke(errorCode, errorMessage);
    }

    @Override // com.lorvodex.uploader.api.BatchUploadListener
    public void onProgress(double d) {
        // The primitive progress value is boxed for the generic Function1.
        this.onProgressCallback.invoke(Double.valueOf(d));
    }

    @Override // com.lorvodex.uploader.api.BatchUploadListener
    public void onStart() {
        // The no-argument start event never reaches onStartCallback; only onStart(BatchResult)
        // does.
        BatchUploadListener.DefaultImpls.onStart(this);
    }

    @Override // com.lorvodex.uploader.api.BatchUploadListener
    public void onSuccess(BatchResult batchResult) {
        this.onSuccessCallback.invoke(batchResult);
    }

    @Override // com.lorvodex.uploader.api.BatchUploadListener
    public void onTokenAccessed(MixedToken mixedToken) {
        BatchUploadListener.DefaultImpls.onTokenAccessed(this, mixedToken);
    }

    @Override // com.lorvodex.uploader.api.BatchUploadListener
    public void onStart(BatchResult result) {
        this.onStartCallback.invoke(result);
    }
}
