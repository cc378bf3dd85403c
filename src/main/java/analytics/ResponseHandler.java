/*
 * Turns a connection's raw response into what RequestWorker logs. Headers become a RequestHeaders
 * copy with the status code added, and the body is read through pooled buffers. One ByteArrayPool
 * serves every readBody call on this handler, so both the stream's growing buffer and the read
 * buffer are recycled across requests.
 */
package analytics;

import android.text.TextUtils;
import android.util.Log;

import com.huami.android.oauth.net.ServerError;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import logging.Logger;

public final class ResponseHandler {
    public final ByteArrayPool pool = new ByteArrayPool();

    public static RequestHeaders buildHeaders(int responseCode, Map<String, List<String>> headers) {
        RequestHeaders headers1 = new RequestHeaders();
        headers1.map.clear();
        // HttpURLConnection reports the status line under a null key, and add ignores null keys,
        // so that entry is dropped here.
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            String key = entry.getKey();
            for (String value : entry.getValue()) {
                headers1.add(key, value);
            }
        }
        // The status is stored under a "ResponseCode" pseudo-header, such as "200", replacing any
        // server header with that name.
        headers1.replace("ResponseCode", Integer.toString(responseCode));
        for (String name : headers1.map.keySet()) {
            for (String value : headers1.map.get(name)) {
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(name)) {
                    sb.append(name).append(": ");
                }
                if (!TextUtils.isEmpty(value)) {
                    sb.append(value);
                }
                Logger.d(sb.toString());
            }
        }
        return headers1;
    }

    /**
     * Sizes the pooled output stream from contentLength, which becomes at least 256 so a -1
     * unknown length works. It then reads into a pooled buffer of at least 1024 bytes until end of
     * stream.
     */
    public final byte[] readBody(int contentLength, InputStream inputStream) {
        try {
            PooledByteArrayStream poolingByteArrayOutputStream = new PooledByteArrayStream(this.pool, contentLength);
            byte[] buffer = null;
            try {
                if (inputStream == null) {
                    // A null stream, as from a missing error stream, becomes ServerError, and the
                    // finally block still runs.
                    throw new ServerError();
                }
                buffer = this.pool.obtainBuffer(1024);
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read != -1) {
                        poolingByteArrayOutputStream.write(buffer, 0, read);
                    } else {
                        // toByteArray copies only the bytes written, so the result does not share
                        // the pooled buffer that close hands back.
                        return poolingByteArrayOutputStream.toByteArray();
                    }
                }
            } finally {
                // The finally block runs on both return and throw. It closes the input, returns
                // the read buffer (returnBuffer ignores null) and releases the output stream's
                // buffer to the pool.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    if (Logger.enabled) {
                        Log.v("AuraLog", Logger.format("%s", "Error occured when calling consumingContent"));
                    }
                }
                this.pool.returnBuffer(buffer);
                poolingByteArrayOutputStream.close();
            }
        } catch (Throwable thrown) {
            // Rethrows checked IOException and ServerError unchanged, even though readBody
            // declares no throws.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
