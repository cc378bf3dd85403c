/*
 * Lets a coroutine wait on the callback-based upload of the flipped image. When invoked with the
 * result list, it logs and resumes the continuation with the first element as the key.
 */
package shoe.edit;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class FlippedUploadCallback implements Function1<Object, kotlin.Unit> {
    public final kotlinx.coroutines.CancellableContinuation<String> deferred;

    public FlippedUploadCallback(kotlinx.coroutines.CancellableContinuation<String> cancellableContinuationImpl) {
        deferred = cancellableContinuationImpl;
    }

    @Override
    public final kotlin.Unit invoke(Object obj) {
        // firstOrNull turns an empty result list into a null key instead of throwing.
        String str = (String) kotlin.collections.CollectionsKt.firstOrNull((ArrayList) obj);
        app.log.AppLog.logDebug("ShoeEditFragment", "uploadFlippedImageToCDN: 上传完成，key=" + str);
        kotlinx.coroutines.CancellableContinuation<String> cancellableContinuation = deferred;
        // Resume the waiting caller only if it has not been cancelled.
        if (cancellableContinuation.isActive()) {
            // If the continuation is cancelled while resuming, the shared ignorer receives the
            // cause and the key is discarded.
            cancellableContinuation.resume(str, FlippedUploadErrorIgnorer.instance);
        }
        return kotlin.Unit.INSTANCE;
    }
}
