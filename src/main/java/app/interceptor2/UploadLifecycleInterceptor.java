/*
 * Callback contract for the three stages of an upload; each stage gets the origin string and the
 * request, and onError also gets the failure, taking its arguments in a different order.
 */
package app.interceptor2;

import app.payload.UploadRequest;

public interface UploadLifecycleInterceptor {
    void onStart(String origin, UploadRequest uploadRequest);

    void onError(UploadRequest uploadRequest, String origin, Throwable throwable);

    void onEnd(String origin, UploadRequest uploadRequest);
}
