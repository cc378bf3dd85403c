/*
 * Upload callback that resumes a suspended coroutine with the first returned key, or with "" when
 * there is none.
 */
package app.valleno.upload;

import java.util.ArrayList;

import app.log.AppLog;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class UploadResultCallback implements Function1 {
    public final CancellableContinuation<String> $continuation;

    public UploadResultCallback(CancellableContinuationImpl cancellableContinuation) {
        this.$continuation = cancellableContinuation;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to ArrayList. An empty list yields null here, and so does "". For a
        // list of "k1" and "k2", the result is "k1".
        String str = (String) CollectionsKt.getOrNull((ArrayList) obj, 0);
        if (str == null) {
            str = "";
        }
        AppLog.logDebug("HomeValleNoGaoDeFragment", "图片上传完成，remoteMediaKey: ".concat(str));
        // A plain value passed to resumeWith resumes the coroutine successfully with that string.
        this.$continuation.resumeWith(str);
        return Unit.INSTANCE;
    }
}
