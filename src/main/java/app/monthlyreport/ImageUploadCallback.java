/*
 * Resumes a suspended upload call with the remote media key taken from the upload result list.
 * invoke takes the list's first element, using an empty string when the list is empty or that
 * entry is null, logs the key and resumes the continuation, which accepts only one resumption.
 */
package app.monthlyreport;

import app.log.AppLog;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

import kotlin.Unit;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class ImageUploadCallback implements Function1 {
    public final CancellableContinuation<String> continuation;

    @Override
    public final Object invoke(Object obj) {
        String str = (String) CollectionsKt.getOrNull((ArrayList) obj, 0);
        if (str == null) {
            str = "";
        }
        AppLog.logDebug("MonthlyReportFragment", "图片上传完成，remoteMediaKey: ".concat(str));
        this.continuation.resumeWith(str);
        return Unit.INSTANCE;
    }

    public ImageUploadCallback(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }
}
