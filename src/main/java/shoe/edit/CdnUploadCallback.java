/*
 * Connects a callback-style CDN upload to a suspended coroutine. When the upload finishes with its
 * result list, the callback logs the first element as the key and resumes the waiting continuation
 * with it.
 */
package shoe.edit;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class CdnUploadCallback implements Function1<Object, kotlin.Unit> {
    public final kotlinx.coroutines.CancellableContinuation<String> deferred;

    public CdnUploadCallback(kotlinx.coroutines.CancellableContinuation<String> cancellableContinuationImpl) {
        deferred = cancellableContinuationImpl;
    }

    @Override
    public final kotlin.Unit invoke(Object obj) {
        // An empty list gives null, so the waiting caller receives a null key rather than an
        // exception.
        String str = (String) kotlin.collections.CollectionsKt.firstOrNull((ArrayList) obj);
        app.log.AppLog.logDebug("ShoeCutoutFragment", "CDN 上传完成，key=" + str);
        kotlinx.coroutines.CancellableContinuation<String> cancellableContinuation = deferred;
        // Resume the waiting caller only if it has not been cancelled.
        if (cancellableContinuation.isActive()) {
            // If cancellation races this resume, the shared ignorer runs and the key is dropped.
            cancellableContinuation.resume(str, CdnUploadErrorIgnorer.instance);
        }
        return kotlin.Unit.INSTANCE;
    }
}
