package shoe.edit;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/**
 * Receives the upload result list and hands the picked key to the waiting caller.
 */
public final class FlippedUploadCallback implements Function1 {
    public final hb0.j_2<String> deferred;

    public FlippedUploadCallback(hb0.k cancellableContinuationImpl) {
        deferred = cancellableContinuationImpl;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast requires an ArrayList; any other result type throws here.
        String str = (String) k80.v_2.p0((ArrayList) obj);
        app.log.AppLog.logDebug("ShoeEditFragment", "uploadFlippedImageToCDN: 上传完成，key=" + str);
        hb0.j_2<String> cancellableContinuation = deferred;
        // Resume the waiting caller only if it has not been cancelled.
        if (cancellableContinuation.isActive()) {
            cancellableContinuation.g(FlippedUploadErrorIgnorer.instance, str);
        }
        return j80.n.a;
    }
}
