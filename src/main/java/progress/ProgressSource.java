/*
 * Counts bytes as they pass through a delegate source and reports each read, with the delegate's
 * content length, to the owning body's listener.
 */
package progress;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;

/** Source that emits progress callbacks through delegation. */
public final class ProgressSource extends ForwardingSource {
    public ProgressSource(final BufferedSource delegate, final ProgressResponseBody owner) {
        super(delegate);
        this.responseBody = owner;
    }

    public final ProgressResponseBody responseBody;
    public long bytesRead = 0;

    @Override
    public long read(final Buffer sink, final long byteCount) throws IOException {
        try {
            final long bytesRead = super.read(sink, byteCount);
            // End of stream returns -1, which adds nothing to the total but sets done; reads of
            // 8192 then -1 report 8192 twice, the second time with done true.
            this.bytesRead += bytesRead == -1 ? 0 : bytesRead;
            this.responseBody.listener.onProgress(
                    this.bytesRead, this.responseBody.delegate.contentLength(), bytesRead == -1);
            return bytesRead;
        } catch (final IOException ex) {
            // The failure goes to the listener first and is then rethrown, so the reader still
            // sees it.
            this.responseBody.listener.onError(ex);
            throw ex;
        }
    }
}
