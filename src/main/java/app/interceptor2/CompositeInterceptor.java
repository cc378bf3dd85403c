/*
 * Fans each upload lifecycle callback out to a list of interceptors chosen once in the constructor
 * from UploadConfig2.debug. In debug builds the list holds the SalvageInterceptor followed by a
 * LogInterceptor; otherwise it holds only a LogInterceptor. onStart, onError and onEnd each walk
 * that list in order and skip null entries, so in debug builds the timing entry is touched before
 * the log line is written.
 */
package app.interceptor2;

import kotlin.collections.CollectionsKt;

import app.payload.UploadConfig2;
import app.payload.UploadRequest;

import java.util.List;

public final class CompositeInterceptor implements UploadLifecycleInterceptor {
    /**
     * Null when UploadConfig2.debug was false at construction; otherwise it is the same instance
     * placed first in the debug list.
     */
    public final SalvageInterceptor salvageInterceptor;
    public final List<? extends UploadLifecycleInterceptor> interceptors;

    public CompositeInterceptor() {
        // The timing interceptor only runs in debug builds.
        this.salvageInterceptor = UploadConfig2.debug ? new SalvageInterceptor() : null;
        this.interceptors =
                UploadConfig2.debug
                        ? CollectionsKt.listOf(new UploadLifecycleInterceptor[]{this.salvageInterceptor, new LogInterceptor()})
                        : CollectionsKt.listOf(new LogInterceptor[]{new LogInterceptor()});
    }

    @Override
    public void onStart(String origin, UploadRequest uploadRequest) {
        // Calls run in list order with no catch, so an exception thrown by one interceptor stops
        // later interceptors from seeing this event.
        for (UploadLifecycleInterceptor interceptor : this.interceptors) {
            if (interceptor != null) {
                interceptor.onStart(origin, uploadRequest);
            }
        }
    }

    @Override
    public void onError(UploadRequest uploadRequest, String origin, Throwable throwable) {
        for (UploadLifecycleInterceptor interceptor : this.interceptors) {
            if (interceptor != null) {
                interceptor.onError(uploadRequest, origin, throwable);
            }
        }
    }

    @Override
    public void onEnd(String origin, UploadRequest uploadRequest) {
        for (UploadLifecycleInterceptor interceptor : this.interceptors) {
            if (interceptor != null) {
                interceptor.onEnd(origin, uploadRequest);
            }
        }
    }
}
