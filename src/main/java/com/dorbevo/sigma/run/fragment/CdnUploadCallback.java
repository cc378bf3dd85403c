/*
 * Passes the result of a callback-style CDN upload to a waiting coroutine. invoke receives the
 * list of uploaded keys and resumes the CancellableContinuation with the first key, or with null
 * when the list is empty. It resumes only while the waiter is still active, so a cancelled or
 * already resumed continuation is left untouched.
 */
package com.dorbevo.sigma.run.fragment;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import app.log.AppLog;
import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;

public final class CdnUploadCallback implements Function1 {
    public final CancellableContinuation<Object> continuation;

    public CdnUploadCallback(CancellableContinuation<Object> waiter) {
        this.continuation = waiter;
    }

    @Override
    public final Object invoke(Object obj) {
        final ArrayList successList = (ArrayList) obj;
        final boolean notEmpty = !successList.isEmpty();
        final CancellableContinuation<Object> waiter = this.continuation;
        if (notEmpty) {
            final String fileKey = (String) successList.get(0);
            AppLog.logDebug("PhotoPreviewFragment", "上传到CDN成功，fileKey=".concat(fileKey));
            if (waiter.isActive()) {
                waiter.resume(fileKey, NoOpErrorCallback.instance);
            }
        } else {
            AppLog.logError("PhotoPreviewFragment", "上传到CDN失败，successList为空或为null");
            if (waiter.isActive()) {
                waiter.resume(null, IgnoreErrorCallback.INSTANCE);
            }
        }
        return Unit.INSTANCE;
    }
}
