/*
 * OkHttp-backed HttpResponse for downloads. connect must run first: it builds a request from a
 * DownloadTask, executes it synchronously, and stores the response, headers and body. Before that,
 * the getters return 0, null, -1 or an empty message. release closes the body and response when
 * done, and clone yields an unconnected copy on the same client.
 */
package net.jalvovia;

import app.download3.DownloadTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import app.download.model.DownloadRequest;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import net.lorrivex.HttpTraceJson;

public final class OkHttpResponse implements HttpResponse {

    public final OkHttpClient client;

    /**
     * Set by connect; null until it runs.
     */
    public Response response;
    public ResponseBody body;
    public Headers headers;

    public OkHttpResponse(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public final OkHttpClient getClient() {
        return client;
    }

    @Override
    public final long getContentLength() {
        return body != null ? body.contentLength() : 0;
    }

    @Override
    public final InputStream getByteStream() {
        return body != null ? body.byteStream() : null;
    }

    public final int getCode() {
        return response != null ? response.code() : -1;
    }

    public final String getMessage() {
        String message = response != null ? response.message() : null;
        return message == null ? "" : message;
    }

    @Override
    public final String getHeader(String name) {
        return headers != null ? headers.get(name) : null;
    }

    @Override
    public final OkHttpResponse clone() {
        // The copy shares only the client, not any response state.
        return new OkHttpResponse(client);
    }

    /**
     * execute blocks the calling thread until the response headers arrive and throws IOException
     * on network failure.
     */
    public final void connect(DownloadTask task) throws IOException {
        Request.Builder builder = new Request.Builder()
                .url(task.businessId);
        DownloadRequest request = task.policy;
        if (request != null) {
            // Tagging by class lets interceptors or listeners look up the task's net tracker from
            // the request.
            builder.tag(HttpTraceJson.class, request.getTaskState().netTracker);
        }
        String enforce = task.enforcedUserAgent;
        if (enforce != null) {
            builder.addHeader("enforce_replace_ua_header", enforce);
        }
        // Resumes only when some bytes are already saved and the task allows it. For example,
        // 1048576 of 5000000 bytes sends Range: bytes=1048576-. If the offset has reached
        // totalBytes, no Range is sent and the download restarts in full.
        if (task.downloadedBytes > 0L && task.resumable) {
            long offset = task.downloadedBytes;
            if (offset < task.totalBytes) {
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
                builder.addHeader("Range", String.format(Locale.ENGLISH, "bytes=%d-", offset));
                String eTag = task.eTag;
                // If-Match asks the server to serve the range only while the stored ETag still
                // matches.
                if (eTag != null && !task.ignoreETag)
                    builder.addHeader("If-Match", eTag);
            }
        }
        Response response = client.newCall(builder.build()).execute();
        this.response = response;
        this.headers = response != null ? response.headers() : null;
        ResponseBody body = response != null ? response.body() : null;
        this.body = body;
    }

    public final void release() {
        // Closing both releases the connection, so call this after the stream has been consumed.
        if (body != null) body.close();
        if (response != null) response.close();
    }
}
