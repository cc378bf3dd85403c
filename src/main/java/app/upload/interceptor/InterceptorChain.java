/*
 * Runs an ordered list of uploaders over one request, one position at a time. proceed takes the
 * uploader at index, traces its start, runs upload and traces its end. It then lets that
 * uploader's own proceed decide whether to continue with a chain one position further on. An
 * exception from upload stops the walk and returns that uploader's failure result.
 */
package app.upload.interceptor;

import app.payload.BaseUploader;
import app.payload.UploadRequest;
import app.payload.UploadResult2;

import java.util.List;

// 拦截器链条，保证请求有序处理
public final class InterceptorChain {
    public final UploadRequest task;
    public final int index;
    public final List<BaseUploader> interceptors;

    public InterceptorChain(UploadRequest task, int index, List<? extends BaseUploader> interceptors) {
        this.task = task;
        this.index = index;
        this.interceptors = (List<BaseUploader>) interceptors;
    }

    public final UploadResult2 proceed(UploadRequest uploadRequest) {
        // The next chain is built first so the uploader's proceed can ask isEnd on it; with three
        // uploaders, index 2 creates a chain at 3, which is the end.
        InterceptorChain next = new InterceptorChain(uploadRequest, this.index + 1, this.interceptors);
        // Callers must check isEnd before proceeding, because get throws when index equals the
        // list size.
        BaseUploader interceptor = this.interceptors.get(this.index);
        interceptor.getClass();
        String name = interceptor.getName();
        // 埋下事件
        uploadRequest.tracer.onStart(name, uploadRequest);
        try {
            interceptor.upload(uploadRequest);
            String finishedName = interceptor.getName();
            // 埋下事件
            uploadRequest.tracer.onEnd(finishedName, uploadRequest);
        } catch (Exception e) {
            // On failure the end event is never traced, and no later uploader runs.
            interceptor.handleException(e, uploadRequest);
            return interceptor.createFailureResult(e, uploadRequest);
        }
        return interceptor.proceed(next);
    }

    public final boolean isEnd() {
        return this.interceptors.size() == this.index;
    }
}
