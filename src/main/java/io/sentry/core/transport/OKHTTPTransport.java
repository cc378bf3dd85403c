/*
 * Posts one serialized object as a UTF-8 JSON body through OkHttp to the host joined with a
 * datasource path. The constructor builds one client, adding a logging interceptor when enabled,
 * and send reuses it for each blocking call. Success and failure both return a new SendResult.
 */
package io.sentry.core.transport;

import androidx.annotation.Keep;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@Keep
public final class OKHTTPTransport<T> {
    private final String host;
    private final OkHttpClient client;
    private Serializer<T> serializer;
    private static final MediaType MEDIA_TYPE_JSON = MediaType.get("application/json; charset=utf-8");

    public OKHTTPTransport(String host, io.sentry.core.transport.Serializer<T> serializer, boolean enableLog) {
        this.host = host;
        this.serializer = serializer;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .callTimeout(10000, TimeUnit.MILLISECONDS)
                .writeTimeout(5000, TimeUnit.MILLISECONDS);
        if (enableLog) {
            builder.addInterceptor(new LoggingInterceptor());
        }
        client = builder.build();
    }

    public SendResult send(T t, String datasourceId) {
        try {
            String path = datasourceId;
            String url = this.host + path;
            String data = serializer.toJson(t);
            RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, data);
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            Response response = client.newCall(request).execute();
            // Closing the response releases its connection back to the client's pool; the status
            // code is not checked.
            response.close();

        } catch (Throwable e) {
            e.printStackTrace();
            SendResult result = new SendResult();
            String msg = e.getMessage();
            return result;
        }
        return new SendResult();
    }
}
