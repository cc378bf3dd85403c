/*
 * Posts one serialized object as JSON over HttpURLConnection to the host joined with a datasource
 * path, optionally gzip-compressed. send gets a configured connection from createUrlConnection,
 * streams the serializer's output, waits for the response and releases the stream and connection
 * in nested finally blocks. Every outcome yields a new SendResult.
 */
package io.sentry.core.transport;

import androidx.annotation.Keep;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

@Keep
public final class DefaultTransport<T> {
    private final String host;
    private final boolean gzip;
    private Serializer<T> serializer;

    public DefaultTransport(String host, io.sentry.core.transport.Serializer<T> serializer, boolean gzip) {
        this.host = host;
        this.serializer = serializer;
        this.gzip = gzip;
    }

    public SendResult send(T t, String datasourceId) {
        HttpURLConnection urlConnection = null;
        try {
            String path = datasourceId;
            // The path is appended directly with no separator, so host "a/" and id "b" give "a/b".
            urlConnection = createUrlConnection((this.host + path));
            // createUrlConnection yields null only when building the URL, opening the connection
            // or casting it throws.
            if (urlConnection == null) {
                return new SendResult();
            }
            OutputStream outputStream = null;
            try {
                outputStream = urlConnection.getOutputStream();
                BufferedWriter writer;
                if (gzip) {
                    writer = new BufferedWriter(new OutputStreamWriter(new GZIPOutputStream(outputStream), "utf-8"));
                } else {
                    writer = new BufferedWriter(new OutputStreamWriter(outputStream, "utf-8"));
                }
                writer.write(serializer.toJson(t));
                writer.flush();
                // Closing the writer finishes the gzip stream's trailer before the response is
                // requested; without it a compressed body would be cut short.
                writer.close();
                // Reading the response code makes the request complete and waits up to the read
                // timeout for the server; the value itself is not kept.
                urlConnection.getResponseCode();
                SendResult result = new SendResult();
                return result;
            } catch (Exception e) {
                // ignore
                String msg = e.getMessage();
                SendResult result = new SendResult();
                return result;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        } finally {
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    private HttpURLConnection createUrlConnection(String url) {
        HttpURLConnection conn = null;
        try {
            URL realUrl = new URL(url);
            conn = (HttpURLConnection) realUrl.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // A chunk length of 0 lets the platform pick its default chunk size, so the body
            // streams without a declared length.
            conn.setChunkedStreamingMode(0);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.addRequestProperty("Content-Type", "application/json");
            // This header follows the same flag that send uses to choose the gzip writer, so the
            // two must stay in step.
            if (gzip) {
                conn.addRequestProperty("Content-Encoding", "gzip");
            }
        } catch (Exception e) {
            // ignore
        }
        return conn;
    }
}
