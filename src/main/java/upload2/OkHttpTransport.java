/*
 * Uploads a payload as a POST through a shared OkHttp client, building the body, request and call
 * in separate guarded steps that each report their own UploadResult code. Serialization, body and
 * request-building failures return at once and leave the server address alone. Only a failed call
 * or a non-2xx response may move the volatile serverAddress to the fallback, which then serves
 * every later upload.
 */
package upload2;

import android.text.TextUtils;

import net.zallario.UploadResult;
import net.zallario.Uploader;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import network.intercept2.RetryInterceptor;
import app.bytes2.ByteArrayJoiner;

public final class OkHttpTransport<T> implements Uploader<T> {
    public static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream; charset=utf-8");

    public volatile String serverAddress;
    public final String fallbackUrl;
    public final OkHttpClient client;
    public final boolean needBackup;
    public final ByteArrayJoiner serializer;

    public OkHttpTransport(String serverAddress,
                           String fallbackUrl,
                           ByteArrayJoiner serializer,
                           boolean needBackup) {
        this.serverAddress = serverAddress;
        this.fallbackUrl = fallbackUrl;
        this.needBackup = needBackup;
        this.serializer = serializer;

        // Connect and write each wait up to 5 s, and the whole call, from start to response, is
        // capped at 10 s.
        client = new OkHttpClient.Builder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .callTimeout(10000, TimeUnit.MILLISECONDS)
                .writeTimeout(5000, TimeUnit.MILLISECONDS)
                .addInterceptor(new RetryInterceptor())
                .build();
    }

    @Override
    public final UploadResult upload(T param, String urlPath) {
        byte[] body;
        try {
            body = ByteArrayJoiner.joinBytes(param);
        } catch (Throwable e) {
            e.printStackTrace();
            return UploadResult.create(UploadResult.HTTP_SERIALIZE_ERROR, e);
        }

        RequestBody requestBody;
        try {
            requestBody = RequestBody.create(OCTET_STREAM, body);
        } catch (Throwable e) {
            e.printStackTrace();
            return UploadResult.create(UploadResult.HTTP_CREATE_ERROR, e);
        }

        Request request;
        try {
            request = new Request.Builder()
                    .url(serverAddress + urlPath)
                    .post(requestBody)
                    .build();
        } catch (Throwable e) {
            e.printStackTrace();
            return UploadResult.create(UploadResult.HTTP_BUILD_ERROR, e);
        }

        Response response = null;
        try {
            response = client.newCall(request).execute();
            int code = response.code();
            boolean successful = code >= 200 && code < 300;
            // Same rule as the catch below: switch only when backup is wanted and a fallback
            // exists; a 500 still returns its code and message.
            if (!successful && needBackup && !TextUtils.isEmpty(fallbackUrl)) {
                serverAddress = fallbackUrl;
            }
            response.close();
            return UploadResult.create(code, response.message());
        } catch (Throwable e) {
            if (needBackup && !TextUtils.isEmpty(fallbackUrl)) {
                serverAddress = fallbackUrl;
            }
            e.printStackTrace();
            return UploadResult.create(UploadResult.HTTP_UNKNOWN_ERROR, e);
        } finally {
            // Closes the response when an exception struck after execute returned; any exception
            // from this close, including after the normal-path close, is ignored.
            if (response != null) {
                try {
                    response.close();
                } catch (Exception ignore) {
                }
            }
        }
    }
}
