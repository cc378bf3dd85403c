/*
 * Checks that earlier steps left at least one upload file. When it is the last interceptor, it
 * closes the chain with a result named after itself; otherwise it passes the request on.
 * Exceptions are handled only by the base class.
 */
package app.upload.interceptor;

import app.payload.BaseUploader;
import app.payload.UploadRequest;
import app.payload.UploadResult2;

import java.io.File;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class ZipLogEndInterceptor extends BaseUploader {
    @Override // app.payload.BaseUploader
    public final String getName() {
        return "ZipLogEndInterceptor";
    }

    @Override // app.payload.BaseUploader
    public final UploadResult2 proceed(InterceptorChain interceptorChain) {
        UploadRequest task = interceptorChain.task;
        if (interceptorChain.isEnd()) {
            UploadResult2.Builder builder = new UploadResult2.Builder();
            // first() cannot fail here, because upload runs before proceed and has already
            // rejected an empty list.
            CollectionsKt.first(task.uploadFiles).getAbsolutePath();
            builder.message = "ZipLogEndInterceptor";
            return builder.build();
        }
        return interceptorChain.proceed(task);
    }

    @Override // app.payload.BaseUploader
    public final void handleException(Throwable throwable, UploadRequest uploadRequest) {
        super.handleException(throwable, uploadRequest);
    }

    @Override // app.payload.BaseUploader
    public final void upload(UploadRequest uploadRequest) {
        // 参数校验
        if (!(!((ArrayList<File>) uploadRequest.uploadFiles).isEmpty())) {
            throw new IllegalArgumentException("ZipLogEndInterceptor uploadFiles is Empty".toString());
        }
    }
}
