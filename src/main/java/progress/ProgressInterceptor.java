/*
 * OkHttp interceptor that gives requests tagged with ProgressTag a response whose body is wrapped
 * in ProgressResponseBody. The wrapped body feeds a SpeedMonitor named from the tag. Wrapping
 * happens only while the HTTP detector config held by StreamingTracker is enabled. formatBytes
 * renders byte counts as B, KB or MB.
 */
package progress;

import java.io.IOException;

import network.intercept.StreamingTracker;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Interceptor that wraps the body of tagged responses to report read progress.
 */
public final class ProgressInterceptor implements Interceptor {
    public static final class ProgressTag {
        public final String name;

        public ProgressTag() {
            this.name = "ProgressInterceptor";
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final ProgressTag tag = request.tag(ProgressTag.class);
        // The request proceeds before the config is checked, so the network call happens either
        // way; only the body wrapping depends on the switch.
        final Response original = chain.proceed(request);
        if (StreamingTracker.configHolder.config.getHttpDetectorConfig().getEnable()) {
            if (tag != null) {
                if (original.body() == null) {
                    return original;
                }
                return original.newBuilder()
                        .body(new ProgressResponseBody(original.body(),
                                new SpeedMonitor(tag.name, this)))
                        .build();
            }
        }
        return original;
    }

    public static String formatBytes(long bytes) {
        int unitCount = 0;
        long value = bytes;
        // The loop divides at most twice, so MB is the largest unit, and integer division
        // truncates: 1536 gives "1 KB" and 5 GiB gives "5120 MB".
        while (value >= 1024L && unitCount < 2) {
            value /= 1024L;
            unitCount++;
        }
        switch (unitCount) {
            case 1:
                return value + " KB";
            case 2:
                return value + " MB";
            default:
                return value + " B";
        }
    }
}
