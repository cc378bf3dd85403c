/*
 * Uploads an object with OkHttp as a POST of octet-stream bytes to the base URL plus path,
 * returning an UploadResult rather than throwing. Each failing stage has its own code: -2 for
 * serializing, -3 for creating the body, -4 for building the request and -1 for executing the
 * call. Each uploader builds its own client with an UploadInterceptor.
 */
package net.zallario;

import java.util.concurrent.TimeUnit;

import app.bytes2.ByteArrayJoiner;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class OkHttpUploader<T> implements Uploader<T> {
    public static final MediaType MEDIA_TYPE_OCTET_STREAM = MediaType.get("application/octet-stream; charset=utf-8");
    public final OkHttpClient client;
    public final String url;
    public final ByteArrayJoiner serializer;

    public OkHttpUploader(String url, ByteArrayJoiner serializer) {
        this.url = url;
        this.serializer = serializer;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Timeouts are in milliseconds: 5 s to connect, 5 s for each write and 10 s for the whole
        // call.
        OkHttpClient.Builder writeTimeout = builder.connectTimeout(5000, unit).callTimeout(10000, unit).writeTimeout(5000, unit);
        writeTimeout.addInterceptor(new UploadInterceptor());
        this.client = writeTimeout.build();
    }

    @Override
    public final UploadResult upload(T data, String path) {
        byte[] bytes;
        Response response;
        try {
            bytes = ByteArrayJoiner.joinBytes(data);
        } catch (Throwable th) {
            th.printStackTrace();
            return UploadResult.failure(-2, th);
        }
        RequestBody body;
        try {
            body = RequestBody.create(MEDIA_TYPE_OCTET_STREAM, bytes);
        } catch (Throwable th2) {
            th2.printStackTrace();
            return UploadResult.failure(-3, th2);
        }
        Request request;
        try {
            request = new Request.Builder().url(this.url + path).post(body).build();
            // response stays null until execute returns, so the catch below closes only a response
            // that was actually obtained.
            response = null;
        } catch (Throwable th3) {
            th3.printStackTrace();
            return UploadResult.failure(-4, th3);
        }
        UploadResult uploadResult;
        try {
            Response execute = this.client.newCall(request).execute();
            response = execute;

            // The body is never read, so the response is closed at once; its code and message are
            // still read from it afterwards.
            execute.close();
            int code = execute.code();
            String message = execute.message();
            uploadResult = new UploadResult();
            // Only 2xx counts as success; for example, 201 yields success true with code 201.
            if (code >= 200 && code < 300) {
                uploadResult.success = true;
            } else {
                uploadResult.success = false;
            }
            uploadResult.code = code;
            uploadResult.errorMessage = message;
        } catch (Throwable th4) {
            try {
                th4.printStackTrace();
                return UploadResult.failure(-1, th4);
            } finally {
                if (response != null) {
                    try {
                        response.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        // Reached only after a successful execute, so response is non-null here; any exception
        // from this repeated close is ignored.
        try {
            response.close();
        } catch (Exception ignored) {
        }
        return uploadResult;
    }
}
