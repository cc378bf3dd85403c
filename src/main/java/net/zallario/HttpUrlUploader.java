/*
 * Uploads an object through HttpURLConnection as a POST of octet-stream bytes to the base URL plus
 * path. The body is gzip-compressed because the constructor always sets gzipEnabled to true. The
 * outcome is always returned as an UploadResult rather than thrown. Failures are coded by stage:
 * -4 for connection setup, -2 for writing the body, -1 for reading the response.
 */
package net.zallario;

import app.bytes2.ByteArrayJoiner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

public final class HttpUrlUploader<T> implements Uploader<T> {
    public final String url;
    public final ByteArrayJoiner serializer;

    public final boolean gzipEnabled;

    public HttpUrlUploader(String url, ByteArrayJoiner serializer) {
        this.url = url;
        this.serializer = serializer;
        this.gzipEnabled = true;
    }

    @Override
    public final UploadResult upload(T data, String path) {
        HttpURLConnection httpURLConnection;
        OutputStream outputStream = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(this.url + path).openConnection();
            httpURLConnection.setRequestMethod("POST");
            // Timeouts are in milliseconds: 5 s to connect and 10 s for each read.
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.addRequestProperty("Content-Type", "application/octet-stream; charset=utf-8");
            if (this.gzipEnabled) {
                httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
            }
            httpURLConnection.connect();
            try {
                OutputStream oStream = httpURLConnection.getOutputStream();
                outputStream = this.gzipEnabled ? new GZIPOutputStream(oStream) : oStream;
                outputStream.write(ByteArrayJoiner.joinBytes(data));
                outputStream.flush();
                // Closing here writes the gzip trailer before the response is requested. Any
                // exception from the second close in finally is ignored.
                outputStream.close();

                try {
                    int responseCode = httpURLConnection.getResponseCode();

                    String responseMessage = httpURLConnection.getResponseMessage();

                    UploadResult result = new UploadResult();
                    // Only 2xx counts as success. For example, 404 gives success false, code 404,
                    // and the server's status message as errorMessage.
                    if (responseCode >= 200 && responseCode < 300) {
                        result.success = true;
                    } else {
                        result.success = false;
                    }
                    result.code = responseCode;
                    String message = responseMessage;
                    result.errorMessage = message;
                    return result;
                } catch (Throwable th) {
                    return UploadResult.failure(-1, th);
                }

            } catch (Throwable th) {
                return UploadResult.failure(-2, th);
            } finally {
                // This block runs on every path after connect, including the returns above, so the
                // stream is closed and the connection released.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable ignored) {
                    }
                }
                httpURLConnection.disconnect();
            }
        } catch (Throwable th) {
            return UploadResult.failure(-4, th);
        }
    }
}
