/*
 * Runs a background loop that takes events off a shared blocking queue and sends them over
 * HttpURLConnection, one at a time. For each event it sets timeouts, method and headers, writes
 * the form body for non-GET methods, and builds headers through ResponseHandler. When the status
 * allows a body, it reads the body into pooled buffers. Failures become typed errors that are only
 * logged, and no result is handed back, so each event gets a single attempt. The thread ends only
 * when interrupted while quit is true.
 */
package analytics;

import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huami.android.oauth.net.TimeoutError;
import com.huami.android.oauth.net.URLError;
import com.huami.android.oauth.net.UnKnownHostError;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

import logging.Logger;
import unnamed.StringConcat;

public final class RequestWorker extends Thread {
    public final BlockingQueue<AnalyticsEvent> queue;
    /**
     * Set from another thread. It is read only when take() is interrupted, so setting it alone
     * does not stop a thread that is busy on a request.
     */
    public volatile boolean quit = false;
    public final ResponseHandler responder;

    public RequestWorker(BlockingQueue<AnalyticsEvent> blockingQueue, ResponseHandler responseHandler) {
        this.queue = blockingQueue;
        this.responder = responseHandler;
    }

    @Override
    public final void run() {
        // Priority 10 is Android's background thread priority, so sending does not compete with
        // the UI thread.
        Process.setThreadPriority(10);
        while (true) {
            SystemClock.elapsedRealtime();
            AnalyticsEvent take;
            try {
                // take blocks until an event is queued. An interrupt while quit is false is
                // ignored, and the loop waits again.
                take = this.queue.take();
            } catch (InterruptedException e) {
                if (this.quit) {
                    return;
                }
                continue;
            }
            ResponseHandler handler = this.responder;
            String url = take.url;
            Exception error = null;
            RequestHeaders responseHeaders = null;
            byte[] body = null;
            try {
                URL requestUrl = new URL(url);
                Logger.d("reqeust url:" + requestUrl);
                HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
                // Connecting and reading each get 10 seconds. Exceeding either raises
                // SocketTimeoutException, which becomes a TimeoutError.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // Redirects are not followed, so a 3xx reply ends the attempt with no body read.
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod(take.method);
                connection.setDoInput(true);
                // Every method other than GET writes a body, including HEAD and DELETE.
                boolean hasRequestBody = !TextUtils.equals(take.method, "GET");
                connection.setDoOutput(hasRequestBody);
                RequestHeaders headers = take.headers;
                List<String> connectionValues = headers.map.get("Connection");
                // keep-alive is added only when no Connection header is set. This changes the
                // event's own headers.
                if (connectionValues == null || connectionValues.size() == 0) {
                    headers.replace("Connection", "keep-alive");
                }
                // A multi-valued header is sent as one "; "-joined value.
                for (Map.Entry<String, String> entry : headers.toJoinedMap().entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    Logger.d(key + ": " + value);
                    connection.setRequestProperty(key, value);
                }
                connection.connect();
                if (hasRequestBody) {
                    // A null body writes nothing, and an empty body writes zero bytes.
                    byte[] requestBody = take.getBody();
                    if (requestBody != null) {
                        OutputStream stream = new DataOutputStream(connection.getOutputStream());
                        stream.write(requestBody);
                        stream.close();
                    }
                }
                // getResponseCode blocks until the status line arrives.
                int responseCode = connection.getResponseCode();
                new URI(take.url);
                // The parsed headers are kept so the response charset can be chosen for the log
                // line.
                responseHeaders = ResponseHandler.buildHeaders(responseCode, connection.getHeaderFields());
                // HEAD requests and 1xx, 204, 205 and 3xx responses carry no body
                boolean hasResponseBody = !TextUtils.equals("HEAD", take.method)
                        && !(100 <= responseCode && responseCode < 200 || responseCode == 204
                        || responseCode == 205 || 300 <= responseCode && responseCode < 400);
                // All four redirect codes also fall in the 3xx range excluded above, so every 3xx
                // reply, like every bodiless status, leaves body null.
                if (responseCode == 301 || responseCode == 302 || responseCode == 303
                        || responseCode == 307 || !hasResponseBody) {
                    body = null;
                } else {
                    int contentLength = connection.getContentLength();
                    InputStream inputStream;
                    try {
                        // getInputStream throws for error statuses such as 404 or 500, so the
                        // error stream is read instead. It can be null, and readBody turns that
                        // into a ServerError.
                        inputStream = connection.getInputStream();
                    } catch (IOException e) {
                        inputStream = connection.getErrorStream();
                    }
                    body = handler.readBody(contentLength, inputStream);
                }
            } catch (MalformedURLException e) {
                // Each known failure is wrapped in a typed error naming the url. Host and timeout
                // failures are caught before the general Exception handler, so they keep their own
                // types.
                error = new URLError(StringConcat.concat("The url is malformed: ", url, "."));
                Logger.e(error.getMessage());
                body = null;
            } catch (UnknownHostException e) {
                error = new UnKnownHostError(StringConcat.concat("Hostname can not be resolved: ", url, "."));
                Logger.e(error.getMessage());
                body = null;
            } catch (SocketTimeoutException e) {
                error = new TimeoutError(StringConcat.concat("Request time out: ", url, "."));
                Logger.e(error.getMessage());
                body = null;
            } catch (Exception e) {
                // Any other failure, including readBody's ServerError and IO errors while writing
                // the body, is kept as is.
                error = e;
                Logger.e(error.getMessage());
                body = null;
            }
            // A success with no body, such as a 204 or a redirect, skips logging.
            if (error == null) {
                if (body == null) {
                    continue;
                }
                try {
                    // The body is decoded with the response's charset parameter, or UTF-8 when
                    // there is none, only for the debug log.
                    Logger.d("response:" + new String(body, CharsetHelper.getCharset(responseHeaders)));
                } catch (UnsupportedEncodingException e) {
                    // the response charset is unknown here; the response is not logged
                }
                continue;
            }
            Logger.d("response error:" + error.toString());
        }
    }
}
