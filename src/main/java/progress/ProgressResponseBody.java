/*
 * Wraps an OkHttp ResponseBody so that reads pass through a ProgressSource; content type and
 * length come straight from the delegate, and the listener is a SpeedMonitor.
 */
package progress;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

/** Response body that reports per-read progress to an external listener. */
public final class ProgressResponseBody extends ResponseBody {
    public final ResponseBody delegate;
    public final ProgressListener listener;
    public BufferedSource bufferedSource;

    /** Create a progress-reporting body wrapper. */
    public ProgressResponseBody(final ResponseBody delegate, final SpeedMonitor listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The buffered source is built lazily and reused, so repeated source() calls share one
        // ProgressSource and its byte count instead of starting a new count.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ProgressSource(delegate.source(), this));
        }
        return bufferedSource;
    }
}
