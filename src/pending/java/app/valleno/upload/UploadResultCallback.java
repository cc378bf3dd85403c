package app.valleno.upload;

import java.util.ArrayList;

import app.log.AppLog;
import kotlin.Unit;
import k80.v_2;
import kotlin.jvm.functions.Function1;

public final class UploadResultCallback implements Function1 {
    public final hb0.j_2<String> $continuation;

    public UploadResultCallback(hb0.k cancellableContinuation) {
        this.$continuation = cancellableContinuation;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) v_2.q0(0, (ArrayList) obj);
        if (str == null) {
            str = "";
        }
        AppLog.logDebug("HomeValleNoGaoDeFragment", "图片上传完成，remoteMediaKey: ".concat(str));
        this.$continuation.resumeWith(str);
        return Unit.INSTANCE;
    }
}
